/*
 * Drives the sports screen: a user header, a horizontally scrolling bar of sport buttons, and a
 * vertically scrolling list that shows either championship rows or event cards with three tabs
 * above them. Three CooldownTimers are checked in render and trigger server polls for events,
 * championships and the sport list. Each response callback rearms its timer, with a longer delay
 * after a failure, and rebuilds rows from the JSON. resetBoard builds the championship view and
 * showEventBoard builds the event view; the liveMode field records which one is showing. Touch and
 * wheel input is split by screen height between the list scroller and the sport-bar scroller.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.CooldownTimer;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SmoothedValue;
import com.cyralix.blackmakerx.gui.LabelRow;
import com.cyralix.blackmakerx.gui.boards.ChampionRow;
import com.cyralix.blackmakerx.gui.boards.MatchCard;
import com.cyralix.blackmakerx.gui.panels.BetPanel;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.ldutils.ColorTextures;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.animations.Tween;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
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

public class SportsPage
{
    /**
     * Multiplied by parallaxBase in render to slide the user header left; at 0 the header stays at
     * centerX - 440.
     */
    private float slideProgress;

    /**
     * True while the event board from showEventBoard is showing and false after resetBoard.
     * Championship loading and building, and event building, check this flag.
     */
    public boolean liveMode = false;

    /**
     * Index into sportButtons. Server requests send selectedSport - 1, and event sport_id values
     * get 1 added, so button i stands for server sport i - 1.
     */
    public int selectedSport = 0;

    /**
     * Day passed to the events request; resetBoard uses -1 when the all-sports button is selected.
     */
    public int dayOffset = 0;

    /**
     * Text drawn in the list area when there are no championship or event rows, such as a loading,
     * empty, error or access message.
     */
    private String statusMessage;

    /**
     * Button order used when liveOnly is false; it holds each of the 21 indices 0..20 once,
     * matching sportButtons.length.
     */
    private final int[] defaultSportOrder = { 0, 1, 2, 3, 5, 7, 6, 9, 8, 4, 10, 11, 13, 14, 15, 16, 17, 12, 18, 19, 20 };

    /**
     * Same as the default order without index 0, so the all-sports button is hidden.
     */
    private final int[] liveSportOrder = { 1, 2, 3, 5, 7, 6, 9, 8, 4, 10, 11, 13, 14, 15, 16, 17, 12, 18, 19, 20 };

    public SocialBettingGame game;

    /**
     * Top of the sport bar; the bar is drawn from boardTop - 145 with height 135.
     */
    private float boardTop;

    /**
     * Top edge of the list area. Rows are laid out downward from listBottom - 55, and the clip
     * mask ends at listBottom - 50.
     */
    private float listBottom;

    /**
     * Distance the header moves at full slideProgress: 1000 units past its resting x of centerX -
     * 440.
     */
    private float parallaxBase;

    private TextureRegion boardBackground;

    public TextureRegion linesBackground;

    private Array<MatchCard> eventRows;

    private Array<ChampionRow> champRows;

    private Array<LabelRow> sportHeaders;

    /**
     * Visible sport indices in drawing order, as last given to setSportOrder; it starts empty, and
     * nothing in the sport bar is drawn until it is filled.
     */
    private int[] selectedSports;

    /**
     * Index of the highlighted tab (0..2); render draws it last and with layer 1.
     */
    public int selectedTab;

    private SpriteButton[] tabButtons;

    private SpriteButton[] sportButtons;

    private SpriteButton dailyButton;

    private SpriteButton regCoinsButton;

    private SpriteButton userIconButton;

    private SpriteButton awardButton;

    private SpriteButton bigSaleButton;

    private FlingScroller listScroll;

    private FlingScroller sportScroll;

    /**
     * Polls events; loadEvents rearms it through its response callback.
     */
    private CooldownTimer eventTimer;

    /**
     * Polls championships; loadChampions rearms it through its response callback.
     */
    private CooldownTimer champTimer;

    /**
     * Polls the sport list; selectSport schedules it 50 ms ahead, and requestSportsList rearms it
     * after each response.
     */
    private CooldownTimer refreshTimer;

    /**
     * Animates the underline under the sport bar from the previous selected button to the target.
     */
    private Tween indicator;

    /**
     * Fixes the screen geometry and creates the buttons, scrollers and timers. Labels and icons
     * are added later in initButtons, so that call must come before the sport bar can show
     * anything.
     */
    public SportsPage(final SocialBettingGame app)
    {
        game = app;
        // Example: with virtualHeight 1920 and panelOffset 0, boardTop is 1520 and listBottom is
        // 1360.
        boardTop = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 400f;
        listBottom = boardTop - 160f;
        parallaxBase = SocialBettingGame.centerX - 440 + 1000;
        boardBackground = SocialBettingGame.findRegion("board3");
        linesBackground = SocialBettingGame.findRegion("lines1");
        ColorTextures.create(SocialBettingGame.colorNight);
        eventRows = new Array<>();
        champRows = new Array<>();
        sportHeaders = new Array<>();
        selectedSports = new int[0];
        selectedTab = 0;
        tabButtons = new SpriteButton[3];
        {
            int i = 0;
            while (true) {
                SpriteButton[] buttons = tabButtons;
                if (i >= buttons.length) {
                    break;
                }
                // A per-iteration copy of i, so each listener selects its own tab and not the
                // final loop value.
                final int index = i;
                buttons[i] = new SpriteButton(SocialBettingGame.findRegion("but4"), 0, 0, 382, 80, new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        selectTab(index);
                    }
                });
                i++;
            }
        }
        // The three 382-wide tabs are placed 317 apart, so together they span centerX - 508 to
        // centerX + 508. The 1016-wide board background drawn in render covers that span.
        tabButtons[0].setPositionX(SocialBettingGame.centerX - 508);
        tabButtons[1].setPositionX(SocialBettingGame.centerX - 191);
        tabButtons[2].setPositionX(SocialBettingGame.centerX + 126);
        // One button per sport index; widths stay 0 until initButtons sizes them to their labels.
        sportButtons = new SpriteButton[21];
        {
            int i = 0;
            while (true) {
                SpriteButton[] buttons = sportButtons;
                if (i >= buttons.length) {
                    break;
                }
                final int index = i;
                buttons[i] = new SpriteButton(app.blackRegion, 0, boardTop - 145f, 0, 135, new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        selectSport(index);
                    }
                });
                // The base sprite is made clear so only the icon and text elements show;
                // drag-cancel keeps a swipe across the bar from counting as a click.
                sportButtons[i].setColor(SocialBettingGame.colorClear);
                sportButtons[i].setDragCancel(true);
                i++;
            }
        }
        dailyButton = new SpriteButton(SocialBettingGame.findRegion("but_daily"), 0, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 382, 70, 70, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(11);
            }
        });
        awardButton = new SpriteButton(SocialBettingGame.findRegion("but_award"), 0, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 382, 70, 70, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(38);
            }
        });
        regCoinsButton = new SpriteButton(SocialBettingGame.findRegion("but_reg_coins"), 0, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 382, 70, 70, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(29, new int[] { 1 });
            }
        });
        // Each side button's hit area is grown by 20 in both directions and lowered by 10. Render
        // shifts them left by 10 to match this padding.
        dailyButton.setBounds(0, dailyButton.getY() - 10, dailyButton.getWidth() + 20, dailyButton.getHeight() + 20);
        awardButton.setBounds(0, awardButton.getY() - 10, awardButton.getWidth() + 20, awardButton.getHeight() + 20);
        regCoinsButton.setBounds(0, regCoinsButton.getY() - 10, regCoinsButton.getWidth() + 20, regCoinsButton.getHeight() + 20);
        bigSaleButton = new SpriteButton(SocialBettingGame.findRegion("but_big_sale"), SocialBettingGame.virtualWidth - 218, 0, 192, 88, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(41);
                game.session.getBigSale().load();
            }
        });
        // Adds an empty text element; its contents are not set in the code shown.
        bigSaleButton.addText("", 28f, 0, 42f, 192, Color.WHITE, 1, 1, false);
        userIconButton = new SpriteButton(SocialBettingGame.findRegion("icon_frame_user1"), SocialBettingGame.centerX - 440, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 330f, 200, 200, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (game.isRealMode()) {
                    game.dialogManager.openProfile(game.session.getClubId(), game.session.getName(), game.session.getAccountColor(), game.session.getAccountIcon());
                } else {
                    game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Profile);
                }
            }
        });
        // The avatar is an element of the frame button, drawn below the frame with a shadow.
        SpriteButton.Element avatar = userIconButton.addElement(SocialBettingGame.findRegion("icon_avatar_user1"), 18, 18, 164, 164);
        avatar.setDrawBelow(true);
        avatar.setShadowed(true);
        listScroll = new FlingScroller();
        // The sport bar scroller is built with false, unlike listScroll. Its resistance is set to
        // 1.
        sportScroll = new FlingScroller(false);
        sportScroll.setResistance(1f);
        champTimer = new CooldownTimer();
        eventTimer = new CooldownTimer();
        refreshTimer = new CooldownTimer();
        indicator = new Tween();
    }

    /**
     * Changes only the highlight and calls dispose on each event card; the cards stay in eventRows
     * and no new request is made.
     */
    private void selectTab(int tab) {
        selectedTab = tab;
        Iterator<MatchCard> it = eventRows.iterator();
        while (it.hasNext()) {
            it.next().dispose();
        }
    }

    /**
     * Adds every sport button to the stage in gray on layer 1, which shows the disabled icon set
     * up in initButtons. The side buttons are added only outside real mode, so the hasParent
     * checks in render skip them there.
     */
    private void attachButtons() {
        for (int i = 0; i < sportButtons.length; i++) {
            sportButtons[i].setLayer(1);
            SocialBettingGame.stage.addActor(sportButtons[i]);
            sportButtons[i].getBase().setTint(SocialBettingGame.colorGray);
        }
        // The selected sport uses the highlighted layer and tint
        sportButtons[selectedSport].setLayer(2);
        sportButtons[selectedSport].getBase().setTint(SocialBettingGame.colorWhite);
        if (!game.isRealMode()) {
            SocialBettingGame.stage.addActor(dailyButton);
            SocialBettingGame.stage.addActor(awardButton);
            SocialBettingGame.stage.addActor(regCoinsButton);
            SocialBettingGame.stage.addActor(bigSaleButton);
        }
        SocialBettingGame.stage.addActor(userIconButton);
    }

    /**
     * Raises all buttons above other actors, such as the row actors added while building the list,
     * so they keep receiving input first.
     */
    private void refreshButtons() {
        for (int i = 0; i < sportButtons.length; i++) {
            sportButtons[i].moveToFront();
        }
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].moveToFront();
        }
        userIconButton.moveToFront();
        dailyButton.moveToFront();
        awardButton.moveToFront();
        regCoinsButton.moveToFront();
        bigSaleButton.moveToFront();
    }

    /**
     * Empties the list and resets its scroll range and position. Championship rows are removed as
     * actors, while event cards only have their actors removed before both arrays are cleared.
     * Sport headers are dropped too, so callers add their own afterwards.
     */
    private void clearRows() {
        listScroll.setMax(0.0F);
        listScroll.resetPosition();
        listScroll.stopVelocity();
        for (int i = 0; i < champRows.size; i++) {
            champRows.get(i).remove();
        }
        for (int i = 0; i < eventRows.size; i++) {
            eventRows.get(i).removeActors();
        }
        champRows.clear();
        eventRows.clear();
        sportHeaders.clear();
    }

    /**
     * Builds each tab's label and radio icon twice: layer 1 is white with the active radio, and
     * layer 2 is gray with the disabled radio. The layer chosen in render picks which set shows.
     */
    public void initButtons() {
        for (int i = 0; i < tabButtons.length; i++) {
            // centerOffsets lays out the 28-wide radio and the measured text within 382 with an 18
            // gap. offsets[0] is the radio x and offsets[1] is the text x.
            int[] offsets = TextRenderer.centerOffsets(382, 28, TextRenderer.measureWidth(LocalizedStrings.tabTitles[i], 30.0F), 18);
            tabButtons[i].clearElements();
            tabButtons[i].addText(LocalizedStrings.tabTitles[i], 30.0F, offsets[1], 53.0F, 0, Color.WHITE, 1);
            tabButtons[i].addText(LocalizedStrings.tabTitles[i], 30.0F, offsets[1], 53.0F, 0, SocialBettingGame.colorGray, 2);
            tabButtons[i].addElement(SocialBettingGame.findRegion("but_radio"), offsets[0], 26, 28, 28, 1);
            tabButtons[i].addElement(SocialBettingGame.findRegion("but_radio_dis"), offsets[0], 26, 28, 28, 2);
        }
        for (int i = 0; i < sportButtons.length; i++) {
            String name = DisplayFormat.getSportName(i);
            int textWidth = TextRenderer.measureWidthAt(name, 30.0F, 1);
            // Button width is the text width plus 140: 30 left margin, a 70-wide icon, and text
            // starting at x 100.
            sportButtons[i].setSpriteWidth((float) (textWidth + 140));
            sportButtons[i].clearElements();
            // Centers the text vertically within the button's height using the measured text
            // height.
            sportButtons[i].addText(name, 30.0F, 100.0F, sportButtons[i].getHeight() - (sportButtons[i].getHeight() - TextRenderer.measureHeightAt(name, 30.0F, textWidth, false, 1)) / 2.0F,
                    SocialBettingGame.colorGray).setFontIndex(1);
            sportButtons[i].addElement(SocialBettingGame.findRegion("icon_sport" + i), 30, 32, 70, 70, 2);
            sportButtons[i].addElement(SocialBettingGame.findRegion("icon_sport_dis" + i), 30, 32, 70, 70, 1).setTint(SocialBettingGame.colorIconTint);
        }
        // Fills the bar with the default order and selects its first entry.
        applySportOrder(false);
    }

    public void reloadSchedule() {
        showEventBoard(dayOffset);
    }

    /**
     * The timer is reset before the request and rearmed in the callback with the sport interval. A
     * Failed status overrides that with the failure delay. The list is replaced only when state is
     * 1, and setSportOrder ignores an unchanged list.
     */
    public void requestSportsList() {
        refreshTimer.reset();
        game.billing.loadSports(game.session.getUserId(), game.navigationPanel.isLiveMode(), (status, body) -> {
            refreshTimer.setStartTime(shortRetryDelay(true));
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue json = game.billing.jsonReader.parse(body);
                if (json.getInt("state", 0) == 1) {
                    setSportOrder(json.get("sports").asIntArray());
                }
            }
            else if (status == ServerClient.ResponseStatus.Failed) {
                refreshTimer.setStartTime(TimeUtils.millis() + RemoteConfig.failedDelay);
            }
        });
    }

    /**
     * With clearOnLoad false (first load), the loading message is shown and rows are assumed to be
     * cleared by the caller. With true (timer refresh), the old cards stay visible until a
     * Complete response arrives and are cleared only then, so a failed refresh leaves the old list
     * on screen.
     */
    private void loadEvents(boolean clearOnLoad) {
        if (game.isRealMode()) {
            // Level days of -1 (no level data yet) skip this check even without access. Otherwise no
            // access clears the events and retries after the session's access delay.
            if (!game.session.hasAccess() && game.session.getDaysLeft() != -1) {
                statusMessage = LocalizedStrings.accessRestricted;
                eventTimer.setStartTime(TimeUtils.millis() + game.session.getUpdateInterval());
                listScroll.setMax(0f);
                for (MatchCard card : eventRows) {
                    card.removeActors();
                }
                eventRows.clear();
                return;
            }
            // In live navigation mode, a liveMax of -1 blocks events in the same way.
            if (game.navigationPanel.isLiveMode() && game.session.getLiveMax() == -1) {
                statusMessage = LocalizedStrings.liveAccessRestricted;
                eventTimer.setStartTime(TimeUtils.millis() + game.session.getUpdateInterval());
                listScroll.setMax(0f);
                for (MatchCard card : eventRows) {
                    card.removeActors();
                }
                eventRows.clear();
                return;
            }
        }
        if (!clearOnLoad) {
            statusMessage = LocalizedStrings.loadingEvents;
        }
        eventTimer.reset();
        game.billing.loadEvents(selectedSport - 1, dayOffset, game.session.getUserId(), game.navigationPanel.isLiveMode(), (status, body) -> {
            // The next refresh uses the line or live interval, chosen by the navigation mode at
            // the time the response arrives.
            eventTimer.setStartTime(computeRetryDelay(false, false, true));
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue json = game.billing.jsonReader.parse(body);
                if (clearOnLoad) {
                    listScroll.setMax(0f);
                    for (MatchCard card : eventRows) {
                        card.removeActors();
                    }
                    eventRows.clear();
                }
                buildEventRows(json);
            }
            else if (status == ServerClient.ResponseStatus.Failed) {
                eventTimer.setStartTime(TimeUtils.millis() + RemoteConfig.failedDelay);
            }
        });
    }

    /**
     * Real mode shows the account icon and color; otherwise it shows the session's frame and
     * avatar regions.
     */
    public void updateUserIcon() {
        userIconButton.setRegion(game.isRealMode() ? game.session.getAccountIcon() : game.session.getFrameRegion());
        userIconButton.getBase().setRegion(game.isRealMode() ? game.session.getAccountColor() : game.session.getAvatarRegion());
    }

    /**
     * Builds the championship view. Polling and smoothed values are cleared, the rows are emptied,
     * the header is added for a specific sport, and the tabs are removed. Selecting sport 0
     * instead jumps straight to showEventBoard(-1), so the all-sports entry never shows
     * championships. The navigation button depends on club membership.
     */
    public void resetBoard() {
        SmoothedValue.clearAll();
        champTimer.reset();
        eventTimer.reset();
        liveMode = false;
        if (game.session.isInClub()) {
            game.navigationPanel.showBackButton();
        }
        else {
            game.navigationPanel.showMenuButton();
        }
        clearRows();
        listBottom = boardTop - 160f;
        int sport = selectedSport;
        if (sport != 0) {
            sportHeaders.add(new LabelRow(game, DisplayFormat.getTextLine(sport), listBottom - 55f));
            sportHeaders.peek().setIcon(SocialBettingGame.findRegion("icon_sport_dis" + selectedSport));
        }
        for (SpriteButton button : tabButtons) {
            button.remove();
        }
        if (selectedSport == 0) {
            showEventBoard(-1);
        }
        else {
            loadChampions(false);
        }
        attachButtons();
    }

    /**
     * In real mode index 0 is replaced by 1, so the all-sports view cannot be opened there. The
     * whole stage is cleared and rebuilt through resetBoard. The sport list is then re-requested
     * 50 ms later.
     */
    public void selectSport(int sport) {
        selectedSport = game.isRealMode() && sport == 0 ? 1 : sport;
        game.setOverlayRegion(game.isRealMode() ? game.session.getAccountBanner() : SocialBettingGame.findRegion("banner_sport" + selectedSport));
        SocialBettingGame.stage.clear();
        resetBoard();
        game.navigationPanel.refreshLayout();
        // Starts the underline animation from the old button toward the new one; render supplies
        // the button edges each frame.
        indicator.setTarget(selectedSport);
        // Scroll the sport bar so the selected button is fully on screen
        if (sportButtons[selectedSport].getX() < 0) {
            sportScroll.setPosition(sportScroll.getPosition() - sportButtons[selectedSport].getX());
        }
        else if (sportButtons[selectedSport].getX(16) > SocialBettingGame.virtualWidth) {
            sportScroll.setPosition(sportScroll.getPosition() - (sportButtons[selectedSport].getX(16) - SocialBettingGame.virtualWidth));
        }
        refreshTimer.setStartTime(TimeUtils.millis() + 50L);
    }

    /**
     * Delay used for championship polls.
     */
    private long retryDelay(boolean sports, boolean champs) {
        return computeRetryDelay(sports, champs, false);
    }

    /**
     * Returns an absolute time in milliseconds. The first true flag picks the interval source;
     * with no flag set it falls back to 1000. Example: a clubLineInterval of 400 is raised to
     * 1000, giving now + 1000.
     */
    private long computeRetryDelay(boolean sports, boolean champs, boolean lines) {
        int p;
        if (sports) {
            if (game.isRealMode()) {
                p = RemoteConfig.clubSportInterval;
            }
            else {
                p = RemoteConfig.socialSportInterval;
            }
        }
        else if (champs) {
            if (game.isRealMode()) {
                p = RemoteConfig.clubChampInterval;
            }
            else {
                p = RemoteConfig.socialChampInterval;
            }
        }
        else if (lines) {
            if (game.navigationPanel.isLiveMode()) {
                if (game.isRealMode()) {
                    p = RemoteConfig.clubLiveInterval;
                }
                else {
                    p = RemoteConfig.socialLiveInterval;
                }
            }
            else if (game.isRealMode()) {
                p = RemoteConfig.clubLineInterval;
            }
            else {
                p = RemoteConfig.socialLineInterval;
            }
        }
        else {
            p = 1000;
        }
        // Never poll more often than once per second
        if (p < 1000) {
            p = 1000;
        }
        return TimeUtils.millis() + p;
    }

    /**
     * Builds the event board for a day. Rows are cleared and the list top is lowered by 110 to
     * make room for the tabs. The sport header stays at the usual height, the tabs sit at
     * listBottom - 25, and a fresh event load is started with the loading message.
     */
    public void showEventBoard(int day) {
        eventTimer.reset();
        dayOffset = day;
        game.setOverlayRegion(game.isRealMode() ? game.session.getAccountBanner() : SocialBettingGame.findRegion("banner_sport" + selectedSport));
        SocialBettingGame.stage.clear();
        attachButtons();
        if (selectedSport == 0 && !game.isRealMode()) {
            game.navigationPanel.showMenuButton();
        }
        else {
            game.navigationPanel.showBackButton();
        }
        game.navigationPanel.refreshLayout();
        // Must be true before any response reaches buildEventRows, which ignores data when it is
        // false.
        liveMode = true;
        clearRows();
        listBottom = (boardTop - 160f) - 110f;
        sportHeaders.add(new LabelRow(game, DisplayFormat.getTextLine(selectedSport), (listBottom - 55f) + 110f));
        sportHeaders.peek().setIcon(SocialBettingGame.findRegion("icon_sport_dis" + selectedSport));
        for (SpriteButton button : tabButtons) {
            button.setPositionY(listBottom - 25f);
            SocialBettingGame.stage.addActor(button);
        }
        loadEvents(false);
    }

    /**
     * Uses the same access gates as loadEvents, but clears championship rows and rearms champTimer
     * instead. On the event board it returns after resetting the timer, so polling stops there
     * until resetBoard restarts it.
     */
    private void loadChampions(final boolean clearOnLoad) {
        if (game.isRealMode()) {
            if (!game.session.hasAccess() && game.session.getDaysLeft() != -1) {
                statusMessage = LocalizedStrings.accessRestricted;
                champTimer.setStartTime(TimeUtils.millis() + game.session.getUpdateInterval());
                listScroll.setMax(0f);
                for (ChampionRow row : champRows) {
                    row.remove();
                }
                champRows.clear();
                return;
            }
            if (game.navigationPanel.isLiveMode() && game.session.getLiveMax() == -1) {
                statusMessage = LocalizedStrings.liveAccessRestricted;
                champTimer.setStartTime(TimeUtils.millis() + game.session.getUpdateInterval());
                listScroll.setMax(0f);
                for (ChampionRow row : champRows) {
                    row.remove();
                }
                champRows.clear();
                return;
            }
        }
        champTimer.reset();
        if (liveMode) {
            return;
        }
        if (!clearOnLoad) {
            statusMessage = LocalizedStrings.loadingChampionships;
        }
        game.billing.loadChamps(selectedSport - 1, game.session.getUserId(), game.navigationPanel.isLiveMode(), (status, body) -> {
            champTimer.setStartTime(retryDelay(false, true));
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue json = game.billing.jsonReader.parse(body);
                // liveMode is checked again because the board may have switched to events while
                // the request was pending.
                if (clearOnLoad && !liveMode) {
                    listScroll.setMax(0f);
                    for (ChampionRow row : champRows) {
                        row.remove();
                    }
                    champRows.clear();
                }
                buildChampRows(json);
            }
            else if (status == ServerClient.ResponseStatus.Failed) {
                champTimer.setStartTime(TimeUtils.millis() + RemoteConfig.failedDelay);
            }
        });
    }

    /**
     * Applies a new visible sport order. The scroll maximum becomes the total button width minus
     * (virtualWidth - 60), the overflow past a 30-unit margin on each side. Example: widths of
     * 2000 on a 1280 screen give a maximum of 780. If the selected sport is still listed, the
     * scroll position is adjusted so it stays put. Otherwise the first listed sport is selected
     * and the bar returns to its start. Finally the selected button is kept on screen.
     */
    private void setSportOrder(int[] order) {
        // Nothing to do when the order has not changed
        if (selectedSports.length == order.length) {
            boolean same = true;
            for (int i = 0; i < selectedSports.length; i++) {
                if (selectedSports[i] != order[i]) {
                    same = false;
                    break;
                }
            }
            if (same) {
                return;
            }
        }
        // The caller's array is stored by reference.
        selectedSports = order;
        sportScroll.setMax(-(SocialBettingGame.virtualWidth - 60));
        for (SpriteButton button : sportButtons) {
            button.setVisible(false);
        }
        boolean selectionMissing = true;
        for (int sport : selectedSports) {
            sportButtons[sport].setVisible(true);
            sportScroll.extendMax(sportButtons[sport].getWidth());
            if (sport == selectedSport) {
                selectionMissing = false;
            }
        }
        sportScroll.stopVelocity();
        sportScroll.clampMaxima();
        if (!selectionMissing) {
            // Keep the selected button where it was before the order changed
            float targetX = sportScroll.getPosition() + 30f - sportScroll.getMax();
            for (int sport : selectedSports) {
                if (sport == selectedSport) {
                    break;
                }
                targetX += sportButtons[sport].getWidth();
            }
            sportScroll.setPosition(sportScroll.getPosition() + (sportButtons[selectedSport].getX() - targetX));
        }
        else {
            // An empty order leaves selectedSport unchanged; selectSport itself clears and
            // rebuilds the whole board.
            int[] ints = selectedSports;
            if (ints.length > 0) {
                selectSport(ints[0]);
            }
            // Ends the underline animation immediately instead of sliding from a button that is
            // gone.
            indicator.complete();
            sportScroll.moveToMax();
        }
        if (sportButtons[selectedSport].getX() < 0) {
            sportScroll.setPosition(sportScroll.getPosition() - sportButtons[selectedSport].getX());
        }
        else if (sportButtons[selectedSport].getX(16) > SocialBettingGame.virtualWidth) {
            sportScroll.setPosition(sportScroll.getPosition() - (sportButtons[selectedSport].getX(16) - SocialBettingGame.virtualWidth));
        }
        sportScroll.clampPosition();
    }

    /**
     * Delay used for sport-list polls.
     */
    private long shortRetryDelay(boolean sports) {
        return computeRetryDelay(sports, false, false);
    }

    /**
     * Passes each fling axis to its own scroller: vertical to the list and horizontal to the sport
     * bar.
     */
    public void onFling(float dx, float dy) {
        listScroll.touchUp(0.0F, dy);
        sportScroll.touchUp(dx, 0.0F);
    }

    /**
     * Builds event cards only in Line or Live navigation mode and only while the event board is
     * showing. Cards are 310 high, stacked from listBottom - 55 downward. In the all-sports view
     * each new sport adds 40 and a header, and each new championship adds 125 and a ChampionRow
     * placed 125 above the card. Example: the first event gets offset 165, its card at listBottom
     * - 220, and its header and championship row both at listBottom - 95.
     */
    private void buildEventRows(JsonValue data) {
        MainMenuPanel.PanelMode panelMode;
        if ((panelMode = game.navigationPanel.mode) == MainMenuPanel.PanelMode.Line || panelMode == MainMenuPanel.PanelMode.Live) {
            if (!liveMode) {
                return;
            }
            int state = data.getInt("state", 0);
            if (state == 1) {
                if (data.get("events").size == 0) {
                    statusMessage = LocalizedStrings.noEvents;
                    return;
                }
                // Championship rows from an earlier view are removed, and the headers are rebuilt
                // from the top sport header.
                for (ChampionRow oldRow : champRows) {
                    oldRow.remove();
                }
                champRows.clear();
                sportHeaders.clear();
                sportHeaders.add(new LabelRow(game, DisplayFormat.getTextLine(selectedSport), (listBottom - 55f) + 110f));
                sportHeaders.peek().setIcon(SocialBettingGame.findRegion("icon_sport_dis" + selectedSport));
                JsonValue event = data.get("events").child;
                String lastChamp = "";
                int offset = 0;
                int lastSportId = 0;
                int row = 0;
                while (event != null) {
                    // In the all-sports view, group events under sport and championship headers
                    if (selectedSport == 0) {
                        String champName = event.getString("champ_name");
                        int sportId = event.getInt("sport_id") + 1;
                        if (lastSportId != sportId) {
                            offset += 40;
                            sportHeaders.add(new LabelRow(game, DisplayFormat.getTextLine(sportId), (listBottom - 55f - (row * 310)) - offset, true));
                            sportHeaders.peek().setIcon(SocialBettingGame.findRegion("icon_sport_dis" + sportId));
                            lastSportId = sportId;
                        }
                        if (!lastChamp.equals(champName)) {
                            offset += 125;
                            champRows.add(new ChampionRow(this, (listBottom - 55f - (row * 310)) - offset + 125f, champName, event.getInt("champ_logo_id", 0)));
                            lastChamp = champName;
                        }
                        // Counts the events under the most recent championship row.
                        champRows.get(champRows.size - 1).incrementCount();
                    }
                    eventRows.add(new MatchCard(this, (listBottom - 55f - (row * 310)) - offset, event));
                    listScroll.extendMax(310f);
                    row++;
                    event = event.next;
                }
                // The scroll range is total content height (rows × 310 plus header offsets) minus
                // the visible height. The visible height runs from listBottom - 50 down to the
                // notification panel's anchor when it is active, or down to 190 otherwise. An
                // extra 165 is added when betsPage reports any bets.
                listScroll.extendMax(offset);
                float listTop = listBottom - 50f;
                BetPanel panel = game.notificationPanel;
                listScroll.extendMax(-(listTop - (panel.active ? panel.getAnchorY() : 190f)));
                if (game.betsPage.getBetCount() > 0) {
                    listScroll.extendMax(165f);
                }
                listScroll.clampMaxima();
                refreshButtons();
                game.navigationPanel.updateAll();
                // Runs after the rows and scroll range are set; tickAll and updateAll are the same
                // calls made after championship rows are built.
                SmoothedValue.tickAll();
            }
            else {
                statusMessage = LocalizedStrings.eventsError;
            }
        }
    }

    /**
     * Resets the bar to its start and selects the first sport of the chosen order, which is 0 by
     * default and 1 in the live-only order.
     */
    public void applySportOrder(boolean liveOnly) {
        setSportOrder(liveOnly ? liveSportOrder : defaultSportOrder);
        sportScroll.stopVelocity();
        sportScroll.moveToMax();
        selectedSport = selectedSports[0];
    }

    /**
     * Builds championship rows 155 apart from listBottom - 55. Rows and scroll range are added
     * only while the championship view is showing. The visible height is listBottom - 50 down to
     * 190, plus 165 extra when bets exist.
     */
    private void buildChampRows(JsonValue data) {
        MainMenuPanel.PanelMode panelMode;
        if ((panelMode = game.navigationPanel.mode) == MainMenuPanel.PanelMode.Line || panelMode == MainMenuPanel.PanelMode.Live) {
            int state = data.getInt("state", 0);
            if (state == 1) {
                if (data.get("champs").size == 0) {
                    statusMessage = LocalizedStrings.noChampionships;
                    return;
                }
                JsonValue champ = data.get("champs").child;
                for (int i = 0; champ != null; champ = champ.next) {
                    if (!liveMode) {
                        champRows.add(new ChampionRow(this, (listBottom - 55f) - (i * 155), champ));
                        listScroll.extendMax(155f);
                    }
                    champ.getInt("id", 0);
                    TextRenderer.measureWidthAt(champ.getString("name"), 30.0F, 2);
                    i++;
                }
                if (!liveMode) {
                    listScroll.extendMax(-(listBottom - 50f - 190f));
                    if (game.betsPage.getBetCount() > 0) {
                        listScroll.extendMax(165f);
                    }
                    listScroll.clampMaxima();
                }
                refreshButtons();
                game.navigationPanel.updateAll();
            } else {
                statusMessage = LocalizedStrings.championshipsError;
            }
        }
    }

    /**
     * Moves the list by a raw amount; the scroll position is not clamped here.
     */
    public void scrollListBy(float amount) {
        listScroll.setPosition(listScroll.getPosition() + amount);
    }

    /**
     * Both scrollers get every pan, with the list taking only the vertical delta and the sport bar
     * only the horizontal delta.
     */
    public void onPan(float defX, float deltaY) {
        listScroll.touchDragged(0.0F, deltaY);
        sportScroll.touchDragged(defX, 0.0F);
    }

    /**
     * Grows or shrinks the list's scroll range, then clamps it as the build methods do.
     */
    public void adjustListScroll(float delta) {
        listScroll.setMax(listScroll.getMax() + delta);
        listScroll.clampMaxima();
    }

    /**
     * Each frame first runs any due polls, then advances both scrollers. It then draws the header,
     * the list clipped to the area below listBottom - 50, the tabs on the event board, the sport
     * headers, the sport bar with its underline and overflow arrows, and finally the status text
     * when the list is empty.
     */
    public void render(SpriteBatch batch, float delta) {
        if (eventTimer.isDue()) {
            loadEvents(true);
        }
        if (champTimer.isDue()) {
            loadChampions(true);
        }
        if (refreshTimer.isDue()) {
            requestSportsList();
        }
        listScroll.update(delta);
        sportScroll.update(delta);
        userIconButton.setPositionX(SocialBettingGame.centerX - 440 - parallaxBase * slideProgress);
        batch.draw(game.linesPattern2, userIconButton.getX() - 188, 18 + userIconButton.getY(), 1065, 150);
        userIconButton.draw(batch);
        if (game.isRealMode()) {
            TextRenderer.drawText(game.session.getName(), 64, userIconButton.getX() + 230, userIconButton.getY() + 138, 0, Color.WHITE, 1);
            TextRenderer.drawText(game.session.getAccountInfo(), 30, userIconButton.getX() + 230, userIconButton.getY() + 68, Color.WHITE);
            // Stars from the current level on are drawn dark
            for (int i = 0; i < 7; i++) {
                if (i == game.session.getLevel()) {
                    batch.setColor(0f, 0f, 0f, 1f);
                }
                batch.draw(game.iconStar, i * 48 + (userIconButton.getX() + 230), 160 + userIconButton.getY(), 40, 39);
            }
            batch.setColor(Color.WHITE);
        } else {
            TextRenderer.drawText(game.session.getUsername(), 64, userIconButton.getX() + 230, userIconButton.getY() + 138, 0, Color.WHITE, 1);
            TextRenderer.drawText(game.session.getPlayerLabel(), 30, userIconButton.getX() + 230, userIconButton.getY() + 68, Color.WHITE);
            dailyButton.setVisible(game.session.getDailyDay() > 0);
            awardButton.setVisible(game.profilePage.dirty);
            regCoinsButton.setVisible(game.session.isGuest());
            // Visible side buttons are laid out from the right edge leftwards
            int xCursor = SocialBettingGame.virtualWidth - 100;
            if (dailyButton.isVisible() && dailyButton.hasParent()) {
                dailyButton.setPositionX(xCursor);
                dailyButton.setX(dailyButton.getX() - 10);
                dailyButton.draw(batch);
                xCursor -= 90;
            }
            if (awardButton.isVisible() && awardButton.hasParent()) {
                awardButton.setPositionX(xCursor);
                awardButton.setX(awardButton.getX() - 10);
                awardButton.draw(batch);
                xCursor -= 90;
            }
            if (regCoinsButton.isVisible() && regCoinsButton.hasParent()) {
                regCoinsButton.setPositionX(xCursor);
                regCoinsButton.setX(regCoinsButton.getX() - 10);
                regCoinsButton.draw(batch);
            }
            bigSaleButton.setVisible(game.session.getBigSale().isActive());
            if (bigSaleButton.isVisible() && bigSaleButton.hasParent()) {
                // The sale button is moved 90 lower while the tourney has started.
                bigSaleButton.setPositionY(SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - (game.session.getTourney().isStarted() ? 300 : 210));
                bigSaleButton.getBase().setTint(game.session.getBigSale().getColor());
                bigSaleButton.draw(batch);
                if (game.session.getBigSale().isHighlighted()) {
                    game.drawArrowIcon(bigSaleButton.getX() - 39, bigSaleButton.getY() + 15);
                }
            }
        }
        // Rows are drawn only inside the rectangle from y 0 to listBottom - 50, so scrolled rows
        // cannot cover the sport bar or header.
        DepthMaskRenderer.beginMask(batch);
        DepthMaskRenderer.maskRect(0f, 0f, SocialBettingGame.virtualWidth, listBottom - 50f);
        DepthMaskRenderer.beginContent();
        for (int i = 0; i < champRows.size; i++) {
            champRows.get(i).draw(batch, listScroll.getPosition(), 190f, listBottom - 50f);
        }
        for (int i = 0; i < eventRows.size; i++) {
            eventRows.get(i).drawCard(batch, delta, listScroll.getPosition(), 190f, listBottom - 50f);
        }
        DepthMaskRenderer.endMask();
        if (liveMode) {
            // Board background behind all three tabs, with two separator lines near the tab
            // borders.
            batch.draw(boardBackground, tabButtons[0].getX(), tabButtons[0].getY(), 1016.0F, 80.0F);
            batch.draw(game.blickEffect, tabButtons[0].getX() + 356.0F - 9.0F, tabButtons[0].getY() + 2.0F, 9.0F, 76.0F);
            batch.draw(game.blickEffect, 660.0F + tabButtons[0].getX(), tabButtons[0].getY() + 2.0F, 9.0F, 76.0F);
            int tab = 0;
            while (true) {
                SpriteButton[] spriteButtons;
                if (tab >= (spriteButtons = tabButtons).length) {
                    break;
                }
                // The selected tab uses layer 1, its white text and active radio. The others use
                // layer 2, gray and disabled.
                spriteButtons[tab].setSpriteVisible(selectedTab == tab);
                tabButtons[tab].setLayer(selectedTab == tab ? 1 : 2);
                if (selectedTab != tab) {
                    tabButtons[tab].draw(batch);
                }
                tab++;
            }
            // The selected tab is drawn last so it stays on top
            tabButtons[selectedTab].draw(batch);
        }
        if (selectedSports.length > 0) {
            for (int i = 0; i < sportHeaders.size; i++) {
                sportHeaders.get(i).draw(batch, listScroll.getPosition(), listBottom - 25f);
            }
        }
        batch.draw(game.buttonMainBack2, 0.0F, boardTop - 145.0F, (float)SocialBettingGame.virtualWidth, 135.0F);
        float sportX = 30.0F;
        for (int i = 0; i < selectedSports.length; i++) {
            // Buttons are laid end to end from x 30, shifted by position - max. At position == max
            // the first button sits at 30, which is where moveToMax leaves the bar.
            sportButtons[selectedSports[i]].setPositionX(sportScroll.getPosition() + sportX - sportScroll.getMax());
            sportButtons[selectedSports[i]].draw(batch);
            // A separator line is drawn on the left edge of each button after the first.
            if (i > 0) {
                batch.draw(game.blickEffect, sportX - 4.5F + sportScroll.getPosition() - sportScroll.getMax(), sportButtons[selectedSports[i]].getY() + 15.0F, 9.0F, 104.0F);
            }
            sportX += sportButtons[selectedSports[i]].getWidth();
        }
        if (selectedSports.length > 0) {
            // The underline spans from 15 inside the left edge to 15 inside the right edge of each
            // button, and the tween runs between the previous and target spans. It is drawn twice:
            // once at the button's top edge (getY(2) - 5) and once at its bottom.
            indicator.update(delta, sportButtons[indicator.getPrevious()].getX() + 15.0F, sportButtons[indicator.getPrevious()].getX(16) - 15.0F, sportButtons[indicator.getTarget()].getX() + 15.0F,
                    sportButtons[indicator.getTarget()].getX(16) - 15.0F);
            batch.draw(game.buttonMainSlider, indicator.getPosition(), sportButtons[indicator.getTarget()].getY(2) - 5.0F, indicator.getDelta(), 5.0F);
            batch.draw(game.buttonMainSlider, indicator.getPosition(), sportButtons[indicator.getTarget()].getY(), indicator.getDelta(), 5.0F);
            // Edge tabs and arrows appear only when the buttons overflow the screen; each arrow's
            // icon depends on whether the bar is at its end or start.
            if (sportScroll.getMax() > 0) {
                batch.draw(game.buttonMainTab, 0.0F, boardTop - 140.0F, 20.0F, 65.0F, 40.0F, 125.0F, 1f, 1f, 180f);
                batch.draw(game.buttonMainTab, SocialBettingGame.virtualWidth - 40, boardTop - 140.0F, 40.0F, 125.0F);
                batch.draw(game.iconSlideRegions[sportScroll.isAtEnd() ? 3 : 2], 15.0F, boardTop - 86.0F, 4.0F, 7.0F, 8.0F, 14.0F, 1f, 1f, 180f);
                batch.draw(game.iconSlideRegions[sportScroll.isAtStart() ? 3 : 2], SocialBettingGame.virtualWidth - 22, boardTop - 86.0F, 8.0F, 14.0F);
            }
        }
        if (eventRows.size == 0 && champRows.size == 0) {
            TextRenderer.drawText(statusMessage, 36.0F, 0.0F, listBottom - 50.0F - 100.0F, (float)SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, 1, false);
        }
    }

    /**
     * Touches between y 190 and listBottom start a list drag, but only when rows exist. Touches
     * within the sport bar, boardTop - 145 to boardTop, start a bar drag. Anything else is
     * ignored.
     */
    public void onDragStart(float screenX, float screenY) {
        if (screenY > 190f && screenY < listBottom) {
            if (eventRows.size > 0 || champRows.size > 0) {
                listScroll.touchDown(0.0F, screenY);
            }
        } else {
            float top = boardTop;
            if (screenY > top - 145f && screenY < top) {
                sportScroll.touchDown(screenX, 0.0F);
            }
        }
    }

    /**
     * Uses the same zones as onDragStart, but the list does not need rows here. The wheel
     * direction is reversed for the sport bar.
     */
    public void onWheel(float screenX, float screenY, int scrollDir) {
        if (screenY > 190f && screenY < listBottom) {
            listScroll.fling(scrollDir);
        } else {
            float top = boardTop;
            if (screenY > top - 145f && screenY < top) {
                sportScroll.fling(-scrollDir);
            }
        }
    }
}
