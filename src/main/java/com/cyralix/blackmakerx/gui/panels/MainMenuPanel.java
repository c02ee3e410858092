/*
 * Builds and draws the game's fixed screen frame: a top row with the menu/back, balance, gem,
 * shop, rules, chat and event buttons, and a bottom tab strip whose tabs depend on the current
 * PanelMode. A mode change normally starts in startTransition, which cuts off input and starts a
 * fade. drawFade, called from draw each frame, raises the fade to full and then calls
 * finishTransition, which restores input and runs changeMode on the render thread. changeMode
 * tells the page for the new mode to show or reload, and refreshLayout puts the matching tabs and
 * buttons on the stage. Horizontal swipes step between neighbouring tab modes through the same
 * transition, and the highlight tween slides the underline between tab indexes.
 */
package com.cyralix.blackmakerx.gui.panels;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.ObjectMatcher;
import com.cyralix.blackmakerx.ldutils.animations.Tween;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MainMenuPanel {
    private SpriteButton menuButton;
    /**
     * Screen modes. mode holds the current one, previousMode the one before the last changeMode,
     * nextMode the target of a running transition and savedMode a copy taken by saveMode.
     */
    public enum PanelMode { Loading, Line, Live, Bets, Club, Owner, Mail, Term, Profile, Tourney, Rating, ChatList, Chat, Media }
    private SpriteButton shopButton;
    private SpriteButton rulesButton;
    private SpriteButton chatButton;
    /**
     * Number drawn in red on the first tab in the bet-related modes; when it is above zero,
     * entering Bets selects bets page tab 4 instead of tab 0.
     */
    public int pendingCount;
    private SpriteButton betBar;
    private SpriteButton secondBar;
    private SpriteButton eventButton;
    public PanelMode savedMode;
    public PanelMode mode;
    /**
     * True while the menu icon is shown rather than the back icon; only then does drawTopBar add
     * the unread-mail alert.
     */
    private boolean menuOpen;
    /**
     * Null until refreshLayout or hide first runs; draw and updateAll read tabs.length without a
     * null check, so one of those must run before the first frame.
     */
    private SpriteButton[] tabs;
    /**
     * Nine-patch with 10-pixel borders on every side, shared by both balance bars so they can be
     * stretched to any width.
     */
    public NinePatch barPatch;
    /**
     * Seconds left to show the alert result banner; draw counts it down, and while it is above
     * zero the result banner replaces the pending-count banner.
     */
    private float notifyTimer;
    /**
     * Alert count captured when the banner started; 1 picks the singular text and status bar 1,
     * and any other value picks the plural text and status bar 2.
     */
    private int notifyValue;
    /**
     * Fade opacity from 0 to 1; -1 means no fade is running and drawFade draws nothing.
     */
    private float fadeAlpha;
    /**
     * Text length the balance bar was last sized for; resizeBetBar recomputes only when it
     * changes.
     */
    private int lastTextLength;
    /**
     * Swipe start point; -1 means no swipe is being tracked.
     */
    private float swipeStartX;
    private float swipeY;
    /**
     * True from startTransition until the task posted by finishTransition runs. It makes drawFade
     * fade in instead of out, and it holds back the session dialogs in draw.
     */
    private boolean transitioning;
    private PanelMode nextMode;
    private PanelMode previousMode;
    /**
     * Tab underline animation, addressed by tab index; startTransition and the tab builders set
     * its target.
     */
    public Tween highlight;
    private SocialBettingGame game;

    public void onHide() {
    }

    /**
     * Runs the mode switch through postRunnable, so changeMode, which may clear and rebuild the
     * stage, runs outside the draw call that reached full opacity. Input comes back only here,
     * after startTransition removed it. The underline is switched off for Profile, Mail and
     * Tourney and on for every other mode.
     */
    private void finishTransition() {
        Gdx.app.postRunnable(() -> {
            Gdx.input.setInputProcessor(game.inputMultiplexer);
            changeMode(nextMode);
            transitioning = false;
            if (mode != PanelMode.Profile && mode != PanelMode.Mail && mode != PanelMode.Tourney) {
                highlight.activate();
            } else {
                highlight.deactivate();
            }
        });
    }

    /**
     * Height from the screen bottom that page content should stay above. An open notification
     * panel wins, then an open action panel. Otherwise ChatList gives 100, a built tab strip gives
     * 190 (the tab height) and no tabs gives 50, which matches the 50-pixel edge of the bottom
     * strip left showing when draw lowers it by 140.
     */
    public float getBottomInset() {
        if (game.notificationPanel.active) {
            return game.notificationPanel.getAnchorY();
        }
        if (game.actionPanel.active) {
            return game.actionPanel.getMessageY();
        }
        if (this.mode == PanelMode.ChatList) {
            return 100.0F;
        }
        return (this.tabs == null || this.tabs.length == 0) ? 50.0F : 190.0F;
    }

    /**
     * Creates every top-bar button once; refreshLayout later only adds them to the stage. Each
     * setBounds call widens the touch area around the drawn sprite: the 48x48 menu button gets 26
     * pixels per side for a 100x100 hit box, and the others get 10 per side. The fade and swipe
     * fields start at -1, meaning inactive.
     */
    public MainMenuPanel(SocialBettingGame game) {
        this.game = game;
        this.swipeStartX = -1.0F;
        this.swipeY = -1.0F;
        this.fadeAlpha = -1.0F;
        SocialBettingGame.findRegion("icon_bet_count");
        this.barPatch = new NinePatch(SocialBettingGame.findRegion("bar1"), 10, 10, 10, 10);
        this.menuButton = new SpriteButton(SocialBettingGame.findRegion("but_menu"), 32.0F, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 85.0F, 48.0F, 48.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click always navigates back, whichever icon showBackButton or showMenuButton
                // has set.
                game.navigateBack();
            }
        });
        menuButton.setBounds(menuButton.getX() - 26.0F, menuButton.getY() - 26.0F, menuButton.getWidth() + 52.0F, menuButton.getHeight() + 52.0F);
        showMenuButton();
        // The shop button and the balance bar both open dialog 10 with argument 0; the gem bar
        // passes 1.
        this.shopButton = new SpriteButton(SocialBettingGame.findRegion("but_shop"), SocialBettingGame.virtualWidth - 143, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 101.0F, 143.0F, 72.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(10, new int[]{0});
            }
        });
        this.shopButton.setBounds(this.shopButton.getX() - 10.0F, this.shopButton.getY() - 10.0F, this.shopButton.getWidth() + 20.0F, this.shopButton.getHeight() + 20.0F);
        this.rulesButton = new SpriteButton(SocialBettingGame.findRegion("but_rules"), SocialBettingGame.virtualWidth - 103, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 193.0F, 70.0F, 70.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Rules and chat act only in real mode; outside it, refreshLayout never puts these
                // buttons on the stage either.
                if (game.isRealMode()) {
                    MainMenuPanel.this.startTransition(PanelMode.Term);
                    MainMenuPanel.this.rulesButton.cancelPress();
                }

            }
        });
        this.rulesButton.setBounds(this.rulesButton.getX() - 10.0F, this.rulesButton.getY() - 10.0F, this.rulesButton.getWidth() + 20.0F, this.rulesButton.getHeight() + 20.0F);
        this.chatButton = new SpriteButton(SocialBettingGame.findRegion("but_chat"), SocialBettingGame.virtualWidth - 103, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 283.0F, 70.0F, 70.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.isRealMode()) {
                    saveMode();
                    // Level 3 and above opens the chat list through navigationPanel's transition;
                    // lower levels open the player's own club chat directly, with no mode change.
                    if (game.session.getLevel() >= 3) {
                        game.navigationPanel.startTransition(PanelMode.ChatList);
                    } else {
                        game.chatPage.openChat(game.session.getUserId(), game.session.getClubId());
                        game.chatPage.setChatInfo(game.session.getName(), game.session.getClubId(), game.session.getIconIndex(), game.session.getAvatarId(), game.session.getFrameIndex(), true);
                    }

                    MainMenuPanel.this.chatButton.cancelPress();
                }

            }
        });
        this.chatButton.setBounds(this.chatButton.getX() - 10.0F, this.chatButton.getY() - 10.0F, this.chatButton.getWidth() + 20.0F, this.chatButton.getHeight() + 20.0F);
        // Balance bar. draw sets its text and tint every frame, and resizeBetBar makes its width
        // follow the text.
        this.betBar = new SpriteButton(SocialBettingGame.findRegion("bar1"), SocialBettingGame.virtualWidth - 383, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 90.0F, 260.0F, 50.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(10, new int[]{0});
            }
        });
        this.betBar.setBounds(this.betBar.getX() - 10.0F, this.betBar.getY() - 10.0F, this.betBar.getWidth() + 20.0F, this.betBar.getHeight() + 20.0F);
        this.betBar.setPatch(this.barPatch);
        // Text element whose content draw replaces every frame.
        this.betBar.addText("", 30.0F, Color.WHITE).setFontIndex(1);
        this.betBar.addElement(game.iconCoin, -30, -5, 69, 61, 1).setFlip(true, true);
        this.betBar.addElement(game.iconBucks, -30, -5, 69, 61, 2).setFlip(true, true);
        this.secondBar = new SpriteButton(SocialBettingGame.findRegion("bar1"), SocialBettingGame.virtualWidth - 617, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 90.0F, 260.0F, 50.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(10, new int[]{1});
            }
        });
        this.secondBar.setBounds(this.secondBar.getX() - 10.0F, this.secondBar.getY() - 10.0F, this.secondBar.getWidth() + 20.0F, this.secondBar.getHeight() + 20.0F);
        this.secondBar.setPatch(this.barPatch);
        this.secondBar.addText("", 30.0F, SocialBettingGame.colorPink).setFontIndex(1);
        this.secondBar.addElement(game.iconGem, -30, -5, 69, 61).setFlip(true, true);
        // The action depends on the tourney status: 0 and 2 open dialogs 31 and 33, 1 opens the
        // Tourney screen, and any other value does nothing.
        this.eventButton = new SpriteButton(SocialBettingGame.findRegion("but_event"), SocialBettingGame.virtualWidth - 218, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 210.0F, 192.0F, 88.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (game.session.getTourney().getStatus() == 0) {
                    game.dialogManager.showDialog(31);
                } else if (game.session.getTourney().getStatus() == 1) {
                    MainMenuPanel.this.startTransition(PanelMode.Tourney);
                } else if (game.session.getTourney().getStatus() == 2) {
                    game.dialogManager.showDialog(33);
                }

            }
        });
        // Second-layer element; draw switches the button to layer 2 when the tourney state is 3.
        this.eventButton.addElement(SocialBettingGame.findRegion("but_event_end"), 2);
        this.eventButton.addText("", 28.0F, 0.0F, 42.0F, 192.0F, Color.WHITE, 1, 1, false);
        this.highlight = new Tween();
    }

    // Widens the balance bar to fit its text and shifts the second bar along with it.
    private void resizeBetBar() {
        // Called every frame from draw, but recomputes only when the text length differs from the
        // cached one; a change of digits at the same length keeps the old width.
        int currentLength = this.betBar.getBase().getText().length();
        if (this.lastTextLength != currentLength) {
            this.lastTextLength = currentLength;
            // Width is the text width plus 120, at least 260, and the right edge stays 123 pixels
            // from the screen edge. A width of 260 gives x = virtualWidth - 383, as in the
            // constructor; text 200 wide gives 320 and x = virtualWidth - 443.
            int width = TextRenderer.measureWidthAt(this.betBar.getBase().getText(), 30.0F, 1) + 120;
            if (width < 260) {
                width = 260;
            }

            this.betBar.setSpriteBounds(SocialBettingGame.virtualWidth - width - 123, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 90.0F, width, 50.0F);
            this.betBar.setBounds(this.betBar.getX() - 10.0F, this.betBar.getY() - 10.0F, this.betBar.getWidth() + 20.0F, this.betBar.getHeight() + 20.0F);
            // Elements are rebuilt for the new size. The re-added text starts empty, and draw sets
            // it again before each later call.
            this.betBar.clearElements();
            this.betBar.addText("", 30.0F, Color.WHITE).setFontIndex(1);
            this.betBar.addElement(this.game.iconCoin, -30, -5, 69, 61, 1).setFlip(true, true);
            this.betBar.addElement(this.game.iconBucks, -30, -5, 69, 61, 2).setFlip(true, true);
            // The gem bar follows the balance bar's left edge at a fixed offset of 295, then moves
            // 10 left, the same margin as the other hit areas.
            this.secondBar.setPositionX(this.betBar.getX() - 295.0F);
            this.secondBar.setX(this.secondBar.getX() - 10.0F);
        }
    }

    /**
     * Real mode has Bets, Line and Live, plus a fourth Control tab for club members; other modes
     * have five tabs, ending with Media and Clubs.
     */
    private void buildDefaultTabs() {
        int count;
        if (game.isRealMode()) {
            count = this.game.session.isClubMember() ? 4 : 3;
        } else {
            count = 5;
        }

        // Tabs are at most 360 wide and the row is centred. With virtualWidth 1440 and three tabs,
        // each is 360 and startX is 180; with five tabs, each is 288 and startX is 0. largeIconX
        // and smallIconX centre the 150-wide and 70-wide icons inside a tab.
        int tabWidth = Math.min(SocialBettingGame.virtualWidth / count, 360);
        int startX = (SocialBettingGame.virtualWidth - tabWidth * count) / 2;
        int largeIconX = (tabWidth - 150) / 2;
        int smallIconX = (tabWidth - 70) / 2;
        this.tabs = new SpriteButton[count];

        for (int cursor = 0; cursor < this.tabs.length; ++cursor) {
            // Copies the loop variable because the listener needs an effectively final value.
            int index = cursor;
            this.tabs[cursor] = new SpriteButton(game.blackRegion, startX + cursor * tabWidth, 0.0F, tabWidth, 190.0F, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Tabs 0 to 2 start transitions. In real mode, tab 3 opens Owner only for club
                    // members; outside real mode, tab 3 opens dialog 43.
                    if (index == 0) {
                        MainMenuPanel.this.startTransition(PanelMode.Bets);
                    } else if (index == 1) {
                        MainMenuPanel.this.startTransition(PanelMode.Line);
                    } else if (index == 2) {
                        MainMenuPanel.this.startTransition(PanelMode.Live);
                    } else if (MainMenuPanel.this.game.isRealMode()) {
                        if (MainMenuPanel.this.game.session.isClubMember() && index == 3) {
                            MainMenuPanel.this.startTransition(PanelMode.Owner);
                        }
                    } else if (index == 3) {
                        MainMenuPanel.this.game.dialogManager.showDialog(43);
                    } else if (index == 4) {
                        // Guests get a dialog instead of the Club screen. switchTab follows
                        // the same rule when swiping right from Live.
                        if (MainMenuPanel.this.game.session.isGuest()) {
                            MainMenuPanel.this.game.dialogManager.showDialog(29, new int[]{2});
                        } else {
                            MainMenuPanel.this.startTransition(PanelMode.Club);
                        }
                    }

                }
            });
            // Added to the stage with a clear colour for input; draw paints each tab itself
            // through tabs[i].draw(batch).
            this.tabs[cursor].setColor(SocialBettingGame.colorClear);
            SocialBettingGame.stage.addActor(this.tabs[cursor]);
        }

        // The tab of the current mode gets white text and the large icon; all others get gray text
        // and the small disabled icon. Tabs 3 and 4 are always gray in this row.
        this.tabs[0].addText(LocalizedStrings.tabBets.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, this.mode == PanelMode.Bets ? Color.WHITE : SocialBettingGame.colorGray, 1, 1, false);
        this.tabs[1].addText(LocalizedStrings.tabLine.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, this.mode == PanelMode.Line ? Color.WHITE : SocialBettingGame.colorGray, 1, 1, false);
        this.tabs[2].addText(LocalizedStrings.tabLive.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, this.mode == PanelMode.Live ? Color.WHITE : SocialBettingGame.colorGray, 1, 1, false);
        if (this.mode == PanelMode.Bets) {
            this.tabs[0].addElement(SocialBettingGame.findRegion("icon_down_bets"), largeIconX, 87, 150, 97);
        } else {
            this.tabs[0].addElement(SocialBettingGame.findRegion("icon_down_bets_dis"), smallIconX, 96, 70, 70);
        }

        if (this.mode == PanelMode.Line) {
            this.tabs[1].addElement(SocialBettingGame.findRegion("icon_down_line"), largeIconX, 87, 150, 97);
        } else {
            this.tabs[1].addElement(SocialBettingGame.findRegion("icon_down_line_dis"), smallIconX, 96, 70, 70);
        }

        if (this.mode == PanelMode.Live) {
            this.tabs[2].addElement(SocialBettingGame.findRegion("icon_down_live"), largeIconX, 87, 150, 97);
        } else {
            this.tabs[2].addElement(SocialBettingGame.findRegion("icon_down_live_dis"), smallIconX, 96, 70, 70);
        }

        if (game.isRealMode()) {
            if (this.game.session.isClubMember()) {
                this.tabs[3].addText(LocalizedStrings.tabControl.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, SocialBettingGame.colorGray, 1, 1, false);
                this.tabs[3].addElement(SocialBettingGame.findRegion("icon_down_control_dis"), smallIconX, 96, 70, 70);
            }
        } else {
            this.tabs[3].addText(LocalizedStrings.tabMedia.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, SocialBettingGame.colorGray, 1, 1, false);
            this.tabs[4].addText(LocalizedStrings.tabClubs.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, SocialBettingGame.colorGray, 1, 1, false);
            this.tabs[3].addElement(SocialBettingGame.findRegion("icon_down_media_dis"), smallIconX, 96, 70, 70);
            this.tabs[4].addElement(SocialBettingGame.findRegion("icon_down_clubs_dis"), smallIconX, 96, 70, 70);
        }

    }

    /**
     * Tab row for Club and Rating: Social leads to Live, Join and Create open dialogs, and only
     * Rating and Clubs can show as current.
     */
    private void buildSocialTabs() {
        int count = 5;
        int tabWidth = Math.min(SocialBettingGame.virtualWidth / count, 360);
        int startX = (SocialBettingGame.virtualWidth - tabWidth * count) / 2;
        int largeIconX = (tabWidth - 150) / 2;
        int smallIconX = (tabWidth - 70) / 2;
        this.tabs = new SpriteButton[count];

        for (int cursor = 0; cursor < this.tabs.length; ++cursor) {
            int index = cursor;
            this.tabs[cursor] = new SpriteButton(game.blackRegion, startX + cursor * tabWidth, 0.0F, tabWidth, 190.0F, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (index == 0) {
                        MainMenuPanel.this.startTransition(PanelMode.Live);
                    } else if (index == 1) {
                        MainMenuPanel.this.game.dialogManager.showDialog(2);
                    } else if (index == 2) {
                        MainMenuPanel.this.startTransition(PanelMode.Rating);
                    } else if (index == 3) {
                        // Create opens dialog 4 while getClubOwnerCount is below 3, and dialog 20
                        // with argument 6 from 3 on.
                        if (MainMenuPanel.this.game.session.getClubOwnerCount() < 3) {
                            MainMenuPanel.this.game.dialogManager.showDialog(4);
                        } else {
                            MainMenuPanel.this.game.dialogManager.showDialog(20, new int[]{6});
                        }
                    } else if (index == 4) {
                        MainMenuPanel.this.startTransition(PanelMode.Club);
                    }

                }
            });
            this.tabs[cursor].setColor(SocialBettingGame.colorClear);
            SocialBettingGame.stage.addActor(this.tabs[cursor]);
        }

        this.tabs[0].addText(LocalizedStrings.tabSocial.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, SocialBettingGame.colorGray, 1, 1, false);
        this.tabs[1].addText(LocalizedStrings.tabJoin.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, SocialBettingGame.colorGray, 1, 1, false);
        this.tabs[2].addText(LocalizedStrings.tabRating.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, this.mode == PanelMode.Rating ? Color.WHITE : SocialBettingGame.colorGray, 1, 1, false);
        this.tabs[3].addText(LocalizedStrings.tabCreate.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, SocialBettingGame.colorGray, 1, 1, false);
        this.tabs[4].addText(LocalizedStrings.tabClubs.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, this.mode == PanelMode.Club ? Color.WHITE : SocialBettingGame.colorGray, 1, 1, false);
        if (this.mode == PanelMode.Rating) {
            this.tabs[2].addElement(SocialBettingGame.findRegion("icon_down_rating"), largeIconX, 87, 150, 97);
        } else {
            this.tabs[2].addElement(SocialBettingGame.findRegion("icon_down_rating_dis"), smallIconX, 96, 70, 70);
        }

        if (this.mode == PanelMode.Club) {
            this.tabs[4].addElement(SocialBettingGame.findRegion("icon_down_clubs"), largeIconX, 87, 150, 97);
        } else {
            this.tabs[4].addElement(SocialBettingGame.findRegion("icon_down_clubs_dis"), smallIconX, 96, 70, 70);
        }

        this.tabs[0].addElement(SocialBettingGame.findRegion("icon_down_social_dis"), smallIconX, 96, 70, 70);
        this.tabs[1].addElement(SocialBettingGame.findRegion("icon_down_join_dis"), smallIconX, 96, 70, 70);
        this.tabs[3].addElement(SocialBettingGame.findRegion("icon_down_create_dis"), smallIconX, 96, 70, 70);
    }

    /**
     * Swipes work only in the modes that have a neighbour in switchTab, and only while the popup
     * page is closed.
     */
    private boolean isTabMode() {
        return (this.mode == PanelMode.Line || this.mode == PanelMode.Live || this.mode == PanelMode.Bets || this.mode == PanelMode.Club || this.mode == PanelMode.Rating) && !this.game.popupPage.active;
    }

    public boolean isLiveMode() {
        return this.mode == PanelMode.Live;
    }

    /**
     * Removes the tab actors from the stage but keeps the array; callers then assign an empty
     * array so draw sees no tabs.
     */
    public void clearTabs() {
        if (this.tabs != null) {
            for (SpriteButton button : this.tabs) {
                button.remove();
            }
        }

    }

    /**
     * Copy of the current mode kept apart from previousMode, which every changeMode overwrites.
     */
    public void saveMode() {
        this.savedMode = this.mode;
    }

    /**
     * Switches straight back, without the fade. previousMode becomes the mode just left, so
     * repeated calls swap between the same two modes: after Line to Club, goBack gives Line and a
     * second goBack gives Club.
     */
    public void goBack() {
        this.changeMode(this.previousMode);
    }

    /**
     * Setting menuOpen to false hides the unread-mail alert drawn on this button.
     */
    public void showBackButton() {
        this.menuOpen = false;
        this.menuButton.setRegion(SocialBettingGame.findRegion("but_back"));
    }

    public void showMenuButton() {
        this.menuOpen = true;
        this.menuButton.setRegion(SocialBettingGame.findRegion("but_menu"));
    }

    /**
     * Rebuilds what the panel owns on the stage for the current mode. Term, Chat and ChatList get
     * no tabs; Owner gets tabs only in owner page mode 2; Mail gets one tab; Club and Rating get
     * the social row; every other mode gets the default row. The bars and shop are left off in
     * Club, Mail and Term. The rules, chat and event buttons are also left off in Bets, Profile
     * and Rating, and while the popup page is open.
     */
    public void refreshLayout() {
        addMenuButton();
        clearTabs();
        // Empty rather than null, so later reads of tabs.length still work when no builder runs.
        this.tabs = new SpriteButton[0];
        if (this.mode != PanelMode.Term && this.mode != PanelMode.Chat && this.mode != PanelMode.ChatList) {
            if (this.mode == PanelMode.Owner) {
                if (this.game.ownerPage.mode == 2) {
                    buildOwnerTabs();
                }
            } else if (this.mode == PanelMode.Mail) {
                buildMailTabs();
            } else if (this.mode != PanelMode.Club && this.mode != PanelMode.Rating) {
                buildDefaultTabs();
            } else {
                buildSocialTabs();
            }
        }

        if (ObjectMatcher.matchesAny(this.mode, PanelMode.Bets, PanelMode.Line, PanelMode.Live)) {
            SocialBettingGame.stage.addActor(this.game.betsPage.totalButton);
        }

        if (this.mode != PanelMode.Club && this.mode != PanelMode.Mail && this.mode != PanelMode.Term) {
            SocialBettingGame.stage.addActor(this.betBar);
            SocialBettingGame.stage.addActor(this.shopButton);
            SocialBettingGame.stage.addActor(this.secondBar);
            if (!this.game.popupPage.active && this.mode != PanelMode.Bets && this.mode != PanelMode.Profile && this.mode != PanelMode.Rating) {
                if (this.game.isRealMode()) {
                    if (this.mode != PanelMode.Chat && this.mode != PanelMode.ChatList) {
                        SocialBettingGame.stage.addActor(this.rulesButton);
                        SocialBettingGame.stage.addActor(this.chatButton);
                    }
                } else if (this.mode != PanelMode.Tourney) {
                    SocialBettingGame.stage.addActor(this.eventButton);
                }
            }

            // Layer 2 shows the bucks icon and layer 1 the coin icon, the layer numbers those
            // icons were given in the constructor and resizeBetBar.
            this.betBar.setLayer(this.game.isRealMode() ? 2 : 1);
        }

    }

    public void addMenuButton() {
        SocialBettingGame.stage.addActor(this.menuButton);
    }

    /**
     * Forms reached from a screen without the panel (the auth page) get the back button on stage.
     */
    public void reset() {
        showBackButton();
        addMenuButton();
    }

    /**
     * Takes the tabs and the menu button off the stage while a panel or page covers them.
     */
    public void hide() {
        clearTabs();
        this.tabs = new SpriteButton[0];
        this.menuButton.remove();
    }

    /**
     * This restacks the fixed parts above the page content in a set order, with the shop button
     * ending on top. Any open numpad and award banner are raised above them.
     */
    public void updateAll() {
        if (this.game.notificationPanel.active) {
            this.game.notificationPanel.bringToFront();
        }

        this.game.betsPage.totalButton.moveToFront();

        // Tabs are raised before the bars and buttons, so the later moveToFront calls leave those
        // above the tabs.
        for (int index = 0; index < this.tabs.length; ++index) {
            this.tabs[index].moveToFront();
        }

        this.secondBar.moveToFront();
        this.betBar.moveToFront();
        this.menuButton.moveToFront();
        this.chatButton.moveToFront();
        this.rulesButton.moveToFront();
        this.eventButton.moveToFront();
        this.shopButton.moveToFront();
        if (this.game.toastPanel.isOpen()) {
            this.game.toastPanel.raiseAboveAll();
        }

        if (this.game.headerPanel.isActive()) {
            this.game.headerPanel.reset();
        }

    }

    /**
     * Switches mode at once, with no fade and no input block; callers that want the fade use
     * startTransition, which ends here. The notification panel is closed and the popup page flag
     * is cleared first. Line and Live only reselect the live page's current sport, and each other
     * listed mode tells its page to show or reload. Loading, Media and anything unlisted clear the
     * whole stage and call refreshLayout here.
     */
    public void changeMode(PanelMode newMode) {
        this.game.notificationPanel.close();
        this.previousMode = this.mode;
        this.mode = newMode;
        this.game.popupPage.active = false;
        if (this.mode != PanelMode.Line && this.mode != PanelMode.Live) {
            if (this.mode == PanelMode.Bets) {
                // Bets opens on bets page tab 4 when pendingCount is above zero, and on tab 0
                // otherwise.
                this.game.betsPage.setSelectedTab(this.pendingCount > 0 ? 4 : 0);
            } else if (this.mode == PanelMode.Club) {
                this.game.clubPage.reload();
            } else if (this.mode == PanelMode.Mail) {
                this.game.mailPage.show();
            } else if (this.mode == PanelMode.Term) {
                this.game.termPage.reload();
            } else if (this.mode == PanelMode.Chat) {
                this.game.chatPage.show2();
            } else if (this.mode == PanelMode.Owner) {
                // Owner resets its page to mode 0 and finishes the slider animation at once.
                this.game.ownerPage.selectMode(0);
                this.game.ownerPage.sliderAnimation.complete();
            } else if (this.mode == PanelMode.Rating) {
                this.game.ratingPage.reload();
            } else if (this.mode == PanelMode.Profile) {
                this.game.profilePage.show();
            } else if (this.mode == PanelMode.Tourney) {
                this.game.tourneyPage.show();
            } else if (this.mode == PanelMode.ChatList) {
                this.game.chatListPage.show();
            } else {
                SocialBettingGame.stage.clear();
                this.refreshLayout();
            }
        } else {
            this.game.livePage.selectSport(this.game.livePage.selectedSport);
        }

    }

    /**
     * Three tabs for the owner page's sub modes; refreshLayout calls this only while
     * ownerPage.mode is 2. A click sets the sub mode and rebuilds the layout, which turns the
     * chosen tab white and moves the underline target to it.
     */
    public void buildOwnerTabs() {
        int tabWidth = Math.min(SocialBettingGame.virtualWidth / 3, 360);
        int startX = (SocialBettingGame.virtualWidth - tabWidth * 3) / 2;
        int largeIconX = (tabWidth - 150) / 2;
        int smallIconX = (tabWidth - 70) / 2;
        this.tabs = new SpriteButton[3];

        for (int cursor = 0; cursor < this.tabs.length; ++cursor) {
            int index = cursor;
            this.tabs[cursor] = new SpriteButton(game.blackRegion, startX + cursor * tabWidth, 0.0F, tabWidth, 190.0F, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    MainMenuPanel.this.game.ownerPage.setSubMode(index);
                    refreshLayout();
                }
            });
            this.tabs[cursor].setColor(SocialBettingGame.colorClear);
            SocialBettingGame.stage.addActor(this.tabs[cursor]);
        }

        this.tabs[0].addText(LocalizedStrings.tabHistory.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, this.game.ownerPage.subMode == 0 ? Color.WHITE : SocialBettingGame.colorGray, 1, 1, false);
        this.tabs[1].addText(LocalizedStrings.tabGive.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, this.game.ownerPage.subMode == 1 ? Color.WHITE : SocialBettingGame.colorGray, 1, 1, false);
        this.tabs[2].addText(LocalizedStrings.tabTake.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, this.game.ownerPage.subMode == 2 ? Color.WHITE : SocialBettingGame.colorGray, 1, 1, false);
        if (this.game.ownerPage.subMode == 0) {
            this.tabs[0].addElement(SocialBettingGame.findRegion("icon_down_history"), largeIconX, 87, 150, 97);
        } else {
            this.tabs[0].addElement(SocialBettingGame.findRegion("icon_down_history_dis"), smallIconX, 96, 70, 70);
        }

        if (this.game.ownerPage.subMode == 1) {
            this.tabs[1].addElement(SocialBettingGame.findRegion("icon_down_give"), largeIconX, 87, 150, 97);
        } else {
            this.tabs[1].addElement(SocialBettingGame.findRegion("icon_down_give_dis"), smallIconX, 96, 70, 70);
        }

        if (this.game.ownerPage.subMode == 2) {
            this.tabs[2].addElement(SocialBettingGame.findRegion("icon_down_take"), largeIconX, 87, 150, 97);
        } else {
            this.tabs[2].addElement(SocialBettingGame.findRegion("icon_down_take_dis"), smallIconX, 96, 70, 70);
        }

        this.highlight.setTarget(this.game.ownerPage.subMode);
    }

    /**
     * The mail alert sits 63 right and 57 up from the menu button's hit-area corner.
     */
    public void drawTopBar(SpriteBatch batch) {
        this.menuButton.draw(batch);
        if (this.game.session.hasUnreadMail() && this.menuOpen) {
            this.game.drawAlertIcon(this.menuButton.getX() + 63.0F, this.menuButton.getY() + 57.0F);
        }

    }

    /**
     * Draws the panel each frame and advances its timers, so deltaTime drives the fade, the alert
     * banner and the underline. The order is top bar, session dialogs, bars and buttons, fade,
     * bottom bar, and finally the tab strip on top.
     */
    public void draw(SpriteBatch batch, float deltaTime) {
        this.drawTopBar(batch);
        // Session requests open at most one dialog per frame, suspension first, and none while a
        // transition runs.
        if (!this.transitioning) {
            if (this.game.session.isSuspended()) {
                this.game.session.setSuspended(false);
                this.game.dialogManager.openProfile(this.game.session.getClubId(), this.game.session.getName(), this.game.session.getAccountColor(), this.game.session.getAccountIcon());
            } else if (this.game.session.hasPendingTake()) {
                this.game.session.decreaseReqAccept();
                this.game.dialogManager.openTakeDialog(this.game.session.getUserId(), this.game.session.getUsername());
            }
        }

        // Term keeps only the menu button and the fade; no bars or tab strip are drawn.
        if (this.mode == PanelMode.Term) {
            this.drawFade(batch, deltaTime);
            return;
        }

        if (this.mode != PanelMode.Club && this.mode != PanelMode.Mail) {
            if (this.game.isRealMode()) {
                // In real mode the bar turns red while energy is below the cap, which is
                // getMaxEnergy below level 2 and 100 from level 2 on. Outside real mode the
                // balance is compared with SocialBettingGame.bannerHeight.
                this.betBar.getBase().setTint(this.game.session.getEnergy() < (this.game.session.getLevel() < 2 ? this.game.session.getMaxEnergy() : 100) ? Color.RED : SocialBettingGame.colorGreen);
                this.betBar.getBase().setText(this.game.session.getBucksText());
            } else {
                this.betBar.getBase().setTint(this.game.session.getBalance() < SocialBettingGame.bannerHeight ? Color.RED : SocialBettingGame.colorYellow);
                this.betBar.getBase().setText(TextRenderer.groupDigits(this.game.session.getBalance()));
            }

            this.secondBar.getBase().setText(TextRenderer.groupDigits(this.game.session.getGems()));
            this.resizeBetBar();
            this.betBar.draw(batch);
            this.shopButton.draw(batch);
            this.secondBar.draw(batch);
            // Uses the same conditions refreshLayout uses to put these buttons on stage, so the
            // buttons drawn are the ones that take input.
            if (!this.game.popupPage.active && this.mode != PanelMode.Bets && this.mode != PanelMode.Profile && this.mode != PanelMode.Rating) {
                if (this.game.isRealMode()) {
                    if (this.mode != PanelMode.Chat && this.mode != PanelMode.ChatList) {
                        this.rulesButton.draw(batch);
                        this.chatButton.draw(batch);
                        if (this.game.session.hasNewMail()) {
                            this.game.drawAlertIcon(this.chatButton.getX() + 62.0F, this.chatButton.getY() + 62.0F);
                        }
                    }
                } else {
                    // Shown only while the tourney has started; hasParent skips the button
                    // whenever refreshLayout left it off the stage, as in Tourney.
                    this.eventButton.setVisible(this.game.session.getTourney().isStarted());
                    if (this.eventButton.isVisible() && this.eventButton.hasParent()) {
                        // State 3 switches it to layer 2 with white date text; other states use
                        // layer 1 and black text.
                        this.eventButton.setLayer(this.game.session.getTourney().getState() == 3 ? 2 : 1);
                        this.eventButton.getAccent().setTint(this.game.session.getTourney().getState() == 3 ? Color.WHITE : Color.BLACK);
                        this.eventButton.getAccent().setText(this.game.session.getTourney().getDate());
                        this.eventButton.draw(batch);
                        if (this.game.session.getTourney().isPending() && this.game.navigationPanel.mode != PanelMode.Tourney) {
                            this.game.drawArrowIcon(this.eventButton.getX() - 39.0F, this.eventButton.getY() + 15.0F);
                        }
                    }
                }
            }
        }

        this.drawFade(batch, deltaTime);
        // A new alert result is shown for three seconds before the pending count returns.
        if (this.game.isRealMode() && this.notifyTimer <= 0.0F && this.game.session.getAlertCount() != 0) {
            this.notifyValue = this.game.session.getAlertCount();
            this.game.session.clearAlert();
            this.notifyTimer = 3.0F;
        } else if (this.notifyTimer > 0.0F) {
            this.notifyTimer -= deltaTime;
        }

        if (ObjectMatcher.matchesAny(this.mode, PanelMode.Bets, PanelMode.Line, PanelMode.Live)) {
            if (this.mode == PanelMode.Bets) {
                // In Bets the bar is not drawn while the slip tab (4) draws its own, unless the
                // popup page is open.
                if (this.game.betsPage.selectedTab != 4 || this.game.popupPage.active) {
                    this.game.betsPage.renderBottomBar(batch, deltaTime, 210.0F);
                }
            } else {
                this.game.betsPage.renderBottomBar(batch, deltaTime, 210.0F);
            }
        }

        if (this.mode == PanelMode.Tourney) {
            this.game.tourneyPage.drawHeader(batch);
        }

        // The bottom strip is 190 high; without tabs it is pushed 140 below the screen so only a
        // 50-pixel edge shows.
        batch.draw(this.game.buttonMainBack1, 0.0F, this.tabs.length > 0 ? 0.0F : -140.0F, SocialBettingGame.virtualWidth, 190.0F);
        if (this.tabs.length > 0) {
            float notifyX;
            float statusY;
            int index;
            // Banner over the first tab. While notifyTimer runs, it shows the captured result on
            // status bar 1 or 2. Otherwise, in real mode with getAlertNumber above zero, it shows
            // bar 0 with the pending label, the number and a loading icon.
            if (this.game.isRealMode() && this.game.session.getAlertNumber() > 0 || this.notifyTimer > 0.0F) {
                // getX(1) and getY(2) are the libGDX centre and top alignments, so the 238-wide
                // banner is centred on tab 0, one pixel below its top.
                statusY = this.tabs[0].getY(2) - 1.0F;
                notifyX = this.tabs[0].getX(1) - 119.0F;
                batch.draw(this.game.betsPage.statusBars[this.notifyTimer > 0.0F ? (this.notifyValue == 1 ? 1 : 2) : 0], notifyX, statusY, 238.0F, 35.0F);
                if (this.notifyTimer > 0.0F) {
                    TextRenderer.drawText(this.notifyValue == 1 ? LocalizedStrings.notifyTextOne : LocalizedStrings.notifyTextOther, 24.0F, notifyX, statusY + 28.0F, 238.0F, Color.WHITE, 1, false);
                } else {
                    TextRenderer.drawText(LocalizedStrings.pendingLabel, 24.0F, notifyX + 88.0F, statusY + 28.0F, SocialBettingGame.colorHaze);
                    TextRenderer.drawText("" + this.game.session.getAlertNumber(), 24.0F, notifyX + 29.0F, statusY + 28.0F, 48.0F, Color.WHITE, 1, 1, false);
                    this.game.drawLoadIcon(notifyX + 187.0F, statusY + 4.0F);
                }
            }

            for (index = 0; index < this.tabs.length; ++index) {
                this.tabs[index].draw(batch);
                // Dividers are 9 wide and centred on each tab's left edge, plus the last tab's
                // right edge (getX(16)). An outer divider is skipped within 50 pixels of the
                // screen side: three 360 tabs from x 180 on a 1440 screen show both outer
                // dividers, and five tabs from 0 show neither.
                if (index > 0 || this.tabs[index].getX() > 50.0F) {
                    batch.draw(this.game.blickEffect, this.tabs[index].getX() - 4.5F, this.tabs[index].getY() + 25.0F, 9.0F, 160.0F);
                }

                if (index == this.tabs.length - 1 && this.tabs[index].getX(16) + 50.0F < SocialBettingGame.virtualWidth) {
                    batch.draw(this.game.blickEffect, this.tabs[index].getX(16) - 4.5F, this.tabs[index].getY() + 25.0F, 9.0F, 160.0F);
                }
            }

            // The underline moves between the spans of the previous and target tabs, inset 15 on
            // each side, and is drawn 5 high just under the target tab's top. startTransition
            // switches the tween off when either index is past the current tabs.
            if (this.highlight.isActive()) {
                this.highlight.update(deltaTime, this.tabs[this.highlight.getPrevious()].getX() + 15.0F, this.tabs[this.highlight.getPrevious()].getX(16) - 15.0F, this.tabs[this.highlight.getTarget()].getX() + 15.0F, this.tabs[this.highlight.getTarget()].getX(16) - 15.0F);
                batch.draw(this.game.buttonMainSlider, this.highlight.getPosition(), this.tabs[this.highlight.getTarget()].getY(2) - 5.0F, this.highlight.getDelta(), 5.0F);
            }

            // Tab 0 carries the bet alert icon and the red pendingCount in the bet-related modes
            // and in Profile and Media.
            if (ObjectMatcher.matchesAny(this.mode, PanelMode.Bets, PanelMode.Line, PanelMode.Live, PanelMode.Profile, PanelMode.Media)) {
                if (this.game.session.hasBetAlert()) {
                    this.game.drawAlertIcon(this.tabs[0].getX(1) - 60.0F, this.tabs[0].getY() + 148.0F);
                }

                if (this.pendingCount > 0) {
                    TextRenderer.drawText("" + this.pendingCount, 24.0F, this.tabs[0].getX(1) + 37.0F, this.tabs[0].getY() + 130.0F, 0.0F, Color.RED, 1, 1);
                }
            }

        }
    }

    /**
     * A swipe may start only inside a vertical band above y 250 and below virtualHeight - 650,
     * which excludes the 190-high tab strip at the bottom.
     */
    public void beginSwipe(float mx, float my) {
        if (this.isTabMode() && my < SocialBettingGame.virtualHeight - 650 && my > 250.0F) {
            this.swipeStartX = mx;
            this.swipeY = my;
        }

    }

    /**
     * A finished swipe must stay within 30 pixels vertically and move more than 100 sideways. A
     * start x of 500 ending at 380 gives dx -120 and switchTab(1), the next tab to the right;
     * dragging right goes to the previous tab.
     */
    public void endSwipe(float mx, float my) {
        if (this.isTabMode() && this.swipeStartX != -1.0F && this.swipeY != -1.0F && Math.abs(my - this.swipeY) < 30.0F) {
            float dx = mx - this.swipeStartX;
            if (dx > 100.0F) {
                this.switchTab(-1);
            } else if (dx < -100.0F) {
                this.switchTab(1);
            }
        }

    }

    /**
     * Vertical drift of 30 or more drops the tracked start, so endSwipe ignores this touch.
     */
    public void moveSwipe(float x, float y) {
        if (this.isTabMode() && Math.abs(y - this.swipeY) >= 30.0F) {
            this.swipeStartX = -1.0F;
        }

    }

    /**
     * A single centred tab, at most 360 wide; a click calls the mail page's sendSelected. It turns
     * white with the large icon and an active underline only while the mail page is in select
     * mode.
     */
    public void buildMailTabs() {
        int tabWidth = Math.min(SocialBettingGame.virtualWidth / 1, 360);
        int startX = (SocialBettingGame.virtualWidth - tabWidth * 1) / 2;
        int largeIconX = (tabWidth - 150) / 2;
        int smallIconX = (tabWidth - 70) / 2;
        this.tabs = new SpriteButton[1];

        for (int cursor = 0; cursor < this.tabs.length; ++cursor) {
            int index = cursor;
            this.tabs[cursor] = new SpriteButton(game.blackRegion, startX + cursor * tabWidth, 0.0F, tabWidth, 190.0F, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (index == 0) {
                        MainMenuPanel.this.game.mailPage.sendSelected();
                    }

                }
            });
            this.tabs[cursor].setColor(SocialBettingGame.colorClear);
            SocialBettingGame.stage.addActor(this.tabs[cursor]);
        }

        this.tabs[0].addText(LocalizedStrings.tabDelete.toUpperCase(), 30.0F, 0.0F, 94.0F, tabWidth, this.game.mailPage.isSelectMode() ? Color.WHITE : SocialBettingGame.colorGray, 1, 1, false);
        if (this.game.mailPage.isSelectMode()) {
            this.tabs[0].addElement(SocialBettingGame.findRegion("icon_down_delete"), largeIconX, 87, 150, 97);
            this.highlight.activate();
        } else {
            this.tabs[0].addElement(SocialBettingGame.findRegion("icon_down_delete_dis"), smallIconX, 96, 70, 70);
            this.highlight.deactivate();
        }

        this.highlight.setTarget(0);
    }

    // Fades the background in while switching modes and out afterwards.
    private void drawFade(SpriteBatch batch, float deltaTime) {
        // Opacity changes by 6 per second: at 60 frames that is 0.1 per frame, or 10 frames to
        // reach 1. Reaching 1 during a transition calls finishTransition and stays at 1 until the
        // posted task clears transitioning. After that the fade runs down, and once it drops below
        // 0 it resets to -1.
        if (this.fadeAlpha != -1.0F) {
            if (this.transitioning) {
                this.fadeAlpha += deltaTime * 6.0F;
                if (this.fadeAlpha >= 1.0F) {
                    this.finishTransition();
                    this.fadeAlpha = 1.0F;
                }
            } else {
                this.fadeAlpha -= deltaTime * 6.0F;
                if (this.fadeAlpha < 0.0F) {
                    this.fadeAlpha = -1.0F;
                }
            }

            // The background is drawn over the page at this opacity, and the batch colour is then
            // reset so later draws are not faded.
            batch.setColor(1.0F, 1.0F, 1.0F, this.fadeAlpha);
            this.game.drawBackground();
            batch.setColor(Color.WHITE);
        }
    }

    /**
     * Left moves Line to Bets, Live to Line, Club to Rating and Rating to Live. Right moves Bets
     * to Line, Line to Live and Rating to Club. Live goes to Club only outside real mode and for
     * registered players.
     */
    private void switchTab(int direction) {
        if (direction == -1) {
            if (this.mode == PanelMode.Line) {
                this.startTransition(PanelMode.Bets);
            } else if (this.mode == PanelMode.Live) {
                this.startTransition(PanelMode.Line);
            } else if (this.mode == PanelMode.Club) {
                this.startTransition(PanelMode.Rating);
            } else if (this.mode == PanelMode.Rating) {
                this.startTransition(PanelMode.Live);
            }
        } else if (direction == 1) {
            if (this.mode == PanelMode.Bets) {
                this.startTransition(PanelMode.Line);
            } else if (this.mode == PanelMode.Line) {
                this.startTransition(PanelMode.Live);
            } else if (this.mode == PanelMode.Rating) {
                this.startTransition(PanelMode.Club);
            } else if (this.mode == PanelMode.Live && !this.game.isRealMode()) {
                if (!this.game.session.isGuest()) {
                    this.startTransition(PanelMode.Club);
                }
            }
        }

        // Clearing the start point means a new swipe must begin with beginSwipe; unfocusAll drops
        // keyboard and scroll focus on the stage.
        this.swipeStartX = -1.0F;
        SocialBettingGame.stage.unfocusAll();
    }

    /**
     * Begins a fade to another mode. Input is cut off here and restored by finishTransition, and
     * the mode itself changes only when the fade reaches full opacity. The underline target
     * becomes the new mode's tab index in the default or social row; other modes keep the old
     * target.
     */
    public void startTransition(PanelMode mode) {
        if (this.mode == PanelMode.Chat) {
            this.game.chatPage.hideKeyboard();
        }

        // With a null input processor, no touches reach the stage or the panels while the fade
        // runs.
        Gdx.input.setInputProcessor(null);
        this.nextMode = mode;
        this.transitioning = true;
        this.fadeAlpha = 0.0F;
        if (mode == PanelMode.Bets) {
            this.highlight.setTarget(0);
        } else if (mode == PanelMode.Line) {
            this.highlight.setTarget(1);
        } else if (mode == PanelMode.Live) {
            this.highlight.setTarget(2);
        } else if (mode == PanelMode.Club) {
            this.highlight.setTarget(4);
        } else if (mode == PanelMode.Rating) {
            this.highlight.setTarget(2);
        }

        // The underline is finished and switched off when leaving Mail, when leaving Club in real
        // mode, or when either index is past the current tabs. For example, with three real-mode
        // tabs, Club's target of 4 exceeds the last index, 2.
        if (this.mode == PanelMode.Mail || (this.mode == PanelMode.Club && this.game.isRealMode()) || Math.max(this.highlight.getPrevious(), this.highlight.getTarget()) > this.tabs.length - 1) {
            this.highlight.complete();
            this.highlight.deactivate();
        }

    }
}
