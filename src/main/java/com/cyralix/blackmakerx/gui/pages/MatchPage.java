/*
 * Shows one match screen: a header with team logos, names, championship, score or countdown, then
 * a horizontally scrolled strip of tab buttons, and below it a vertically scrolled list of bet
 * boards or a stats panel. open() resets all state and calls requestPages, whose response goes to
 * applyMatchData; that builds the tabs and picks one through selectTab, which calls
 * requestMatchData, and that response feeds addBetBoards. render draws everything each frame and,
 * when syncClock is due, repeats the match load with refresh set so the chosen tab and bet list
 * are kept where possible. Failed requests that were not canceled are retried at once, and touch
 * and scroll input is split between the two scrollers by vertical band.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.CooldownTimer;
import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SmoothedValue;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.LabelRow;
import com.cyralix.blackmakerx.gui.boards.InfoPanel;
import com.cyralix.blackmakerx.gui.boards.TempBoard;
import com.cyralix.blackmakerx.gui.panels.BetPanel;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ObjectMatcher;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.animations.Tween;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Iterator;

public class MatchPage {

    public boolean active;
    private String addedTime;
    /**
     * Names compared with TempBoard.getName() in addBetBoards to choose which boards open
     * expanded; when it is empty the first three boards expand instead. It is cleared on open and
     * on every tab change.
     */
    public Array<String> selectedBetIds;
    private TextureRegion ballIcon;
    private String boardText;
    /**
     * Y of the tab strip; the match header is drawn above it at fixed offsets up to +354, and
     * bottomY starts equal to it.
     */
    private float baseY;
    /**
     * Side that has the ball: 1 draws the ball icon left of centre, any other nonzero value draws
     * it right, 0 draws none.
     */
    private int turn;
    /**
     * Until applyMatchData sets this, render draws only the stats button.
     */
    private boolean ready;
    private FlingScroller pageScroller;
    private Array<InfoPanel> statsBoards;
    /**
     * Running y cursor below the stats panel, moved down 120 for the panel and one
     * InfoPanel.lineHeight per stat line; the commentary text is drawn just under it.
     */
    private float statsY;
    /**
     * Tab buttons; each holds its visible label as base text and its tab id as a zero-size accent
     * text, and tab ids are matched against the accent text.
     */
    private SpriteButton[] pages;
    /**
     * Animates the underline from the previous tab index to the target tab index.
     */
    private Tween pageSlider;
    /**
     * Clock value in seconds at the server time timerBase; the live clock adds the seconds elapsed
     * since timerBase.
     */
    private int timerOffset;
    private long startTimestamp;
    public SocialBettingGame game;
    private String timerText;
    /**
     * Schedules the periodic refresh: each response sets its start time to now plus the session
     * update interval, and render reloads once it is due.
     */
    private CooldownTimer syncClock;
    private LabelRow header;
    /**
     * Highest clock value shown so far, in seconds, so the live clock does not step backwards when
     * server time jitters.
     */
    private int lastMinute;
    private String subScore;
    private float leftX;
    private SpriteButton statsButton;
    /**
     * Date and time parts of the start time; index 0 is drawn small and index 1 larger under the
     * countdown.
     */
    public String[] startTime;
    public int sportId;
    private int boardTextWidth;
    /**
     * Empty for no tab, "MATCH_CENTER" for the stats view, otherwise the id of the chosen tab.
     */
    private String selectedTab;
    public TextureRegion boardTexture;
    private String statsExt;
    private long timerBase;
    private PingPongValue pulse;
    private String commentary;
    private FlingScroller betScroller;
    /**
     * Draw size of each logo as [team][width, height], filled by fitLogos.
     */
    private float[][] pageSizes;
    private String statusMessage;
    private TextureRegion[] logoRegions;
    public TextureRegion betTint;
    public int subId;
    private TextureRegion redCardIcon;
    /**
     * Match state from the server: -1 before loading, 0 not started (countdown), 1 live (running
     * clock, ball and stats button), 2 or more shows only the stats view with no tabs.
     */
    private int liveState;
    /**
     * Red card counts for team 1 and team 2, or null when no FB_REMOVE stat was received.
     */
    private int[] sentOff;
    private String championship;
    private String timerDisplay;
    /**
     * Makes the slider exception report happen at most once per page instance.
     */
    private boolean sliderErrorLogged;
    private boolean timerRunning;
    public String team1Name;
    public String team2Name;
    private float bottomY;
    private String score;
    private Array<TempBoard> betBoards;

    /**
     * Builds the fixed widgets once; per-match state is set in open and applyMatchData.
     */
    public MatchPage(final SocialBettingGame game) {
        this.game = game;
        this.leftX = SocialBettingGame.centerX - 525;
        this.baseY = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 480.0f;
        this.bottomY = this.baseY;
        this.redCardIcon = SocialBettingGame.findRegion("icon_red_card");
        this.betTint = SocialBettingGame.findRegion("but_bet_tint");
        this.boardTexture = SocialBettingGame.findRegion("board2");
        // The stats button toggles between the match centre view and the first tab.
        this.statsButton = new SpriteButton(SocialBettingGame.findRegion("but_stats"), SocialBettingGame.virtualWidth - 103, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 193.0f, 70.0f, 70.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (MatchPage.this.selectedTab.equals("MATCH_CENTER")) {
                    // With no tabs this selects the empty tab id, which makes requestMatchData
                    // show the no-bets message.
                    MatchPage.this.selectTab(MatchPage.this.pages.length > 0 ? MatchPage.this.pages[0].getAccent().getText() : "");
                    return;
                }
                MatchPage.this.selectTab("MATCH_CENTER");
            }
        });
        // Grows the touch area by 10 px on every side, so the 70x70 button reacts over 90x90 while
        // keeping its centre.
        this.statsButton.setBounds(this.statsButton.getX() - 10.0f, this.statsButton.getY() - 10.0f, this.statsButton.getWidth() + 20.0f, this.statsButton.getHeight() + 20.0f);
        this.selectedBetIds = new Array();
        this.statsBoards = new Array();
        this.betBoards = new Array();
        this.header = new LabelRow(game, "", this.bottomY - 70.0f);
        this.betScroller = new FlingScroller();
        // The false argument makes this scroller work horizontally; touchDown, touchUp and
        // addScrollDelta pass it only x values.
        this.pageScroller = new FlingScroller(false);
        this.pageScroller.setResistance(1.0f);
        this.syncClock = new CooldownTimer();
        // Scale range for the pulsing ball icon.
        this.pulse = new PingPongValue(1.0f, 1.1f);
        this.pageSlider = new Tween();
    }

    /**
     * Switches tabs by discarding every bet board and rebuilding the stage, then asking for the
     * new tab's bets. SocialBettingGame.stage.clear removes every actor, so the tab buttons and
     * the stats button are added back afterwards. The header first takes the raw id, is then
     * replaced by the label of the matching tab, and for MATCH_CENTER by the localized title. The
     * matching tab is tinted white and becomes the slider target; all others turn gray.
     */
    private void selectTab(String id) {
        this.selectedTab = id;
        this.betScroller.offset = 0.0f;
        this.betScroller.setMax(0.0f);
        this.betScroller.stopVelocity();
        this.betScroller.resetPosition();
        for (TempBoard board : this.betBoards) {
            board.clear();
        }
        this.betBoards.clear();
        this.selectedBetIds.clear();
        SocialBettingGame.stage.clear();
        BetPanel panel = this.game.notificationPanel;
        if (panel.active) {
            panel.close();
        }
        for (SpriteButton button : this.pages) {
            SocialBettingGame.stage.addActor(button);
        }
        this.game.navigationPanel.refreshLayout();
        this.statsButton.cancelPress();
        SocialBettingGame.stage.addActor(this.statsButton);
        requestMatchData(false);
        this.header.setText(this.selectedTab);
        for (int i = 0; i < this.pages.length; i++) {
            if (this.pages[i].getAccent().getText().equals(this.selectedTab)) {
                this.pages[i].getBase().setTint(SocialBettingGame.colorWhite);
                this.header.setText(this.pages[i].getBase().getText());
                this.pageSlider.setTarget(i);
            } else {
                this.pages[i].getBase().setTint(SocialBettingGame.colorGray);
            }
        }
        if (this.selectedTab.equals("MATCH_CENTER")) {
            this.header.setText(LocalizedStrings.matchCenter);
        }
    }


    /**
     * Scales each logo so its longer side is 152 px and keeps its aspect ratio, e.g. a 200x100
     * region gets 152x76 and a 100x200 one gets 76x152.
     */
    private void fitLogos() {
        for (int i = 0; i < this.logoRegions.length; i++) {
            float w = (float) this.logoRegions[i].getRegionWidth();
            float h = (float) this.logoRegions[i].getRegionHeight();
            if (w > h) {
                this.pageSizes[i][0] = 152.0f;
                this.pageSizes[i][1] = (this.pageSizes[i][0] * h) / w;
            } else {
                this.pageSizes[i][1] = 152.0f;
                this.pageSizes[i][0] = (this.pageSizes[i][1] * w) / h;
            }
        }
    }

    /**
     * Marks the page inactive, so pending callbacks do nothing, and reloads the page the
     * navigation panel returns to: the bets page in Bets mode, otherwise the live schedule.
     */
    public void close() {
        this.active = false;
        if (this.game.navigationPanel.mode == MainMenuPanel.PanelMode.Bets) {
            BetsPage betsPage = this.game.betsPage;
            betsPage.setSelectedTab(betsPage.selectedTab);
        } else {
            this.game.livePage.reloadSchedule();
        }
    }

    /**
     * Resets every per-match field before the first load so nothing from a previous match is
     * drawn; ready stays false until applyMatchData succeeds.
     */
    public void open(int sportId, int subId) {
        this.game.navigationPanel.showBackButton();
        this.sportId = sportId;
        this.subId = subId;
        this.game.setOverlayRegion(SocialBettingGame.findRegion("banner_sport" + sportId));
        this.active = true;
        this.sentOff = null;

        SocialBettingGame.stage.clear();
        SocialBettingGame.stage.addActor(this.statsButton);
        this.game.navigationPanel.refreshLayout();
        this.ready = false;
        this.statusMessage = "";
        this.boardText = "";
        this.lastMinute = 0;
        this.timerDisplay = "";
        this.addedTime = "";
        this.timerText = "";
        this.liveState = -1;
        this.selectedTab = "";
        this.pages = new SpriteButton[0];
        this.pageScroller.setMax(0.0f);
        this.pageScroller.resetPosition();
        this.pageScroller.stopVelocity();
        this.pageSlider.reset();
        for (TempBoard board : this.betBoards) {
            board.clear();
        }
        this.betBoards.clear();
        this.selectedBetIds.clear();
        // The ball icon is only loaded for these sports. For other sports the field is cleared so
        // no ball is drawn.
        if (ObjectMatcher.matchesAny(sportId, 5, 6, 7, 14, 15)) {
            this.ballIcon = SocialBettingGame.findRegion("icon_sport_ball" + sportId);
        } else {
            this.ballIcon = null;
        }
        // Starts with the sport's default team icons, indexed by sportId - 1, so sportId must be
        // at least 1; loadLogo may replace them later.
        this.logoRegions = new TextureRegion[]{this.game.iconDefaultRegions[sportId - 1][0], this.game.iconDefaultRegions[sportId - 1][1]};
        // Creates a 2x2 float array for the two logo sizes.
        this.pageSizes = (float[][]) java.lang.reflect.Array.newInstance(Float.TYPE, new int[]{2, 2});
        fitLogos();
        // false marks a first load: logos get requested and the first tab gets selected.
        requestPages(false);
    }

    /**
     * Each scroller gets only its own axis, so one gesture can move the bet list vertically and
     * the tab strip horizontally.
     */
    public void touchUp(float x, float y) {
        this.betScroller.touchUp(0.0f, y);
        this.pageScroller.touchUp(x, 0.0f);
    }

    public String getTitle() {
        return this.header.getText();
    }

    /**
     * Loads the team logo from the server when a team id is set and the session allows logos; on
     * success the region replaces the default icon and sizes are recomputed. A failed or canceled
     * load keeps the default icon.
     */
    private void loadLogo(final int logoIndex, int teamId) {
        if (teamId != 0 && this.game.session.isLogoVisible()) {
            this.game.billing.loadTexture("team/" + teamId, new ServerClient.TextureCallback() {

                @Override
                public void onRegionLoaded(TextureRegion region) {
                    MatchPage.this.logoRegions[logoIndex] = region;
                    MatchPage.this.fitLogos();
                }

                @Override
                public void onLoadFailed(String failedId) {
                }

                @Override
                public void canceled() {
                }
            });
        }
    }


    /**
     * Loads the bets of the selected tab. With onlyBets true (a refresh) the status message is
     * kept and old boards stay on screen until the new response arrives and replaces them. No
     * request is sent for the empty tab or MATCH_CENTER; the no-bets message is set instead.
     */
    private void requestMatchData(final boolean onlyBets) {
        if (this.active) {
            if (this.selectedTab.equals("") || this.selectedTab.equals("MATCH_CENTER")) {
                this.statusMessage = LocalizedStrings.noBets;
                return;
            }
            if (!onlyBets) {
                this.statusMessage = LocalizedStrings.loading;
            }
            this.game.billing.loadMatchBets(this.subId, this.selectedTab, (new ServerClient.ResponseCallback() {
                @Override
                public void onComplete(ServerClient.ResponseStatus status, String response) {
                    // Set on every outcome, so the next periodic refresh is scheduled even after
                    // an error.
                    MatchPage.this.syncClock.setStartTime(TimeUtils.millis() + MatchPage.this.game.session.getUpdateInterval());
                    if (status == ServerClient.ResponseStatus.Complete) {
                        JsonValue json = MatchPage.this.game.billing.jsonReader.parse(response);
                        System.out.println("\n- - - - - Response example:\n" + json);
                        if (onlyBets) {
                            MatchPage.this.betScroller.setMax(0.0f);
                            MatchPage.this.betScroller.offset = 0.0f;
                            for (TempBoard tempBoardMatchBet : MatchPage.this.betBoards) {
                                tempBoardMatchBet.clear();
                            }
                            MatchPage.this.betBoards.clear();
                        }
                        MatchPage.this.addBetBoards(json);
                    } else if (status != ServerClient.ResponseStatus.Canceled) {
                        // Retries at once with the same mode; only a canceled request stops the
                        // chain.
                        MatchPage.this.requestMatchData(onlyBets);
                    }
                }
            }));
        }
    }


    /**
     * Pads the measured text width by 50 px with a 116 px minimum; this width sizes the dark box
     * behind the board text in render.
     */
    private void setBoardText(String str) {
        this.boardText = str;
        this.boardTextWidth = TextRenderer.measureWidthAt(this.boardText, 28.0f, 2) + 50;
        if (this.boardTextWidth < 116) {
            this.boardTextWidth = 116;
        }
    }


    /**
     * Puts the tab buttons above any other stage actors by giving them z-indexes from 100000
     * upward in order.
     */
    public void raisePages() {
        for (int i = 0; i < this.pages.length; i++) {
            this.pages[i].setZIndex(100000 + i);
        }
        this.game.navigationPanel.updateAll();
    }


    /**
     * Loads the match header and tab list. syncClock is reset before each load, and the response
     * paths call setStartTime to schedule the next one. tabShift is forwarded to applyMatchData as
     * its refresh flag.
     */
    private void requestPages(final boolean tabShift) {
        if (this.active) {
            this.syncClock.reset();
            this.game.billing.loadMatch(this.subId, (new ServerClient.ResponseCallback() {
                @Override
                public void onComplete(ServerClient.ResponseStatus status, String response) {
                    if (status == ServerClient.ResponseStatus.Complete) {
                        JsonValue json = MatchPage.this.game.billing.jsonReader.parse(response);
                        MatchPage.this.applyMatchData(json, tabShift);
                    } else if (status != ServerClient.ResponseStatus.Canceled) {
                        MatchPage.this.requestPages(tabShift);
                    }
                }
            }));
        }
    }

    /**
     * Scrolls the bet list directly by f without fling velocity.
     */
    public void scrollBetsBy(float f) {
        this.betScroller.setPosition(this.betScroller.getPosition() + f);
    }

    public void addScrollDelta(float x, float y) {
        this.betScroller.touchDragged(0.0f, y);
        this.pageScroller.touchDragged(x, 0.0f);
    }

    /**
     * Applies a match response. Only state 1 counts as success; anything else shows the
     * load-failed message and leaves ready unchanged. refresh is false on the first load and true
     * for periodic reloads, which keep the selected tab when it still exists.
     */
    private void applyMatchData(JsonValue json, boolean refresh) {
        if (this.active) {
            if (json.getInt("state", 0) == 1) {
                JsonValue jsonMatch = json.get("match");
                this.team1Name = jsonMatch.getString("name1");
                this.team2Name = jsonMatch.getString("name2");
                this.championship = jsonMatch.getString("champ");
                this.score = jsonMatch.getString("score");
                this.subScore = jsonMatch.getString("sub_score");
                setBoardText(jsonMatch.getString("board_text"));
                this.startTime = DisplayFormat.splitDateTime(jsonMatch.getString("start_time"));
                this.turn = jsonMatch.getInt("turn");
                this.liveState = jsonMatch.getInt("live");
                this.commentary = "";
                this.statsY = this.bottomY - 70.0f;
                this.statsBoards.clear();
                // Rebuilt on every load so stat lines do not pile up across refreshes; the first
                // panel receives all lines.
                this.statsBoards.add(new InfoPanel(this, LocalizedStrings.matchInfo, this.statsY - 0.0f));
                this.statsY -= 120.0f;
                // Each stat entry is a [id, label, value] array; entries with an empty value are
                // skipped and do not move statsY.
                for (JsonValue boardJson = jsonMatch.get("stats").child; boardJson != null; boardJson = boardJson.next) {
                    String idx = boardJson.getString(0);
                    String label = boardJson.getString(1);
                    String value = boardJson.getString(2);
                    if (!value.equals("")) {
                        this.statsBoards.first().addLine(label, value);
                        this.statsY -= (float) InfoPanel.lineHeight;
                        if (idx.equals("FB_REMOVE")) {
                            // An FB_REMOVE value such as "1:2" becomes sentOff {1, 2}, drawn as
                            // red cards beside the score.
                            String[] strSplit = value.split(":");
                            this.sentOff = new int[]{Integer.parseInt(strSplit[0]), Integer.parseInt(strSplit[1])};
                        }
                    }
                }
                this.statsExt = jsonMatch.getString("stats_ext");
                // The server can send the text "null" here; it is mapped to an empty string.
                if (this.statsExt.equals("null")) {
                    this.statsExt = "";
                }
                // Timer has five space-separated fields: offset seconds, base server time in ms,
                // running flag, fallback text and added minutes. For example an added-minutes
                // field of 3 gives " +3'", and 0 gives nothing. The clock runs only when the flag
                // is 1 and the base time is positive.
                String timerStr = jsonMatch.getString("timer", "");
                if (timerStr.length() > 0) {
                    String[] split = timerStr.split(" ");
                    this.timerOffset = Integer.parseInt(split[0]);
                    this.timerBase = Long.parseLong(split[1]);
                    this.timerRunning = Integer.parseInt(split[2]) == 1 && this.timerBase > 0;
                    this.timerText = split[3];
                    int addedTime = Integer.parseInt(split[4]);
                    this.addedTime = addedTime > 0 ? " +" + addedTime + "'" : "";
                }
                // Logos are requested only on the first load, so refreshes do not download them
                // again.
                if (!refresh) {
                    loadLogo(0, jsonMatch.getInt("logo_id_t1", 0));
                    loadLogo(1, jsonMatch.getInt("logo_id_t2", 0));
                }
                if (this.liveState == 0) {
                    // The timestamp is in seconds and is converted to ms for the countdown in
                    // render.
                    this.startTimestamp = Long.parseLong(jsonMatch.getString("timestamp")) * 1000;
                } else if (this.liveState >= 2) {
                    this.header.setText(LocalizedStrings.matchCenter);
                    this.timerText = "";
                    this.ready = true;
                    return;
                }
                int itemCount = jsonMatch.hasChild("pages") ? jsonMatch.get("pages").size : 0;
                if (this.pages != null) {
                    for (SpriteButton button : this.pages) {
                        button.remove();
                    }
                }
                // Old buttons were removed from the stage above; the array is rebuilt from the
                // response every load.
                this.pages = new SpriteButton[itemCount];
                // Max starts at minus the visible strip width and grows by each tab width, so it
                // ends as the total tab width beyond the visible area; render shows scroll arrows
                // only when this is positive.
                this.pageScroller.setMax((float) (-(SocialBettingGame.virtualWidth - 60)));
                if (itemCount > 0) {
                    JsonValue jsonit = jsonMatch.get("pages").child;
                    int teo2 = 0;
                    while (jsonit != null) {
                        final String id = jsonit.get(0).asString();
                        String name = jsonit.get(1).asString();
                        // Tab width is the label width plus 80 px, at least 300 px.
                        int textWidth = TextRenderer.measureWidth(name, 30.0f) + 80;
                        if (textWidth < 300) {
                            textWidth = 300;
                        }
                        // x is 0 here because render sets each button's x every frame from the
                        // scroller position.
                        this.pages[teo2] = new SpriteButton(this.game.blackRegion, 0.0f, this.baseY, (float) textWidth, 80.0f, new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                MatchPage.this.selectTab(id);
                            }
                        });
                        this.pages[teo2].addText(name, 30.0f, Color.WHITE);
                        // The id is stored as a zero-size text so it is not visible but can be
                        // read back via getAccent.
                        this.pages[teo2].addText(id, 0.0f, Color.WHITE);
                        this.pages[teo2].setColor(SocialBettingGame.colorClear);
                        // Dragging over a tab cancels its click, so swiping the strip does not
                        // switch tabs.
                        this.pages[teo2].setDragCancel(true);
                        SocialBettingGame.stage.addActor(this.pages[teo2]);
                        this.pageScroller.extendMax((float) textWidth);
                        jsonit = jsonit.next;
                        teo2++;
                    }
                    this.pageScroller.clampMaxima();
                    // On refresh the tints are redone for the new buttons; tabMissing records
                    // whether the selected id is among them.
                    if (refresh) {
                        // stays 1 when the selected tab is no longer among the pages
                        int tabMissing = 1;
                        for (SpriteButton button2 : this.pages) {
                            button2.getBase().setTint(button2.getAccent().getText().equals(this.selectedTab) ? SocialBettingGame.colorWhite : SocialBettingGame.colorGray);
                            if (button2.getAccent().getText().equals(this.selectedTab)) {
                                button2.getBase().setTint(SocialBettingGame.colorWhite);
                                tabMissing = 0;
                            } else {
                                button2.getBase().setTint(SocialBettingGame.colorGray);
                            }
                        }
                        // The stats view needs no bet reload, only the next sync time.
                        if (this.selectedTab.equals("MATCH_CENTER")) {
                            this.syncClock.setStartTime(TimeUtils.millis() + this.game.session.getUpdateInterval());
                        } else if (tabMissing != 0) {
                            // When the selected tab disappeared the first tab is chosen and the
                            // slider jumps straight to it instead of animating.
                            selectTab(this.pages[0].getAccent().getText());
                            this.pageSlider.complete();
                        } else {
                            // Same tab still present: only its bets are reloaded, keeping the
                            // current boards until the response arrives.
                            requestMatchData(true);
                        }
                    } else if (this.pages.length > 0) {
                        // First load: scroll the strip to the max end and open the first tab.
                        this.pageScroller.moveToMax();
                        selectTab(this.pages[0].getAccent().getText());
                    }
                } else {
                    this.syncClock.setStartTime(TimeUtils.millis() + this.game.session.getUpdateInterval());
                    // With no tabs, the empty id makes requestMatchData show the no-bets message,
                    // and the sync clock is started here because that path sends no request.
                    selectTab("");
                }
                this.ready = true;
            } else {
                this.statusMessage = LocalizedStrings.loadFailed;
            }
        }
    }

    /**
     * Builds one TempBoard per bet and sets the bet scroll range. Results for MATCH_CENTER, or
     * after the page closed, are ignored; a failed state or an empty bets list only sets the
     * status message.
     */
    private void addBetBoards(JsonValue json) {
        if (this.active && !this.selectedTab.equals("MATCH_CENTER")) {
            if (json.getInt("state", 0) != 1) {
                this.statusMessage = LocalizedStrings.loadFailed;
            } else if (json.get("bets").size == 0) {
                this.statusMessage = LocalizedStrings.noBets;
            } else {
                int betIndex = 0;
                for (JsonValue betJson = json.get("bets").child; betJson != null; betJson = betJson.next) {
                    // Boards stack 112 px apart from bottomY - 70 downward, and the scroll offset
                    // grows by 112 per board; e.g. five boards add 560 px.
                    this.betBoards.add(new TempBoard(this, (this.bottomY - 70.0f) - ((float) (betIndex * 112)), betJson));
                    this.betScroller.offset += 112.0f;
                    betIndex++;
                }
                // With no remembered selection the first up to three boards open; otherwise each
                // board opens if its name matches any remembered id.
                if (this.selectedBetIds.size == 0) {
                    for (int i = 0; i < Math.min(this.betBoards.size, 3); i++) {
                        this.betBoards.get(i).setExpanded(true);
                    }
                } else {
                    try {
                        for (TempBoard board : this.betBoards) {
                            Iterator it2 = this.selectedBetIds.iterator();
                            while (it2.hasNext()) {
                                if (board.getName().equals((String) it2.next())) {
                                    board.setExpanded(true);
                                    break;
                                }
                            }
                        }
                    } catch (Exception err) {
                        // An exception while matching is passed to game.verifyPurchase with the
                        // message text, and the remaining boards are not processed.
                        this.game.verifyPurchase("MatchBetBoard foreach Exception " + err.getMessage());
                    }
                }
                // Subtracts the visible list height, which runs from bottomY - 70 down to the
                // notification panel's anchor when it is open, or down to 190 otherwise.
                this.betScroller.offset -= (this.bottomY - 70.0f) - (this.game.notificationPanel.active ? this.game.notificationPanel.getAnchorY() : 190.0f);
                if (this.game.betsPage.getBetCount() > 0) {
                    // Adds 165 px of scroll room when betsPage.getBetCount() is above zero.
                    this.betScroller.offset += 165.0f;
                }
                this.betScroller.setMax(this.betScroller.offset);
                this.betScroller.clampMaxima();
                // New boards may add stage actors, so the tabs are raised again to stay on top.
                raisePages();
                SmoothedValue.tickAll();
            }
        }
    }

    /**
     * Called when a board changes height by pixels: the scroll range grows by that much and every
     * board after it moves down by the same amount. E.g. if board 2 of 5 grows by 100, boards 3 to
     * 5 move by -100 and the range grows by 100. A board not in the list gives index -1, so every
     * board moves.
     */
    public void shiftBetsBelow(TempBoard board, int pixels) {
        this.nudgeBets((float) pixels);
        int i = this.betBoards.indexOf(board, false);
        while (true) {
            i++;
            if (i >= this.betBoards.size) {
                return;
            }
            this.betBoards.get(i).moveBy(-pixels);
        }
    }

    /**
     * Changes the scroll range by delta and clamps the current position to the new limits.
     */
    public void nudgeBets(float delta) {
        this.betScroller.offset += delta;
        this.betScroller.setMax(this.betScroller.offset);
        this.betScroller.clampMaxima();
    }

    /**
     * Draws the stats button, then, once ready, the bet boards, header, tab strip and status text.
     * It also starts the periodic refresh when syncClock is due. Each drawn board's position comes
     * from the bet scroller, so scrolling needs no changes to the boards.
     */
    public void render(SpriteBatch batch, float delta) {
        this.statsButton.setVisible(this.liveState == 1);
        this.statsButton.draw(batch);
        if (this.ready) {
            if (this.syncClock.isDue()) {
                requestPages(true);
            }
            int i;
            this.betScroller.update(delta);
            this.pageScroller.update(delta);
            if (this.betBoards.size > 0) {
                // Masks the boards to the area below bottomY so scrolled boards do not draw over
                // the tab strip and header.
                DepthMaskRenderer.beginMask(batch);
                DepthMaskRenderer.maskRect(0.0f, 0.0f, (float) SocialBettingGame.virtualWidth, this.bottomY);
                DepthMaskRenderer.beginContent();
                for (TempBoard board : this.betBoards) {
                    board.draw(batch, delta, this.betScroller.getPosition());
                }
                DepthMaskRenderer.endMask();
            }
            if (getTitle().length() > 0) {
                this.header.draw(batch, this.betScroller.getPosition(), this.bottomY - 70.0f);
            }
            batch.draw(this.game.textureGray, SocialBettingGame.centerX - 507, this.baseY + 320.0f, 924.0f, 2.0f);
            // Logos are centred 348 px left and right of the screen centre at baseY + 230, sized
            // by fitLogos.
            batch.draw(this.logoRegions[0], (SocialBettingGame.centerX - 348) - (this.pageSizes[0][0] / 2.0f), (this.baseY + 230.0f) - (this.pageSizes[0][1] / 2.0f), this.pageSizes[0][0], this.pageSizes[0][1]);
            batch.draw(this.logoRegions[1], (SocialBettingGame.centerX + 348) - (this.pageSizes[1][0] / 2.0f), (this.baseY + 230.0f) - (this.pageSizes[1][1] / 2.0f), this.pageSizes[1][0], this.pageSizes[1][1]);
            TextRenderer.drawText(this.championship, 28.0f, 0.0f, this.baseY + 354.0f, (float) SocialBettingGame.virtualWidth, Color.WHITE, 1, false);
            TextRenderer.drawText(this.team1Name, 30.0f, this.leftX + 30.0f, this.baseY + 145.0f, 300.0f, Color.WHITE, 1, true);
            TextRenderer.drawText(this.team2Name, 30.0f, this.leftX + 720.0f, this.baseY + 145.0f, 300.0f, Color.WHITE, 1, true);
            if (this.liveState == 0) {
                // Adds one minute so the countdown rounds up. For example 1 day 2 h 5 min left
                // becomes 1566 whole minutes, drawn as 1 day, 2 h, 6 min. Once start time is more
                // than a minute past, the value clamps to 0.
                long timeCounter = (this.startTimestamp - this.game.session.getServerNow()) + 60000;
                if (timeCounter < 0) {
                    timeCounter = 0;
                }
                int totalMinutes = (int) (timeCounter / 1000 / 60);
                int totalHours = totalMinutes / 60;
                int days = totalHours / 24;
                TextRenderer.drawText(LocalizedStrings.startsIn + " " + TextRenderer.fillPlaceholders(LocalizedStrings.countdownFormat, new Object[]{Integer.valueOf(days), Integer.valueOf(totalHours % 24), Integer.valueOf(totalMinutes % 60)}), 28.0f, 0.0f, this.baseY + 300.0f, (float) SocialBettingGame.virtualWidth, SocialBettingGame.colorSilver, 1, false);
                TextRenderer.drawText(this.startTime[0], 28.0f, 0.0f, this.baseY + 255.0f, (float) SocialBettingGame.virtualWidth, Color.WHITE, 1, false);
                TextRenderer.drawText(this.startTime[1], 36.0f, 0.0f, this.baseY + 220.0f, (float) SocialBettingGame.virtualWidth, SocialBettingGame.colorSilver, 1, false);
            } else {
                int minute;
                if (this.liveState == 1 && this.timerRunning) {
                    // Elapsed seconds are timerOffset plus whole seconds since timerBase on the
                    // server clock; e.g. offset 2700 and 30 s later gives 2730.
                    minute = this.timerOffset + ((int) ((this.game.session.getServerNow() - this.timerBase) / 1000));
                    // the shown match clock never runs backwards
                    if (minute >= this.lastMinute || this.lastMinute == 0) {
                        this.lastMinute = minute;
                    } else {
                        minute = this.lastMinute;
                    }
                    // Formats seconds as minutes:seconds with a zero-padded seconds part, e.g. 605
                    // becomes "10:05" and 2730 becomes "45:30".
                    this.timerDisplay = minute / 60 + ":" + (minute % 60 < 10 ? "0" : "") + minute % 60;
                } else {
                    this.timerDisplay = this.timerText;
                }
                TextRenderer.drawText(this.timerDisplay, 28.0f, 0.0f, this.baseY + 300.0f, (float) SocialBettingGame.virtualWidth, SocialBettingGame.colorGreen, 1, 1);
                batch.draw(this.game.textureGray, SocialBettingGame.centerX - 90, this.baseY + 172.0f, 180.0f, 2.0f);
                if (this.addedTime.length() > 0) {
                    TextRenderer.drawText(this.addedTime, 28.0f, SocialBettingGame.centerX + 40, this.baseY + 300.0f, 0.0f, Color.WHITE);
                }
                TextRenderer.drawText(LocalizedStrings.matchInfo.toUpperCase(), 28.0f, 0.0f, this.baseY + 255.0f, (float) SocialBettingGame.virtualWidth, Color.WHITE, 2, 1);
                TextRenderer.drawText(this.score, 36.0f, 0.0f, this.baseY + 220.0f, (float) SocialBettingGame.virtualWidth, SocialBettingGame.colorGreen, 1, 1);
                TextRenderer.drawText(this.subScore, 28.0f, 0.0f, this.baseY + 162.0f, (float) SocialBettingGame.virtualWidth, SocialBettingGame.colorYellow, 2, 1);
                if (this.boardText.length() > 0) {
                    this.game.blackTransparentPatch.draw(batch, SocialBettingGame.centerX - (this.boardTextWidth / 2), this.baseY + 76.0f, (float) this.boardTextWidth, 47.0f);
                    TextRenderer.drawText(this.boardText, 28.0f, 0.0f, this.baseY + 110.0f, (float) SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, 2, 1, false);
                }
                // The ball is drawn only for a live match with a nonzero turn and a sport that
                // loaded a ball icon; it scales with the pulse around its centre.
                if (!(this.turn == 0 || this.liveState != 1 || this.ballIcon == null)) {
                    this.pulse.update(delta * 0.5f);
                    batch.draw(this.ballIcon, (float) (SocialBettingGame.centerX + (this.turn == 1 ? -70 : 40)), this.baseY + 190.0f, 15.0f, 15.0f, 30.0f, 30.0f, this.pulse.value, this.pulse.value, 0.0f);
                }
                // Red cards spread outward from the score, 21 px apart: team 1's to the left, team
                // 2's to the right.
                if (this.sentOff != null) {
                    for (i = 0; i < this.sentOff[0]; i++) {
                        batch.draw(this.redCardIcon, (float) ((SocialBettingGame.centerX - 84) - (i * 21)), this.baseY + 134.0f, 15.0f, 28.0f);
                    }
                    for (i = 0; i < this.sentOff[1]; i++) {
                        batch.draw(this.redCardIcon, (float) ((SocialBettingGame.centerX + 69) + (i * 21)), this.baseY + 134.0f, 15.0f, 28.0f);
                    }
                }
                // Finished matches and the match centre tab show the stats panels under the same
                // mask as the bet boards, scrolled by the bet scroller.
                if (this.liveState >= 2 || this.selectedTab.equals("MATCH_CENTER")) {
                    if (this.statsBoards.size > 0) {
                        DepthMaskRenderer.beginMask(batch);
                        DepthMaskRenderer.maskRect(0.0f, 0.0f, (float) SocialBettingGame.virtualWidth, this.bottomY);
                        DepthMaskRenderer.beginContent();
                        for (InfoPanel panel : this.statsBoards) {
                            panel.draw(batch, this.betScroller.getPosition());
                        }
                        DepthMaskRenderer.endMask();
                    }
                    TextRenderer.drawText(this.commentary, 36.0f, 30.0f, this.statsY - 30.0f, (float) (SocialBettingGame.virtualWidth - 60), Color.WHITE, 1, 1, true);
                    // Cleared so a leftover status text is not drawn under the stats.
                    this.statusMessage = "";
                }
            }
            batch.draw(this.game.buttonMainBack3, 0.0f, this.baseY, (float) SocialBettingGame.virtualWidth, 80.0f);
            if (this.pages.length > 0) {
                // i is reused as the x cursor for laying out tabs left to right from 30 px, offset
                // by the scroller position minus its max.
                i = 30;
                for (int i2 = 0; i2 < this.pages.length; i2++) {
                    this.pages[i2].setPositionX((((float) i) + this.pageScroller.getPosition()) - this.pageScroller.getMax());
                    this.pages[i2].draw(batch);
                    if (i2 > 0) {
                        // A separator is drawn at the left edge of every tab but the first.
                        batch.draw(this.game.blickEffect, (((((float) i) - 4.5f) + this.pageScroller.getPosition()) - this.pageScroller.getMax()), this.pages[i2].getY(), 9.0f, 80.0f);
                    }
                    i = (int) (((float) i) + this.pages[i2].getWidth());
                }
                if (!this.selectedTab.equals("MATCH_CENTER")) {
                    try {
                        // The underline moves between the previous and target tabs, inset 15 px
                        // from each edge. An exception here is reported through
                        // game.verifyPurchase only once, and drawing goes on without the slider.
                        this.pageSlider.update(delta, this.pages[this.pageSlider.getPrevious()].getX() + 15.0f, this.pages[this.pageSlider.getPrevious()].getX(16) - 15.0f, this.pages[this.pageSlider.getTarget()].getX() + 15.0f, this.pages[this.pageSlider.getTarget()].getX(16) - 15.0f);
                        batch.draw(this.game.buttonMainSlider, this.pageSlider.getPosition(), this.pages[this.pageSlider.getTarget()].getY(2) - 5.0f, this.pageSlider.getDelta(), 5.0f);
                        batch.draw(this.game.buttonMainSlider, this.pageSlider.getPosition(), this.pages[this.pageSlider.getTarget()].getY(), this.pageSlider.getDelta(), 5.0f);
                    } catch (Exception e) {
                        if (!this.sliderErrorLogged) {
                            this.sliderErrorLogged = true;
                            this.game.verifyPurchase("Match page slider Exception " + e.getMessage());
                        }
                    }
                }
                // Arrows on both ends appear only when the tabs are wider than the strip; each
                // arrow switches to region 3 when the scroller is at its end on that side.
                if (this.pageScroller.getMax() > 0.0f) {
                    batch.draw(this.game.buttonMainTab, 0.0f, this.baseY + 5.0f, 20.0f, 35.0f, 40.0f, 70.0f, 1.0f, 1.0f, 180.0f);
                    batch.draw(this.game.buttonMainTab, (float) (SocialBettingGame.virtualWidth - 40), this.baseY + 5.0f, 40.0f, 70.0f);
                    batch.draw(this.game.iconSlideRegions[this.pageScroller.isAtEnd() ? 3 : 2], 15.0f, this.baseY + 33.0f, 4.0f, 7.0f, 8.0f, 14.0f, 1.0f, 1.0f, 180.0f);
                    batch.draw(this.game.iconSlideRegions[this.pageScroller.isAtStart() ? 3 : 2], (float) (SocialBettingGame.virtualWidth - 22), this.baseY + 33.0f, 8.0f, 14.0f);
                }
            }
            // The status message shows only while there are no bet boards.
            if (this.betBoards.size == 0) {
                TextRenderer.drawText(this.statusMessage, 36.0f, 0.0f, this.bottomY - 100.0f, (float) SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, 1, false);
            }
        }
    }

    /**
     * Touches between y 190 and bottomY start a bet list drag when boards exist. Touches in the
     * tab band drag the strip; since bottomY equals baseY, that band in effect runs from baseY to
     * baseY + 84.
     */
    public void touchDown(float screenX, float screenY) {
        if (screenY <= 190.0f || screenY >= this.bottomY) {
            if (screenY > this.baseY - 10.0f && screenY < this.baseY + 84.0f) {
                this.pageScroller.touchDown(screenX, 0.0f);
            }
        } else if (this.betBoards.size > 0) {
            this.betScroller.touchDown(0.0f, screenY);
        }
    }

    /**
     * Uses the same bands as touchDown; the strip flings in the opposite direction to the wheel
     * amount, and the bet list flings even when no boards exist.
     */
    public void scroll(float screenX, float screenY, int amount) {
        if (screenY <= 190.0f || screenY >= this.bottomY) {
            if (screenY > this.baseY - 10.0f && screenY < this.baseY + 84.0f) {
                this.pageScroller.fling(-amount);
            }
        } else {
            this.betScroller.fling(amount);
        }
    }
}
