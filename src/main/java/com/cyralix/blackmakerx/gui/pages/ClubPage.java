/*
 * Runs the club screen: a strip of five mode buttons along the top chooses what the area below
 * shows, which is member pages, agent pages, a transaction list, a bet list or a column of
 * settings rows (mode 4). Restricted sessions use a second strip, clubButtonsAlt, whose positions
 * are mapped to modes through slotToClub. Lists are requested from game.billing, the asynchronous
 * reply is turned into row objects, and the summed row heights become the scroll range of
 * scrollPane. render draws the header, the strip, the list under a depth mask and the action
 * panel, and it reloads transactions or bets on a timer. Dialog-hosted sub-views are added through
 * the add*View methods and drawn by the matching draw* methods. Three horizontal reels in those
 * sub-views are driven by touchDown, drag, touchUp and scroll, and the buy*Slot methods charge for
 * the item centred on a reel.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.Slot;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.boards.BetSlipRow;
import com.cyralix.blackmakerx.gui.boards.PlayerCard;
import com.cyralix.blackmakerx.gui.boards.TransactionRow;
import com.cyralix.blackmakerx.gui.panels.AdPanel;
import com.cyralix.blackmakerx.gui.panels.BetPanel2;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.gui.panels.NumpadPanel;
import com.cyralix.blackmakerx.ldutils.ColorTextures;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.GeometryUtils;
import com.cyralix.blackmakerx.ldutils.ObjectMatcher;
import com.cyralix.blackmakerx.ldutils.SimpleDate;
import com.cyralix.blackmakerx.ldutils.animations.Tween;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Modes are the positions of clubButtons, 0 to 4. Only modes 0, 1 and 2 show the search field and
 * the two tab buttons. Mode 3 lists bets and mode 4 shows the settings column. Most loaders and
 * draw methods branch on mode and subMode, so both must be set before refreshView or a load runs.
 */
public class ClubPage {
    /**
     * Maps a position in the restricted strip to a mode. Position 1 maps to mode 2, so restricted
     * sessions never reach mode 1. The last value, 5, is not a mode: selectMode sees it and starts
     * a transition to the Line panel instead. The alt strip icons are also named from these values
     * plus one.
     */
    private final int[] slotToClub = new int[]{0, 2, 3, 4, 5};

    public SocialBettingGame game;
    /**
     * Current mode. For unrestricted sessions it equals the clicked strip position. For restricted
     * sessions it is slotToClub of that position. refreshView uses it to index clubButtons, so it
     * must stay within 0..4.
     */
    public int mode;
    /**
     * Used only in mode 2. Value 0 shows the transaction list with the search field open, 1 shows
     * the place-bet action panel and 2 shows the repeat-bet panel. Both 1 and 2 load member pages
     * through selectTab.
     */
    public int subMode;
    public JsonValue clubJson;
    /**
     * Set by onOpen for unrestricted sessions. While it is true, refreshView and selectTab close
     * the action panel once that panel reports a shown result. While it is false, refreshView
     * hides the panel outright.
     */
    public boolean panelOpen;
    public int selectedTab;
    /**
     * loadIndex and loadedCount are zeroed by resetScroll and resetMembers. resetMembers then
     * counts every member row it activates into loadedCount.
     */
    public int loadIndex;
    public int loadedCount;

    /**
     * Message drawn in place of the list. render shows it only when all three row lists are empty,
     * so it holds loading, empty or error text depending on the last load step reached.
     */
    private String statusText;
    /**
     * Set before each list request and cleared in its callback. render uses it to avoid starting a
     * timed refresh while a request is still in flight.
     */
    private boolean requestPending;
    /**
     * Routes numpad input to minBet or maxBet. The two click listeners always set these as a pair,
     * so at most one is true at a time.
     */
    private boolean editingLow;
    private boolean editingHigh;
    /**
     * True only after uploadPhoto has loaded a picture into avatar slot 0. buyIconSlot needs it to
     * send the photo, and drawTabs keeps the buy button untouchable for slot 0 while it is false.
     */
    private boolean hasPhoto;
    /**
     * Upper edge of the scrolling list area and of its depth mask. refreshView sets it: 140 below
     * panelTop when a tab row is present and 25 below panelTop for modes 3 and 4.
     */
    private float listTop;
    /**
     * Time in milliseconds after which render starts a silent reload. applyTransactions, applyBets
     * and applyMembers push it forward by the session's update interval after each successful
     * reply.
     */
    private long nextRefreshTime;

    private TextureRegion waIcon;
    private TextureRegion tgIcon;
    private TextureRegion vbIcon;
    public TextureRegion infoBar;
    public TextureRegion emptyBox;
    public TextureRegion greenBox;
    private TextureRegion checkIcon;
    private TextureRegion avatarBack;
    private TextureRegion clubFrame;
    /**
     * Texture made from the uploaded photo. This page owns it: uploadPhoto disposes the old
     * texture before creating a new one.
     */
    private Texture photoTexture;
    private Array<BetSlipRow> betRows;
    private Array<PlayerCard> memberRows;
    private Array<TransactionRow> transactionRows;
    public AdPanel adPanel;
    private SpriteButton[] clubButtons;
    private SpriteButton[] clubButtonsAlt;
    private SpriteButton searchButton;
    private SpriteButton[] tabButtons;
    private SpriteButton avatarButton;
    private SpriteButton ratioButtonA;
    private SpriteButton ratioButtonB;
    private SpriteButton ratioButtonC;
    private SpriteButton ratioButtonD;
    private SpriteButton ratioButtonE;
    private SpriteButton ratioButtonF;
    private SpriteButton payButton;
    private SpriteButton labelBar;
    private SpriteButton extraBar;
    private SpriteButton minButton;
    private SpriteButton maxButton;
    private SpriteButton[] radioButtons;
    private TextField messageField;
    private TextField waField;
    private TextField tgField;
    private TextField chatField;
    /**
     * Ownership flags per item, where 1 means owned. loadClubState replaces these arrays with the
     * server's lists. The constructor and missing server fields give all-zero arrays sized to the
     * matching price table.
     */
    private int[] boughtFrames;
    private int[] boughtIcons;
    private int[] boughtFons;
    /**
     * Its target is the strip position, not the mode. selectMode sets it before any restricted
     * mapping, and render moves the underline between the previous and target button edges.
     */
    public Tween sliderAnimation;
    /**
     * Vertical scroller for the list or settings column. Its offset is built as total content
     * height minus the visible band and is then used as the maximum scroll.
     */
    private FlingScroller scrollPane;
    private SpriteButton buyClubButton;
    private SpriteButton uploadButton;
    private SpriteButton buyFrameButton;
    private SpriteButton buyFonButton;
    private SpriteButton[] tabButtonsAll;
    /**
     * Horizontal scrollers for the icon, frame and background reels. Each reel's extendMax equals
     * its item spacing from setSection, 200 for the first two and 350 for the third.
     */
    private FlingScroller reelScroll1;
    private FlingScroller reelScroll2;
    private FlingScroller reelScroll3;
    /**
     * Y of the top of the mode strip area, fixed at construction from the virtual screen height.
     */
    private float panelTop;
    /**
     * Reel items. weight is the item's x on an unscrolled reel and index is the item number.
     * setSection rebuilds these arrays, and drawTabs moves weights to wrap items around.
     */
    private Slot[] reelSlots;
    private Slot[] secondReelSlots;
    /**
     * Page code of the last list request. The search key listener, setBetValue, showSearch and the
     * retry paths reuse it to reload the same page.
     */
    private int pendingPage;
    private Slot[] thirdReelSlots;
    /**
     * Bet filter that loadMembers sends only in modes 0 and 2; other modes send 0.
     */
    private int pendingBet;
    /**
     * Bet mode held by the options dialog. -2 locks both radio buttons, -1 is chosen with radio 0
     * and 0 with radio 1. render shows -1 as private and any other value as public.
     */
    private int selectedBet;
    /**
     * Range being edited in the summary dialog. addLeftTableView seeds these from the session, and
     * the numpad listener overwrites them as digits are typed.
     */
    private int minBet;
    private int maxBet;
    /**
     * selectedSlot1, 2 and 4 remember which centred reel slot the buy buttons were last set up
     * for, and -1 forces drawTabs to set them up again. selectedSlot3 is the frame index drawn
     * around every item of the icon reel.
     */
    private int selectedSlot1;
    private int selectedSlot2;
    private int selectedSlot3;
    private int selectedSlot4;
    /**
     * Price of the purchase in flight. It is written just before a buy request and read in that
     * request's success callback to debit the balance, so one purchase at a time is assumed.
     */
    private int tempCost;
    /**
     * Which reel sub-view is active: 1 shows the icon and frame reels, 2 shows the background
     * reel. Touch and draw methods ignore other values.
     */
    private int sectionId;

    /**
     * Builds every widget once. The click listeners refer to fields assigned further down, which
     * works because they only run after construction has finished.
     */
    public ClubPage(SocialBettingGame game) {
        this.game = game;
        // The strip sits 540 units below the top margin given by panelOffset. Buttons, tabs and
        // the search field are placed at fixed distances below it.
        panelTop = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 540.0F;
        waIcon = SocialBettingGame.findRegion("icon_social_wa");
        tgIcon = SocialBettingGame.findRegion("icon_social_tg");
        vbIcon = SocialBettingGame.findRegion("icon_social_vb");
        infoBar = SocialBettingGame.findRegion("bar_info");
        emptyBox = SocialBettingGame.findRegion("box_empty");
        greenBox = SocialBettingGame.findRegion("box_green");
        checkIcon = SocialBettingGame.findRegion("icon_check");
        SocialBettingGame.findRegion("icon_alert_red");
        avatarBack = SocialBettingGame.findRegion("back_avatar");
        clubFrame = SocialBettingGame.findRegion("frame_club2");
        betRows = new Array<>();
        memberRows = new Array<>();
        transactionRows = new Array<>();
        adPanel = new AdPanel(game);
        // Splits the width into five equal buttons capped at 360 and centres the row. With a
        // virtual width of 1080: buttonWidth 216, startX 0, iconOffset (216 - 70) / 2 = 73. With a
        // width of 2000: the width caps at 360 and startX = (2000 - 1800) / 2 = 100.
        int buttonWidth = Math.min(SocialBettingGame.virtualWidth / 5, 360);
        int startX = (SocialBettingGame.virtualWidth - buttonWidth * 5) / 2;
        int iconOffset = (buttonWidth - 70) / 2;
        clubButtons = new SpriteButton[5];
        clubButtonsAlt = new SpriteButton[5];

        // Both strips pass the strip position to selectMode, and the mapping to a mode happens
        // there. The icon element at layer 2 and the greyed icon at layer 1 are what refreshView
        // switches between with setLayer.
        for (int i = 0; i < clubButtons.length; ++i) {
            final int index = i;
            clubButtons[i] = new SpriteButton(game.blackRegion, buttonWidth * i + startX, panelTop - 5.0F, buttonWidth, 135.0F, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    selectMode(index);
                }
            });
            clubButtons[i].addText("", 30.0F, 0.0F, 50.0F, buttonWidth, SocialBettingGame.colorGray, 1, 1, false);
            clubButtons[i].addElement(SocialBettingGame.findRegion("icon_club" + (index + 1)), iconOffset, 57, 70, 70, 2);
            clubButtons[i].addElement(SocialBettingGame.findRegion("icon_club_dis" + (index + 1)), iconOffset, 57, 70, 70, 1);
            clubButtons[i].setColor(SocialBettingGame.colorClear);
        }

        for (int i = 0; i < clubButtonsAlt.length; ++i) {
            final int index = i;
            clubButtonsAlt[i] = new SpriteButton(game.blackRegion, buttonWidth * i + startX, panelTop - 5.0F, buttonWidth, 135.0F, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    selectMode(index);
                }
            });
            clubButtonsAlt[i].addText("", 30.0F, 0.0F, 50.0F, buttonWidth, SocialBettingGame.colorGray, 1, 1, false);
            clubButtonsAlt[i].addElement(SocialBettingGame.findRegion("icon_club" + (slotToClub[i] + 1)), iconOffset, 57, 70, 70, 2);
            clubButtonsAlt[i].addElement(SocialBettingGame.findRegion("icon_club_dis" + (slotToClub[i] + 1)), iconOffset, 57, 70, 70, 1);
            clubButtonsAlt[i].setColor(SocialBettingGame.colorClear);
        }

        // Toggles the search field and focuses it with the keyboard. Restricted sessions ignore
        // the click because refreshView already keeps the field open for them in modes 0 and 2.
        searchButton = new SpriteButton(SocialBettingGame.findRegion("but19_dis"), SocialBettingGame.centerX + 397, panelTop - 125.0F, 109.0F, 100.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!game.session.isRestricted()) {
                    showSearch(!messageField.isVisible(), true);
                }
            }
        });
        // The two list tabs share the search field's row. render rewrites their labels every frame
        // in modes 0 and 1, and refreshView labels them for mode 2.
        tabButtons = new SpriteButton[]{
                new SpriteButton(SocialBettingGame.findRegion("but3_dis"), SocialBettingGame.centerX - 507, panelTop - 125.0F, 442.0F, 100.0F, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        selectTab(0);
                    }
                }),
                new SpriteButton(SocialBettingGame.findRegion("but3_dis"), SocialBettingGame.centerX - 55, panelTop - 125.0F, 442.0F, 100.0F, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        selectTab(1);
                    }
                })};
        searchButton.addElement(SocialBettingGame.findRegion("but19"), 2);
        searchButton.addElement(SocialBettingGame.findRegion("icon_search"), 37, 32, 35, 35, 2);
        searchButton.addElement(SocialBettingGame.findRegion("icon_search"), 37, 32, 35, 35, 1).setTint(SocialBettingGame.colorGray);

        for (SpriteButton button : tabButtons) {
            button.addElement(SocialBettingGame.findRegion("but3"), 1);
            button.addText("", 30.0F, Color.WHITE).setFontIndex(1);
        }

        // Opens the club's profile dialog with the session's id, name, colour and icon.
        // updateAvatar later swaps this button's region and base region to match the account.
        avatarButton = new SpriteButton(SocialBettingGame.findRegion("icon_frame_user1"), SocialBettingGame.centerX - 440, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 330.0F, 200.0F, 200.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.openProfile(game.session.getClubId(), game.session.getName(), game.session.getAccountColor(), game.session.getAccountIcon());
            }
        });
        SpriteButton.Element element = avatarButton.addElement(SocialBettingGame.findRegion("icon_avatar_user1"), 18, 18, 164, 164);
        element.setDrawBelow(true);
        element.setShadowed(true);

        // Settings rows shown in mode 4 for role 3 and above. Each click opens a dialog by number.
        // render positions them on the scrolling column every frame.
        ratioButtonA = new SpriteButton(SocialBettingGame.findRegion("bar_bet2_long"), SocialBettingGame.centerX + 131, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(5);
            }
        });
        ratioButtonB = new SpriteButton(SocialBettingGame.findRegion("bar_bet1_long"), SocialBettingGame.centerX + 131, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Level 0 gets dialog 20 with argument 11, the same dialog that selectMode and the
                // hasRoom checks open with other arguments.
                if (game.session.getLevel() > 0) {
                    game.dialogManager.showDialog(36);
                } else {
                    game.dialogManager.showDialog(20, new int[]{11});
                }
            }
        });
        ratioButtonC = new SpriteButton(SocialBettingGame.findRegion("bar_bet1_long"), SocialBettingGame.centerX + 131, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(35);
            }
        });
        ratioButtonD = new SpriteButton(SocialBettingGame.findRegion("bar_bet1_long"), SocialBettingGame.centerX + 131, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(24);
            }
        });
        ratioButtonE = new SpriteButton(SocialBettingGame.findRegion("bar_bet2_long"), SocialBettingGame.centerX + 131, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(17);
            }
        });
        ratioButtonF = new SpriteButton(SocialBettingGame.findRegion("bar_bet2_long"), SocialBettingGame.centerX + 131, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(39);
            }
        });
        // Calls setSection(1) before dialog 19 so the reel slots exist and centre on the equipped
        // items before the dialog draws them.
        payButton = new SpriteButton(SocialBettingGame.findRegion("bar_bet2_long"), SocialBettingGame.centerX + 131, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setSection(1);
                game.dialogManager.showDialog(19);
            }
        });
        // Informational row only. Its listener does nothing and it is made untouchable further
        // down.
        labelBar = new SpriteButton(SocialBettingGame.findRegion("bar_bet1_long"), SocialBettingGame.centerX + 131, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });
        // Opens dialog 14 with argument 3, then fills its title, subtitle and message. The message
        // is shareMessage with the session name put into its placeholder.
        extraBar = new SpriteButton(SocialBettingGame.findRegion("bar_bet3_long"), SocialBettingGame.centerX + 131, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.dialogManager.showDialog(14, new int[]{3});
                game.dialogManager.setDialogText(LocalizedStrings.shareTitle.toUpperCase(), LocalizedStrings.exitClubSubtitle,
                        TextRenderer.fillPlaceholders(LocalizedStrings.shareMessage, new Object[]{game.session.getName()}), "");
            }
        });

        // Widens each row button to the full 1080 by 148 band. The x moves from centerX + 131 to
        // centerX - 540, so for a centerX of 540 the band starts at 0. The original 354-wide
        // sprite keeps its place, as render's getSpriteX offsets show.
        ratioButtonA.setBounds(ratioButtonA.getX() - 671.0F, 0.0F, 1080.0F, 148.0F);
        ratioButtonB.setBounds(ratioButtonB.getX() - 671.0F, 0.0F, 1080.0F, 148.0F);
        ratioButtonC.setBounds(ratioButtonC.getX() - 671.0F, 0.0F, 1080.0F, 148.0F);
        ratioButtonD.setBounds(ratioButtonD.getX() - 671.0F, 0.0F, 1080.0F, 148.0F);
        ratioButtonE.setBounds(ratioButtonE.getX() - 671.0F, 0.0F, 1080.0F, 148.0F);
        ratioButtonF.setBounds(ratioButtonF.getX() - 671.0F, 0.0F, 1080.0F, 148.0F);
        payButton.setBounds(payButton.getX() - 671.0F, 0.0F, 1080.0F, 148.0F);
        labelBar.setBounds(labelBar.getX() - 671.0F, 0.0F, 1080.0F, 148.0F);
        extraBar.setBounds(extraBar.getX() - 671.0F, 0.0F, 1080.0F, 148.0F);
        // One listener serves both range buttons, and editingLow or editingHigh decides which
        // value and label it updates.
        final NumpadPanel.NumpadListener numpadListener = new NumpadPanel.NumpadListener() {
            @Override
            public void onTextChanged(String text) {
                if (editingLow) {
                    minButton.getBase().setText(TextRenderer.groupDigits(text));
                    // An empty entry counts as 0, which isSummaryReady rejects as below
                    // minBetLimit.
                    if (text.length() == 0) {
                        minBet = 0;
                    } else {
                        minBet = Integer.parseInt(text);
                    }
                } else if (editingHigh) {
                    maxButton.getBase().setText(TextRenderer.groupDigits(text));
                    if (text.length() == 0) {
                        maxBet = 0;
                    } else {
                        maxBet = Integer.parseInt(text);
                    }
                }
            }

            @Override
            public void onClosed(String text, boolean accepted) {
                // When the entry is not empty, the label is rebuilt from the parsed int, so
                // grouping matches the stored value. An empty entry keeps the empty label that
                // onTextChanged already set.
                if (text.length() > 0) {
                    if (editingLow) {
                        minButton.getBase().setText(TextRenderer.groupDigits(minBet));
                    } else if (editingHigh) {
                        maxButton.getBase().setText(TextRenderer.groupDigits(maxBet));
                    }
                }

                // Clearing both flags stops the caret spinner drawn in drawSummaryPanel.
                editingLow = false;
                editingHigh = false;
                // Gives input back to the dialog layer only when that layer is active.
                if (game.dialogManager.active2) {
                    game.dialogManager.restoreInput();
                }
            }
        };
        // Starts an edit of the low bound. minBet first goes back to the saved session value and
        // is then replaced digit by digit through the listener.
        minButton = new SpriteButton(SocialBettingGame.findRegion("nine_black_gray"), 0.0F, 0.0F, 360.0F, 110.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                editingLow = true;
                editingHigh = false;
                minBet = game.session.getLineMin();
                // Input length is capped at the digit count of maxBetLimit. A six-digit limit
                // allows values up to 999999, so the upper bound is checked again in
                // isSummaryReady.
                game.toastPanel.show(numpadListener, Integer.toString(SocialBettingGame.maxBetLimit).length());
            }
        });
        maxButton = new SpriteButton(SocialBettingGame.findRegion("nine_black_gray"), 0.0F, 0.0F, 360.0F, 110.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                editingLow = false;
                editingHigh = true;
                maxBet = game.session.getLineMax();
                game.toastPanel.show(numpadListener, Integer.toString(SocialBettingGame.maxBetLimit).length());
            }
        });
        // Private and public choices for the options dialog. Their elements are built in
        // updateLabels because the text width sets the layout.
        radioButtons = new SpriteButton[]{new SpriteButton(SocialBettingGame.findRegion("bar_bet0_long"), 0.0F, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectRadio(0);
            }
        }), new SpriteButton(SocialBettingGame.findRegion("bar_bet0_long"), 0.0F, 0.0F, 354.0F, 80.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectRadio(1);
            }
        })};
        ratioButtonD.addText("", 36.0F, Color.BLACK).setFontIndex(1);
        ratioButtonE.addText("", 36.0F, Color.WHITE).setFontIndex(1);
        ratioButtonF.addText("", 36.0F, Color.WHITE).setFontIndex(1);
        ratioButtonA.addText("", 36.0F, Color.WHITE).setFontIndex(1);
        labelBar.addText("", 36.0F, Color.BLACK).setFontIndex(1);
        extraBar.addText("", 36.0F, Color.WHITE).setFontIndex(1);
        payButton.addText("", 36.0F, Color.WHITE).setFontIndex(1);
        ratioButtonB.addText("", 36.0F, Color.BLACK).setFontIndex(1);
        ratioButtonC.addText("", 36.0F, Color.BLACK).setFontIndex(1);
        minButton.setPatch(game.blackGrayPatch);
        maxButton.setPatch(game.blackGrayPatch);
        minButton.addText("", 36.0F, 110.0F, 60.0F, Color.WHITE).setFontIndex(1);
        maxButton.addText("", 36.0F, 110.0F, 60.0F, Color.WHITE).setFontIndex(1);
        minButton.addElement(game.iconBucks, 20, 24, 69, 61);
        maxButton.addElement(game.iconBucks, 20, 24, 69, 61);
        ratioButtonD.setDragCancel(true);
        ratioButtonE.setDragCancel(true);
        ratioButtonF.setDragCancel(true);
        ratioButtonA.setDragCancel(true);
        labelBar.setDragCancel(true);
        extraBar.setDragCancel(true);
        payButton.setDragCancel(true);
        ratioButtonB.setDragCancel(true);
        ratioButtonC.setDragCancel(true);
        minButton.setDragCancel(true);
        maxButton.setDragCancel(true);
        radioButtons[0].setDragCancel(true);
        radioButtons[1].setDragCancel(true);
        labelBar.setTouchable(Touchable.disabled);
        // Two solid white textures serve as field background and selection box. They are shared by
        // the text field styles created below.
        TextureRegionDrawable background = new TextureRegionDrawable(new TextureRegion(ColorTextures.create(Color.WHITE)));
        TextureRegionDrawable selectionBox = new TextureRegionDrawable(new TextureRegion(ColorTextures.create(Color.WHITE)));
        TextField.TextFieldStyle style = new TextField.TextFieldStyle(game.regularFont, Color.WHITE, background, selectionBox, new TextureRegionDrawable(ColorTextures.blank()));

        style.messageFontColor = SocialBettingGame.colorCharcoal;
        style.cursor.setMinWidth(3.0F);
        // The 55 left inset pads the hint text. The 120 right inset keeps typed text out from
        // under the search button: the field runs from centerX - 494 to centerX + 466, and the
        // button starts at centerX + 397.
        style.background.setLeftWidth(55.0F);
        style.background.setRightWidth(120.0F);
        messageField = new TextField("", style);
        messageField.setMaxLength(50);
        messageField.setOnlyFontChars(true);
        // Same row and height as the tab buttons. render draws either the field or the tabs, never
        // both.
        messageField.setBounds(SocialBettingGame.centerX - 494, panelTop - 125.0F, 960.0F, 100.0F);
        messageField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });
        // Every key typed reloads the current page with the field's text as filter. In mode 2 with
        // subMode 0 the transaction list is reloaded, otherwise member pages are, each at
        // pendingPage.
        messageField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (mode == 2 && subMode == 0) {
                    showPendingPage(pendingPage);
                } else {
                    showPage(pendingPage);
                }
            }
        });
        waField = new TextField("", new TextField.TextFieldStyle(game.regularFont, Color.WHITE, background, selectionBox, new TextureRegionDrawable(ColorTextures.blank())));
        waField.setMaxLength(25);
        waField.setOnlyFontChars(true);
        waField.setBounds(0.0F, 0.0F, 884.0F, 110.0F);
        waField.getStyle().messageFontColor = SocialBettingGame.colorCharcoal;
        waField.getStyle().cursor.setMinWidth(3.0F);
        // The left inset leaves room for the 60-wide icon and for the fixed prefix drawn at x +
        // 110 in drawScorePanel. 125 is that 110 plus a 15 gap after the prefix. The right
        // inset keeps text clear of the check mark at x + 822.
        waField.getStyle().background.setLeftWidth(TextRenderer.measureWidth("wa.me/", 36.0F) + 125);
        waField.getStyle().background.setRightWidth(100.0F);
        waField.getStyle().background.setTopHeight(30.0F);
        tgField = new TextField("", new TextField.TextFieldStyle(game.regularFont, Color.WHITE, background, selectionBox, new TextureRegionDrawable(ColorTextures.blank())));
        tgField.setMaxLength(25);
        tgField.setOnlyFontChars(true);
        tgField.setBounds(0.0F, 0.0F, 884.0F, 110.0F);
        tgField.getStyle().messageFontColor = SocialBettingGame.colorCharcoal;
        tgField.getStyle().cursor.setMinWidth(3.0F);
        tgField.getStyle().background.setLeftWidth(TextRenderer.measureWidth("t.me/", 36.0F) + 125);
        tgField.getStyle().background.setRightWidth(100.0F);
        tgField.getStyle().background.setTopHeight(30.0F);
        chatField = new TextField("", new TextField.TextFieldStyle(game.regularFont, Color.WHITE, background, selectionBox, new TextureRegionDrawable(ColorTextures.blank())));
        chatField.setMaxLength(25);
        chatField.setOnlyFontChars(true);
        chatField.setBounds(0.0F, 0.0F, 884.0F, 110.0F);
        chatField.getStyle().messageFontColor = SocialBettingGame.colorCharcoal;
        chatField.getStyle().cursor.setMinWidth(3.0F);
        chatField.getStyle().background.setLeftWidth(TextRenderer.measureWidth("chat?number=", 36.0F) + 125);
        chatField.getStyle().background.setRightWidth(100.0F);
        chatField.getStyle().background.setTopHeight(30.0F);
        // Starting flags sized to the price tables, so is*Bought calls are in range before
        // loadClubState answers.
        boughtFrames = new int[RemoteConfig.userFrames.length];
        boughtIcons = new int[SocialBettingGame.iconPrices.length];
        boughtFons = new int[SocialBettingGame.fonPrices.length];
        sliderAnimation = new Tween();
        scrollPane = new FlingScroller();
        // Buy, upload and purchase buttons for the reel sub-views. They are added to a dialog
        // stage by addDetailsView and drawn and moved by drawTabs.
        buyClubButton = new SpriteButton(SocialBettingGame.findRegion("but3"), 0.0F, 0.0F, 442.0F, 100.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyIconSlot();
            }
        });
        uploadButton = new SpriteButton(SocialBettingGame.findRegion("but3"), 0.0F, 0.0F, 442.0F, 100.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                uploadPhoto();
            }
        });
        buyFrameButton = new SpriteButton(SocialBettingGame.findRegion("but_auth2"), 0.0F, 0.0F, 710.0F, 100.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyFrameSlot();
            }
        });
        buyFonButton = new SpriteButton(SocialBettingGame.findRegion("but_auth2"), 0.0F, 0.0F, 710.0F, 100.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyFonSlot();
            }
        });
        // Section tabs of the reel sub-view. Each calls setSection, which swaps which buy buttons
        // are visible and recentres the reels.
        tabButtonsAll = new SpriteButton[]{new SpriteButton(SocialBettingGame.findRegion("but3_dis"), 0.0F, 0.0F, 442.0F, 100.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setSection(1);
            }
        }), new SpriteButton(SocialBettingGame.findRegion("but3_dis"), 0.0F, 0.0F, 442.0F, 100.0F, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setSection(2);
            }
        })};
        // drawTabs reaches these by position: element 2 is the price text and elements 3 and 4 are
        // the sale and VIP badges. The order of these add calls must therefore stay as it is on
        // all three buy buttons.
        buyClubButton.addElement(SocialBettingGame.findRegion("but17"), 0, 0, 442, 100, 2);
        buyClubButton.addText("", 36.0F, Color.WHITE, 1).setFontIndex(1);
        buyClubButton.addText("", 48.0F, 122.0F, 68.0F, 142.0F, Color.BLACK, 1, 1, false, 2);
        buyClubButton.addElement(SocialBettingGame.findRegion("icon_green_sale"), 334, 23, 120, 89, 2).setFlip(true, false);
        buyClubButton.addElement(SocialBettingGame.findRegion("icon_vip"), 336, 25, 116, 85, 2).setFlip(true, false);
        buyClubButton.addElement(game.iconGem, 256, 22, 62, 54, 2);
        buyFrameButton.addElement(SocialBettingGame.findRegion("but_auth1"), 0, 0, 710, 100, 2);
        buyFrameButton.addText("", 36.0F, Color.WHITE, 1).setFontIndex(1);
        buyFrameButton.addText("", 48.0F, 256.0F, 68.0F, 142.0F, Color.BLACK, 1, 1, false, 2);
        buyFrameButton.addElement(SocialBettingGame.findRegion("icon_green_sale"), 602, 23, 120, 89, 2).setFlip(true, false);
        buyFrameButton.addElement(SocialBettingGame.findRegion("icon_vip"), 604, 25, 116, 85, 2).setFlip(true, false);
        buyFrameButton.addElement(game.iconGem, 390, 22, 62, 54, 2);
        buyFonButton.addElement(SocialBettingGame.findRegion("but_auth1"), 0, 0, 710, 100, 2);
        buyFonButton.addText("", 36.0F, Color.WHITE, 1).setFontIndex(1);
        buyFonButton.addText("", 48.0F, 256.0F, 68.0F, 142.0F, Color.BLACK, 1, 1, false, 2);
        buyFonButton.addElement(SocialBettingGame.findRegion("icon_green_sale"), 602, 23, 120, 89, 2).setFlip(true, false);
        buyFonButton.addElement(SocialBettingGame.findRegion("icon_vip"), 604, 25, 116, 85, 2).setFlip(true, false);
        buyFonButton.addElement(game.iconGem, 390, 22, 62, 54, 2);
        tabButtonsAll[0].addText("", 36.0F, SocialBettingGame.colorSlate).setFontIndex(1);
        tabButtonsAll[0].addElement(SocialBettingGame.findRegion("but3"), 1);
        tabButtonsAll[0].addText("", 36.0F, Color.WHITE, 1).setFontIndex(1);
        tabButtonsAll[1].addText("", 36.0F, SocialBettingGame.colorSlate).setFontIndex(1);
        tabButtonsAll[1].addElement(SocialBettingGame.findRegion("but3"), 1);
        tabButtonsAll[1].addText("", 36.0F, Color.WHITE, 1).setFontIndex(1);
        // The reels scroll horizontally without snapping limits of their own. extendMax lets each
        // reel run one item spacing past its range, and drawTabs wraps items so the reel looks
        // endless.
        reelScroll1 = new FlingScroller(false);
        reelScroll1.setFreeMove(true);
        reelScroll1.extendMax(200.0F);
        reelScroll2 = new FlingScroller(false);
        reelScroll2.setFreeMove(true);
        reelScroll2.extendMax(200.0F);
        reelScroll3 = new FlingScroller(false);
        reelScroll3.setFreeMove(true);
        reelScroll3.extendMax(350.0F);
    }

    /**
     * Charges for the icon centred on reel 1. Nothing happens when no slot is close enough to the
     * centre. Slot 0 is the uploaded photo; every other slot is a preset icon.
     */
    private void buyIconSlot() {
        int slot = findIconSlot();
        if (slot == -1) {
            return;
        }
        // The photo path reads the saved upload from local storage and sends it base64 encoded
        // with the avatar price. When the file is missing, no request is sent. On success the
        // photo flag clears and selectedSlot1 is reset so drawTabs rebuilds the button for the new
        // state.
        if (slot == 0 && hasPhoto) {
            tempCost = RemoteConfig.avatarCost;
            FileHandle handle = Gdx.files.local("user/temp_photo.png");
            if (handle.exists()) {
                String encoded = Base64Coder.encodeLines(handle.readBytes());
                game.billing.uploadClubAvatar(game.session.getClubId(), encoded, tempCost, (status, body) -> {
                    if (status == ServerClient.ResponseStatus.Complete && game.billing.parseJson(body).getInt("state", 0) == 1) {
                        hasPhoto = false;
                        game.session.addBalance(-tempCost);
                        selectedSlot1 = -1;
                        game.session.requestRefresh();
                    }
                }, LocalizedStrings.avatarUploadNote);
            }
            return;
        }
        // slot 0 is the uploaded photo, so preset icons are shifted by one
        int iconIndex = slot - 1;
        tempCost = SocialBettingGame.iconPrices[iconIndex];
        // An owned icon is sent with cost 0, so equipping it again is free and the success
        // callback debits nothing.
        if (isIconBought(iconIndex)) {
            tempCost = 0;
        }
        // The server gets the raw reel slot, with presets at 1..10, while the local ownership
        // array uses slot - 1.
        game.billing.buyIcon(game.session.getClubId(), slot, tempCost, (status, body) -> {
            if (status == ServerClient.ResponseStatus.Complete && game.billing.parseJson(body).getInt("state", 0) == 1) {
                game.session.addBalance(-tempCost);
                markIconBought(slot - 1);
                selectedSlot1 = -1;
                game.session.requestRefresh();
            }
        }, LocalizedStrings.iconPurchaseNote);
    }

    /**
     * Charges for the background centred on reel 3. The server numbers backgrounds from 1, so slot
     * + 1 is sent while the price and ownership arrays use slot. Owned items cost 0.
     */
    private void buyFonSlot() {
        int slot = findFonSlot();
        if (slot == -1) {
            return;
        }
        tempCost = SocialBettingGame.fonPrices[slot];
        if (isFonBought(slot)) {
            tempCost = 0;
        }
        game.billing.buyFon(game.session.getClubId(), slot + 1, tempCost, (status, body) -> {
            if (status == ServerClient.ResponseStatus.Complete && game.billing.parseJson(body).getInt("state", 0) == 1) {
                game.session.addBalance(-tempCost);
                markFonBought(slot);
                selectedSlot4 = -1;
                game.session.requestRefresh();
            }
        }, LocalizedStrings.fonPurchaseNote);
    }

    /**
     * Same flow as buyFonSlot for the frame centred on reel 2, using the frame price table and
     * sending slot + 1.
     */
    private void buyFrameSlot() {
        int slot = findFrameSlot();
        if (slot == -1) {
            return;
        }
        tempCost = RemoteConfig.userFrames[slot];
        if (isFrameBought(slot)) {
            tempCost = 0;
        }
        game.billing.buyFrame(game.session.getClubId(), slot + 1, tempCost, (status, body) -> {
            if (status == ServerClient.ResponseStatus.Complete && game.billing.parseJson(body).getInt("state", 0) == 1) {
                game.session.addBalance(-tempCost);
                markFrameBought(slot);
                selectedSlot2 = -1;
                game.session.requestRefresh();
            }
        }, LocalizedStrings.framePurchaseNote);
    }

    /**
     * Clears panelOpen first, so refreshView and selectTab stop watching the action panel's result
     * state.
     */
    public void closePanel() {
        panelOpen = false;
        game.actionPanel.hidePanel();
    }

    /**
     * Lower edge of the scrolling band. It is the action panel's message y while that panel is
     * shown, 190 in mode 2 to match the bottom limit passed to transaction rows, and 70 otherwise.
     * Scroll ranges and touch bands both depend on it.
     */
    private float getContentOffset() {
        BetPanel2 panel = game.actionPanel;
        if (panel.active) {
            return panel.getMessageY();
        }
        if (mode == 2) {
            return 190.0F;
        }
        return 70.0F;
    }

    /**
     * Returns the background whose on-screen centre lies within 50 of x = 525, the reel's middle,
     * or -1. Example: after setSection with background index 1 the position is 350, and slot 0
     * sits at 175 + 350 = 525. With 350 spacing, a reel at rest between items selects nothing.
     */
    private int findFonSlot() {
        for (Slot slot : thirdReelSlots) {
            if (Math.abs(slot.weight + reelScroll3.getPosition() - 525.0F) < 50.0F) {
                return slot.index;
            }
        }
        return -1;
    }

    /**
     * Same test on the frame reel. For frame index k, setSection sets the position to 400 - (k -
     * 1) * 200, which puts slot k - 1 at (k - 1) * 200 + 125 + that position = 525.
     */
    private int findFrameSlot() {
        for (Slot slot : secondReelSlots) {
            if (Math.abs(slot.weight + reelScroll2.getPosition() - 525.0F) < 50.0F) {
                return slot.index;
            }
        }
        return -1;
    }

    /**
     * Same test on the icon reel. Icon index 2 gives position 400 - 400 = 0, and slot 2's weight
     * is 2 * 200 + 125 = 525.
     */
    private int findIconSlot() {
        for (Slot slot : reelSlots) {
            if (Math.abs(slot.weight + reelScroll1.getPosition() - 525.0F) < 50.0F) {
                return slot.index;
            }
        }
        return -1;
    }

    /**
     * Asks the toolbar for a picture saved to the local temp path. A loaded picture becomes avatar
     * slot 0 and makes the photo purchasable. A failure restores the stored avatar instead. Either
     * way reel 1 is stopped at position 400, which puts slot 0 (weight 125) at the 525 centre.
     */
    private void uploadPhoto() {
        hasPhoto = false;
        game.toolbar.configure("user/temp_photo.png", 2, (status, result) -> {
            if (status == ServerIconManager.LoadStatus.Complete && result != null) {
                if (photoTexture != null) {
                    photoTexture.dispose();
                }
                photoTexture = new Texture(result);
                game.avatarClubRegions[0] = new TextureRegion(photoTexture);
                game.avatarClubRegions[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                hasPhoto = true;
                selectedSlot1 = -1;
            } else {
                loadAvatar();
            }
            reelScroll1.stopVelocity();
            reelScroll1.setPosition(400.0F);
        });
    }

    /**
     * Opens the transaction list in mode 2 with subMode 0, otherwise the first tab of the current
     * mode.
     */
    private void selectDefaultTab() {
        if (mode == 2 && subMode == 0) {
            showPendingPage(0);
        } else {
            selectTab(0);
        }
    }

    /**
     * Rebuilds the stage for the current mode after selectMode has cleared it. It adds the strip
     * and avatar, highlights the active button, sets listTop and the search state, then loads or
     * lays out the content for the mode.
     */
    private void refreshView() {
        if (panelOpen) {
            BetPanel2 panel = game.actionPanel;
            if (panel.active && panel.resultShown) {
                closePanel();
            }
        }

        if (!panelOpen) {
            BetPanel2 panel = game.actionPanel;
            if (panel.active) {
                panel.hidePanel();
            }
        }

        game.navigationPanel.addMenuButton();
        SocialBettingGame.stage.addActor(avatarButton);
        // In the chosen strip the active button gets layer 2 and a white tint, and all others get
        // layer 1 and a gray tint.
        if (game.session.isRestricted()) {
            for (SpriteButton button : clubButtonsAlt) {
                button.setLayer(1);
                SocialBettingGame.stage.addActor(button);
                button.getBase().setTint(SocialBettingGame.colorGray);
            }

            // Finds the strip position whose mapped mode is the current one. Mode 1 has no
            // position, so the search runs off the end and falls back to position 0.
            int clubIndex = 0;
            while (clubIndex < slotToClub.length && slotToClub[clubIndex] != mode) {
                ++clubIndex;
            }
            if (clubIndex >= slotToClub.length) {
                clubIndex = 0;
            }

            clubButtonsAlt[clubIndex].setLayer(2);
            clubButtonsAlt[clubIndex].getBase().setTint(SocialBettingGame.colorWhite);
        } else {
            for (SpriteButton button : clubButtons) {
                button.setLayer(1);
                SocialBettingGame.stage.addActor(button);
                button.getBase().setTint(SocialBettingGame.colorGray);
            }

            clubButtons[mode].setLayer(2);
            clubButtons[mode].getBase().setTint(SocialBettingGame.colorWhite);
        }

        // Modes 3 and 4 have no tab row, so their list starts 25 below panelTop instead of 140.
        if (mode != 3 && mode != 4) {
            listTop = panelTop - 140.0F;
        } else {
            listTop = panelTop - 25.0F;
        }

        // Restricted sessions in modes 0 and 2 keep the search field open without the keyboard.
        // For everyone else, refreshing closes the field.
        boolean searchOpen = game.session.isRestricted() && (mode == 0 || mode == 2);
        showSearch(searchOpen, false);
        if (mode == 0 || mode == 1 || mode == 2) {
            SocialBettingGame.stage.addActor(searchButton);
            if (!game.session.isRestricted()) {
                for (SpriteButton button : tabButtons) {
                    button.setVisible(true);
                    SocialBettingGame.stage.addActor(button);
                }
            }

            if (mode == 0) {
                selectTab(0);
            } else if (mode == 1) {
                selectTab(0);
            } else if (mode == 2) {
                // Mode 2 is labelled here because render only relabels the tabs in modes 0 and 1.
                // setSubMode(1) then shows the place-bet panel and loads the first tab.
                tabButtons[0].getAccent().setText(LocalizedStrings.membersTab.toUpperCase());
                tabButtons[1].getAccent().setText(LocalizedStrings.agentsTab.toUpperCase());
                setSubMode(1);
            }
        } else if (mode == 4) {
            game.statusPanel.show();
            clearLists();
            // Role 3 and above see the settings rows and fetch ownership and contact data. Lower
            // roles see only the status panel, which is one 168 row tall.
            if (game.session.getRole() >= 3) {
                loadClubState();
                SocialBettingGame.stage.addActor(ratioButtonD);
                SocialBettingGame.stage.addActor(ratioButtonE);
                SocialBettingGame.stage.addActor(ratioButtonF);
                SocialBettingGame.stage.addActor(ratioButtonA);
                SocialBettingGame.stage.addActor(payButton);
                SocialBettingGame.stage.addActor(labelBar);
                SocialBettingGame.stage.addActor(ratioButtonB);
                SocialBettingGame.stage.addActor(ratioButtonC);
                selectedBet = game.session.getBetMode();
                // A bet mode of -2 puts both radios at layer 0. Otherwise the chosen radio gets
                // layer 1 and the other layer 2, the same rule selectRadio applies.
                radioButtons[0].setLayer(selectedBet == -2 ? 0 : (selectedBet == 0 ? 2 : 1));
                radioButtons[1].setLayer(selectedBet == -2 ? 0 : (selectedBet == 0 ? 1 : 2));
                // Settings rows are 168 apart; role 4 adds the delete row below them.
                scrollPane.offset = 1495.0F;
                if (game.session.getRole() == 4) {
                    SocialBettingGame.stage.addActor(extraBar);
                    scrollPane.offset += 168.0F;
                }
            } else {
                scrollPane.offset = 168.0F;
            }

            // Removes the visible band from the content height to get the scroll maximum. If the
            // band is 1200 tall, the role 3 column of 1495 can scroll 295.
            scrollPane.offset -= listTop - getContentOffset();
            scrollPane.setMax(scrollPane.offset);
            scrollPane.clampMaxima();
            bringToFront();
        } else if (mode == 3) {
            loadBets(false);
        }

        searchButton.setLayer(!game.session.isRestricted() ? 1 : 2);
        SocialBettingGame.stage.addActor(messageField);
    }

    /**
     * Ignored while the mode is locked at -2. Index 0 picks -1 and index 1 picks 0, and the picked
     * radio is raised to layer 1 so its normal elements show.
     */
    private void selectRadio(int index) {
        if (selectedBet == -2) {
            return;
        }
        selectedBet = index == 0 ? -1 : 0;
        radioButtons[0].setLayer(selectedBet == 0 ? 2 : 1);
        radioButtons[1].setLayer(selectedBet == 0 ? 1 : 2);
    }

    /**
     * Always a fresh load: the list is cleared and the row selection reset before the request.
     */
    private void showPage(int page) {
        loadMembers(page, true);
    }

    /**
     * Resets scroll and removes member and bet row actors before the arrays are cleared. Clearing
     * first would leave those actors on the stage with nothing tracking them.
     */
    public void clearLists() {
        scrollPane.offset = 0.0F;
        scrollPane.setMax(0.0F);
        scrollPane.stopVelocity();
        scrollPane.resetPosition();
        for (PlayerCard member : memberRows) {
            member.removeActors();
        }
        for (BetSlipRow bet : betRows) {
            bet.removeButtons();
        }
        transactionRows.clear();
        betRows.clear();
        memberRows.clear();
    }

    /**
     * Switches the reel sub-view and rebuilds all three reels from scratch, which discards any
     * wrapping that drawTabs applied to weights. The positions centre the equipped icon, frame and
     * background, as in the worked numbers at findIconSlot, findFrameSlot and findFonSlot.
     */
    public void setSection(int sectionId) {
        this.sectionId = sectionId;
        tabButtonsAll[0].setLayer(this.sectionId == 1 ? 1 : 0);
        tabButtonsAll[1].setLayer(this.sectionId == 2 ? 1 : 0);
        buyClubButton.setVisible(this.sectionId == 1);
        uploadButton.setVisible(this.sectionId == 1);
        buyFrameButton.setVisible(this.sectionId == 1);
        buyFonButton.setVisible(this.sectionId == 2);
        reelScroll1.stopVelocity();
        reelScroll2.stopVelocity();
        reelScroll3.stopVelocity();
        reelScroll1.setPosition(400 - game.session.getIconIndex() * 200);
        reelScroll2.setPosition(400 - (game.session.getFrameIndex() - 1) * 200);
        reelScroll3.setPosition(350 - (game.session.getFonIndex() - 1) * 350);
        reelSlots = new Slot[11];
        for (int i = 0; i < reelSlots.length; ++i) {
            reelSlots[i] = new Slot();
            reelSlots[i].weight = i * 200 + 125;
            reelSlots[i].index = i;
        }

        secondReelSlots = new Slot[10];
        for (int i = 0; i < secondReelSlots.length; ++i) {
            secondReelSlots[i] = new Slot();
            secondReelSlots[i].weight = i * 200 + 125;
            secondReelSlots[i].index = i;
        }

        thirdReelSlots = new Slot[8];
        for (int i = 0; i < thirdReelSlots.length; ++i) {
            thirdReelSlots[i] = new Slot();
            thirdReelSlots[i].weight = i * 350 + 175;
            thirdReelSlots[i].index = i;
        }

        // selectedSlot3 previews the equipped frame around every icon. Setting the other three to
        // -1 makes drawTabs set up each buy button on its next frame.
        selectedSlot1 = -1;
        selectedSlot2 = -1;
        selectedSlot3 = game.session.getFrameIndex() - 1;
        selectedSlot4 = -1;
        game.dialogManager.updateSection(this.sectionId);
    }

    /**
     * Checks the agent and sub-agent total against the limit for the session level. Example: a
     * limit of 5 with 3 agents and 2 sub-agents counts as full, and dialog 20 opens with argument
     * 9.
     */
    public boolean hasRoomForIcons() {
        if (game.session.getAgentCount() + game.session.getSubAgentCount() >= RemoteConfig.adminLevels[game.session.getLevel()]) {
            game.dialogManager.showDialog(20, new int[]{9});
            return false;
        }
        return true;
    }

    /**
     * Like hasRoomForIcons, but counts members too and uses the member limit table, opening dialog
     * 20 with argument 8 when full.
     */
    public boolean hasRoomForFons() {
        if (game.session.getMemberCount() + game.session.getAgentCount() + game.session.getSubAgentCount() >= RemoteConfig.memberLevels[game.session.getLevel()]) {
            game.dialogManager.showDialog(20, new int[]{8});
            return false;
        }
        return true;
    }

    /**
     * Ready only when at least one contact changed and the balance covers the charge. If the
     * per-field price is 0, the cost is 0 and this never returns true.
     */
    public boolean isScoreReady() {
        int cost = countChangedContacts();
        return cost > 0 && game.session.getBalance() >= cost;
    }

    /**
     * Accepts the edited range only when minBetLimit <= low <= high <= maxBetLimit, when at least
     * one bound differs from the saved range and when the balance covers betRangeCost. Example:
     * saved 10..100, typed 10..100 fails as unchanged; typed 20..15 fails as low > high.
     */
    public boolean isSummaryReady() {
        int low = minBet;
        if (low >= SocialBettingGame.minBetLimit) {
            int high = maxBet;
            if (high <= SocialBettingGame.maxBetLimit && low <= high
                    && (low != game.session.getLineMin() || maxBet != game.session.getLineMax())
                    && game.session.getBalance() >= SocialBettingGame.betRangeCost) {
                return true;
            }
        }
        return false;
    }

    public boolean isOptionsReady() {
        // Needs a real choice (not -2) that differs from the saved mode, and a balance of at least
        // tableTop, which deleteClub charges.
        return selectedBet != -2 && selectedBet != game.session.getBetMode() && game.session.getBalance() >= SocialBettingGame.tableTop;
    }

    /**
     * Slot 0 of the club avatar regions shows the server avatar when the session has an id above 0
     * and the load succeeds, otherwise the default region. hasPhoto is cleared because slot 0 no
     * longer holds an upload.
     */
    public void loadAvatar() {
        hasPhoto = false;
        if (game.session.getAvatarId() > 0) {
            game.toolbar.loadIcon(game.session.getAvatarId(), (status, region) -> {
                if (status == ServerIconManager.LoadStatus.Complete && region != null) {
                    game.avatarClubRegions[0] = region;
                } else {
                    game.avatarClubRegions[0] = SocialBettingGame.findRegion("icon_avatar_club0");
                }
            });
        } else {
            game.avatarClubRegions[0] = SocialBettingGame.findRegion("icon_avatar_club0");
        }
    }

    /**
     * Restricted sessions only open the default tab. Others mark the panel open, switch to mode 1,
     * load its first tab and show the action panel's result. selectMode can stop at its level-0
     * dialog before changing the mode.
     */
    public void onOpen() {
        if (game.session.isRestricted()) {
            selectDefaultTab();
        } else {
            panelOpen = true;
            selectMode(1);
            selectTab(0);
            game.actionPanel.showResult();
        }
    }

    /**
     * Alt strip labels follow slotToClub: positions 1 to 3 reuse the titles of modes 2 to 4, and
     * the last position shows lineTab because it opens the Line panel.
     */
    public void updateLabels() {
        for (int i = 0; i < clubButtons.length; ++i) {
            clubButtons[i].getBase().setText(LocalizedStrings.clubTabTitles[i].toUpperCase());
        }

        clubButtonsAlt[0].getBase().setText(LocalizedStrings.clubTabTitles[0].toUpperCase());
        clubButtonsAlt[1].getBase().setText(LocalizedStrings.clubTabTitles[2].toUpperCase());
        clubButtonsAlt[2].getBase().setText(LocalizedStrings.clubTabTitles[3].toUpperCase());
        clubButtonsAlt[3].getBase().setText(LocalizedStrings.clubTabTitles[4].toUpperCase());
        clubButtonsAlt[4].getBase().setText(LocalizedStrings.lineTab.toUpperCase());
        ratioButtonA.getBase().setText(LocalizedStrings.editAction.toUpperCase());
        ratioButtonB.getBase().setText(LocalizedStrings.adjustAction.toUpperCase());
        ratioButtonC.getBase().setText(LocalizedStrings.changeAction.toUpperCase());
        ratioButtonE.getBase().setText(LocalizedStrings.openAction.toUpperCase());
        ratioButtonF.getBase().setText(LocalizedStrings.changeAction.toUpperCase());
        payButton.getBase().setText(LocalizedStrings.purchaseAction.toUpperCase());
        labelBar.getBase().setText(LocalizedStrings.unavailableAction.toUpperCase());
        extraBar.getBase().setText(LocalizedStrings.shareAction.toUpperCase());
        messageField.setMessageText(LocalizedStrings.searchHint);
        // Radio elements are rebuilt because the label width changes with language. centerOffsets
        // returns the radio icon x and the text x that centre both in the 354 width. Layer 1 shows
        // white text with the normal radio, layer 2 gray text with the disabled one.
        radioButtons[0].clearElements();
        int[] layout = TextRenderer.centerOffsets(354, 28, TextRenderer.measureWidthAt(LocalizedStrings.privateOption.toUpperCase(), 36.0F, 1), 18);
        radioButtons[0].addElement(SocialBettingGame.findRegion("bar_bet3_long"), 0, 0, 354, 80, 1);
        radioButtons[0].addText(LocalizedStrings.privateOption.toUpperCase(), 36.0F, layout[1], 55.0F, 0.0F, Color.WHITE, 1).setFontIndex(1);
        radioButtons[0].addText(LocalizedStrings.privateOption.toUpperCase(), 36.0F, layout[1], 55.0F, 0.0F, SocialBettingGame.colorGray, 2).setFontIndex(1);
        radioButtons[0].addElement(SocialBettingGame.findRegion("but_radio"), layout[0], 26, 28, 28, 1);
        radioButtons[0].addElement(SocialBettingGame.findRegion("but_radio_dis"), layout[0], 26, 28, 28, 2);
        radioButtons[1].clearElements();
        int[] layout1 = TextRenderer.centerOffsets(354, 28, TextRenderer.measureWidthAt(LocalizedStrings.publicOption.toUpperCase(), 36.0F, 1), 18);
        radioButtons[1].addElement(SocialBettingGame.findRegion("bar_bet2_long"), 0, 0, 354, 80, 1);
        radioButtons[1].addText(LocalizedStrings.publicOption.toUpperCase(), 36.0F, layout1[1], 55.0F, 0.0F, Color.WHITE, 1).setFontIndex(1);
        radioButtons[1].addText(LocalizedStrings.publicOption.toUpperCase(), 36.0F, layout1[1], 55.0F, 0.0F, SocialBettingGame.colorGray, 2).setFontIndex(1);
        radioButtons[1].addElement(SocialBettingGame.findRegion("but_radio"), layout1[0], 26, 28, 28, 1);
        radioButtons[1].addElement(SocialBettingGame.findRegion("but_radio_dis"), layout1[0], 26, 28, 28, 2);
    }

    /**
     * Fetches club data with a creation date, owned item lists and contacts. A missing list falls
     * back to an all-zero array, meaning nothing owned. Every failed request except a cancellation
     * is sent again with no limit.
     */
    public void loadClubState() {
        game.billing.loadClubInfo(game.session.getClubId(), (status, body) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue root = game.billing.jsonReader.parse(body);
                if (root.getInt("state", 0) == 1) {
                    game.session.setCreateDate(SimpleDate.parse(root.getString("create_date")));
                    JsonValue frames = root.get("frames");
                    JsonValue icons = root.get("icons");
                    JsonValue fons = root.get("fons");
                    boughtFrames = frames == null ? new int[RemoteConfig.userFrames.length] : frames.asIntArray();
                    boughtIcons = icons == null ? new int[SocialBettingGame.iconPrices.length] : icons.asIntArray();
                    boughtFons = fons == null ? new int[SocialBettingGame.fonPrices.length] : fons.asIntArray();
                    game.session.setContacts(root.get("contacts"));
                }
            } else if (status != ServerClient.ResponseStatus.Canceled) {
                // Any failure other than cancellation issues the same request again.
                loadClubState();
            }
        });
    }

    /**
     * Deactivates every member row and zeroes the counters, then lets the action panel recompute
     * its amounts. The box button drops to layer 0, while resetMembers raises it to 1.
     */
    public void resetScroll() {
        loadIndex = 0;
        loadedCount = 0;
        for (PlayerCard member : memberRows) {
            member.deactivate();
        }
        game.actionPanel.updateAmounts();
        game.actionPanel.boxButton.setLayer(0);
    }

    public void releaseBets() {
        for (PlayerCard member : memberRows) {
            member.hideMenu();
        }
    }

    /**
     * Stores the bet filter and reloads the current page. The value is only sent in modes 0 and 2.
     */
    public void setBetValue(int value) {
        pendingBet = value;
        showPage(pendingPage);
    }

    /**
     * Counts how many of the three contact fields differ from the saved session values and prices
     * each at clubFrames. Example: only the second field edited with a price of 10 gives 10.
     */
    public int countChangedContacts() {
        int changed = 0;
        if (!waField.getText().equals(game.session.getWhatsapp())) {
            ++changed;
        }
        if (!tgField.getText().equals(game.session.getTelegram())) {
            ++changed;
        }
        if (!chatField.getText().equals(game.session.getViber())) {
            ++changed;
        }
        return changed * RemoteConfig.clubFrames;
    }

    /**
     * Value of the remaining paid days at the current level. A full 30 days returns the whole
     * price. Otherwise the price is prorated in float and truncated: a price of 100 with 7 days
     * gives 100 / 30 * 7 = 23.33, returned as 23. Level 0 or no days gives 0.
     */
    public int getPoints() {
        if (game.session.getLevel() != 0 && game.session.getDaysLeft() != 0) {
            if (game.session.getDaysLeft() == 30) {
                return RemoteConfig.levelPrices[game.session.getLevel()];
            }
            return (int) (RemoteConfig.levelPrices[game.session.getLevel()] / 30.0F * game.session.getDaysLeft());
        }
        return 0;
    }

    /**
     * Resets the navigation highlight and opens the view for subMode. 0 hides the action panel and
     * loads transactions page 0 with the search field open and the tabs hidden. 1 and 2 show their
     * bet panel and load the first tab.
     */
    public void setSubMode(int subMode) {
        this.subMode = subMode;
        game.navigationPanel.reset();
        game.navigationPanel.highlight.deactivate();
        if (this.subMode == 0) {
            game.actionPanel.hidePanel();
            showPendingPage(0);
        } else {
            if (this.subMode == 1) {
                game.actionPanel.showPlaceBet();
            } else if (this.subMode == 2) {
                game.actionPanel.showRepeatBet();
            }
            selectTab(0);
        }

        showSearch(game.session.isRestricted() || this.subMode == 0, false);
        for (SpriteButton button : tabButtons) {
            button.setVisible(this.subMode != 0);
        }

        bringToFront();
    }

    /**
     * Drops keyboard focus from the whole stage and hides the on-screen keyboard.
     */
    public void hideKeyboard() {
        SocialBettingGame.stage.setKeyboardFocus(null);
        messageField.getOnscreenKeyboard().show(false);
    }

    /**
     * Maps the tab to a member page code. In mode 0 tab 0 asks page 1 and tab 1 page 0. In mode 1
     * tab 0 asks page 2 and tab 1 page 3. In mode 2 the code is tab + 1. A tab of -1 picks the
     * negative codes -5 or -3. Other modes change only the tab look.
     */
    public void selectTab(int tab) {
        selectedTab = tab;
        if (panelOpen) {
            BetPanel2 panel = game.actionPanel;
            // A shown result panel is closed when the user leaves tab 0.
            if (panel.active && panel.resultShown && selectedTab != 0) {
                closePanel();
            }
        }

        tabButtons[0].getAccent().setTint(selectedTab == 0 ? Color.WHITE : SocialBettingGame.colorCharcoal);
        tabButtons[1].getAccent().setTint(selectedTab == 1 ? Color.WHITE : SocialBettingGame.colorCharcoal);
        tabButtons[0].setLayer(selectedTab == 0 ? 1 : 0);
        tabButtons[1].setLayer(selectedTab == 1 ? 1 : 0);
        if (mode == 0) {
            showPage(selectedTab == 0 ? 1 : 0);
        } else if (mode == 1) {
            showPage(selectedTab == -1 ? -5 : (selectedTab == 0 ? 2 : 3));
        } else if (mode == 2) {
            showPage(selectedTab == -1 ? -3 : tab + 1);
        }
    }

    /**
     * Takes the reel sub-view's actors off whatever stage addDetailsView put them on.
     */
    public void onRealMoneyInfoClosed() {
        tabButtonsAll[0].remove();
        tabButtonsAll[1].remove();
        buyClubButton.remove();
        uploadButton.remove();
        buyFrameButton.remove();
        buyFonButton.remove();
    }

    /**
     * Clearing load of transactions: the old rows and scroll go and the loading text shows until
     * the reply.
     */
    private void showPendingPage(int page) {
        loadTransactions(page, false);
    }

    public void markIconBought(int index) {
        boughtIcons[index] = 1;
    }

    /**
     * Uses the account icon as the button's region and the account colour as its base element.
     */
    public void updateAvatar() {
        avatarButton.setRegion(game.session.getAccountIcon());
        avatarButton.getBase().setRegion(game.session.getAccountColor());
    }

    /**
     * Sends selectedBet as the new bet mode, charged at tableTop, the balance isOptionsReady
     * checks. Success closes the dialog and refreshes the session. Any failure reopens dialog 35,
     * the one the bet mode row opens.
     */
    public void deleteClub() {
        game.billing.setBetMode(game.session.getClubId(), selectedBet, SocialBettingGame.tableTop, (status, body) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                if (game.billing.jsonReader.parse(body).getInt("state", 0) == 1) {
                    game.dialogManager.dismiss();
                    game.session.requestRefresh();
                } else {
                    game.dialogManager.showDialog(35);
                }
            } else {
                game.dialogManager.showDialog(35);
            }
        }, LocalizedStrings.betModeNote);
    }

    /**
     * Unrestricted sessions below level 1 cannot enter mode 1 and get dialog 20 with argument 10.
     * The slider target is the strip position and is set before the restricted mapping. A mapped
     * value of 5 starts the Line transition and leaves mode unchanged. Otherwise the stage is
     * cleared and refreshView re-adds everything for the new mode.
     */
    public void selectMode(int index) {
        if (index == 1 && !game.session.isRestricted() && game.session.getLevel() == 0) {
            game.dialogManager.showDialog(20, new int[]{10});
            return;
        }
        sliderAnimation.setTarget(index);
        if (game.session.isRestricted()) {
            index = slotToClub[index];
            if (index == 5) {
                game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Line);
                return;
            }
        }
        mode = index;
        SocialBettingGame.stage.clear();
        refreshView();
        game.navigationPanel.refreshLayout();
    }

    public boolean isIconBought(int index) {
        return boughtIcons[index] == 1;
    }

    /**
     * Grows or shrinks the scroll range by amount and clamps the current position into it.
     */
    public void scrollBy(int amount) {
        scrollPane.offset += (float) amount;
        scrollPane.setMax(scrollPane.offset);
        scrollPane.clampMaxima();
    }

    /**
     * Takes the range buttons off the dialog stage that addLeftTableView used.
     */
    public void onBucksBetClosed() {
        minButton.remove();
        maxButton.remove();
    }

    /**
     * Sends a member action. Success refreshes the session, closes the dialog and reloads the
     * current tab. Any failure reopens dialog 14 with 4 and both arguments.
     */
    public void buyOption(int first, int second) {
        game.billing.memberAction(game.session.getClubId(), first, second, (status, body) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                if (game.billing.jsonReader.parse(body).getInt("state", 0) == 1) {
                    game.session.requestRefresh();
                    game.dialogManager.dismiss();
                    selectTab(selectedTab);
                } else {
                    game.dialogManager.showDialog(14, new int[]{4, first, second});
                }
            } else {
                game.dialogManager.showDialog(14, new int[]{4, first, second});
            }
        });
    }

    /**
     * Always clears the filter text first. Because of that, closing a visible field reloads the
     * current list unfiltered before the field is hidden. Modes 3 and 4 are skipped since they
     * have no search.
     */
    private void showSearch(boolean visible, boolean showKeyboard) {
        messageField.setText("");
        if (visible) {
            if (showKeyboard) {
                SocialBettingGame.stage.setKeyboardFocus(messageField);
                messageField.getOnscreenKeyboard().show(true);
            } else {
                hideKeyboard();
            }
            searchButton.setLayer(2);
        } else {
            hideKeyboard();
            searchButton.setLayer(1);
            if (messageField.isVisible()) {
                if (mode == 2 && subMode == 0) {
                    showPendingPage(pendingPage);
                } else if (mode != 4 && mode != 3) {
                    showPage(pendingPage);
                }
            }
        }
        messageField.setVisible(visible);
    }

    public void markFrameBought(int index) {
        boughtFrames[index] = 1;
    }

    public boolean isFonBought(int index) {
        return boughtFons[index] == 1;
    }

    /**
     * Saves all three contact fields and charges the cost of the changed ones. Success closes the
     * dialog, refreshes the session and reloads club data so the contacts there update. Failure
     * reopens dialog 39, the one the contacts row opens.
     */
    public void deleteMessage() {
        int cost = countChangedContacts();
        String whatsApp = waField.getText();
        String telegram = tgField.getText();
        String viber = chatField.getText();
        game.billing.saveContacts(game.session.getClubId(), cost, whatsApp, telegram, viber, (status, body) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                if (game.billing.jsonReader.parse(body).getInt("state", 0) == 1) {
                    game.dialogManager.dismiss();
                    game.session.requestRefresh();
                    loadClubState();
                } else {
                    game.dialogManager.showDialog(39);
                }
            } else {
                game.dialogManager.showDialog(39);
            }
        }, LocalizedStrings.contactsNote);
    }

    /**
     * Takes the radio buttons off the dialog stage that addTopTableView used.
     */
    public void onGiftedClosed() {
        radioButtons[0].remove();
        radioButtons[1].remove();
    }

    /**
     * Turns a transaction reply into rows. A reply that arrives after a switch to mode 4 is
     * dropped. The refresh time moves on only for a successful reply.
     */
    private void applyTransactions(JsonValue result) {
        if (mode == 4) {
            return;
        }

        if (result == null || result.getInt("state", 0) != 1) {
            statusText = LocalizedStrings.transactionsError;
            return;
        }

        nextRefreshTime = TimeUtils.millis() + game.session.getUpdateInterval();
        if (result.get("transactions").size == 0) {
            statusText = LocalizedStrings.noTransactions;
            return;
        }

        // Rows are 145 apart, the first 15 below listTop. Three rows add 435 to the offset.
        int index = 0;
        for (JsonValue trans = result.get("transactions").child; trans != null; trans = trans.next) {
            transactionRows.add(new TransactionRow(this, listTop - 15.0F - index * 145, trans));
            scrollPane.offset += 145.0F;
            ++index;
        }

        if (transactionRows.size == 0) {
            statusText = LocalizedStrings.noTransactions;
        }

        // Subtracts 20 less than the other lists do, which leaves 20 extra scroll at the bottom.
        scrollPane.offset -= listTop - getContentOffset() - 20.0F;
        scrollPane.setMax(scrollPane.offset);
        scrollPane.clampMaxima();
        bringToFront();
    }

    /**
     * Labels the reel sub-view, adds its six actors to the dialog stage and opens section 1. The
     * upload icon is placed 10 past the right end of the centred label: with width 442 and a
     * 200-wide label it goes at 221 + 100 + 10 = 331.
     */
    public void addDetailsView(Stage stage) {
        tabButtonsAll[0].getBase().setText(LocalizedStrings.avatarTab.toUpperCase());
        tabButtonsAll[0].getOverlay().setText(LocalizedStrings.avatarTab.toUpperCase());
        tabButtonsAll[1].getBase().setText(LocalizedStrings.backgroundTab.toUpperCase());
        tabButtonsAll[1].getOverlay().setText(LocalizedStrings.backgroundTab.toUpperCase());
        buyClubButton.getAccent().setText(LocalizedStrings.purchaseAction.toUpperCase());
        buyFrameButton.getAccent().setText(LocalizedStrings.purchaseAction.toUpperCase());
        buyFonButton.getAccent().setText(LocalizedStrings.purchaseAction.toUpperCase());
        uploadButton.clearElements();
        uploadButton.addText(LocalizedStrings.uploadAction.toUpperCase(), 36.0F, Color.WHITE).setFontIndex(1);
        uploadButton.addElement(SocialBettingGame.findRegion("icon_upload"),
                (int) (uploadButton.getWidth() / 2.0F + TextRenderer.measureWidthAt(LocalizedStrings.uploadAction.toUpperCase(), 36.0F, 1) / 2) + 10, 33,
                20, 24);
        stage.addActor(tabButtonsAll[0]);
        stage.addActor(tabButtonsAll[1]);
        stage.addActor(buyClubButton);
        stage.addActor(uploadButton);
        stage.addActor(buyFrameButton);
        stage.addActor(buyFonButton);
        setSection(1);
    }

    /**
     * Requests one transaction page, filtered by the search text while the field is visible. A
     * refresh keeps the current rows on screen until the reply arrives and only then empties them.
     * A normal load clears at once and shows the loading text. Failures other than cancellation
     * retry the same page with the same refresh flag.
     */
    private void loadTransactions(int page, boolean refresh) {
        String filter = messageField.isVisible() ? messageField.getText() : "";
        pendingPage = page;
        if (!refresh) {
            statusText = LocalizedStrings.loadingTransactions;
            clearLists();
        }

        requestPending = true;
        game.billing.requestTransactions(game.session.getClubId(), pendingPage, filter, (status, body) -> {
            requestPending = false;
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue response = game.billing.jsonReader.parse(body);
                if (refresh) {
                    scrollPane.setMax(0.0F);
                    scrollPane.offset = 0.0F;
                    transactionRows.clear();
                }
                applyTransactions(response);
            } else if (status != ServerClient.ResponseStatus.Canceled) {
                loadTransactions(pendingPage, refresh);
            }
        });
    }

    public boolean isFrameBought(int index) {
        return boughtFrames[index] == 1;
    }

    /**
     * Joins the user ids of active member rows with single spaces. When no row is active it
     * returns an empty string.
     */
    public String getSelectedMembers() {
        StringBuilder builder = new StringBuilder();
        for (PlayerCard member : memberRows) {
            if (member.isActive()) {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(member.getUserId());
            }
        }
        return builder.toString();
    }

    /**
     * Saves minBet and maxBet as the new range, charged at betRangeCost. Success closes the dialog
     * and refreshes the session. Failure reopens dialog 36, the one the range row opens.
     */
    public void deleteTable() {
        game.billing.setBetRange(game.session.getClubId(), minBet, maxBet, SocialBettingGame.betRangeCost, (status, body) -> {
            if (status == ServerClient.ResponseStatus.Complete) {
                if (game.billing.jsonReader.parse(body).getInt("state", 0) == 1) {
                    game.dialogManager.dismiss();
                    game.session.requestRefresh();
                } else {
                    game.dialogManager.showDialog(36);
                }
            } else {
                game.dialogManager.showDialog(36);
            }
        }, LocalizedStrings.betRangeNote);
    }

    /**
     * Like buyOption, but a failed request gives no feedback and the tab is not reloaded.
     */
    public void removeEntry(int first, int second) {
        game.billing.memberAction(game.session.getClubId(), first, second, (status, body) -> {
            if (status == ServerClient.ResponseStatus.Complete && game.billing.jsonReader.parse(body).getInt("state", 0) == 1) {
                game.session.requestRefresh();
                selectTab(selectedTab);
            }
        });
    }

    /**
     * Turns a member reply into rows 145 apart starting 15 below listTop. A reply that arrives
     * after a switch to mode 4 is dropped.
     */
    private void applyMembers(JsonValue result) {
        if (mode == 4) {
            return;
        }

        if (result == null || result.getInt("state", 0) != 1) {
            statusText = LocalizedStrings.membersError;
            return;
        }

        if (result.get("members").size == 0) {
            statusText = LocalizedStrings.noMembers;
            return;
        }

        int index = 0;
        for (JsonValue member = result.get("members").child; member != null; member = member.next) {
            memberRows.add(new PlayerCard(this, listTop - 15.0F - index * 145, member));
            scrollPane.offset += 145.0F;
            ++index;
        }

        if (memberRows.size == 0) {
            statusText = LocalizedStrings.noMembers;
        }

        scrollPane.offset -= listTop - getContentOffset();
        scrollPane.setMax(scrollPane.offset);
        scrollPane.clampMaxima();
        bringToFront();
        // render's timed reload covers only mode 3 and transactions, so this timestamp does not
        // cause member pages to reload.
        nextRefreshTime = TimeUtils.millis() + game.session.getUpdateInterval();
        boolean panelWasOpen = panelOpen;
    }

    /**
     * Activates every member row and counts them into loadedCount, then raises the action panel's
     * box button to layer 1, the opposite of resetScroll.
     */
    public void resetMembers() {
        loadIndex = 0;
        loadedCount = 0;
        for (PlayerCard member : memberRows) {
            ++loadedCount;
            member.activate();
        }
        game.actionPanel.updateAmounts();
        game.actionPanel.boxButton.setLayer(1);
    }

    public void markFonBought(int index) {
        boughtFons[index] = 1;
    }

    /**
     * With reset, the selection and list are cleared before the request. Without it, the old rows
     * stay until the reply and are cleared then. A failure other than cancellation retries through
     * showPage, which always resets.
     */
    private void loadMembers(int page, boolean reset) {
        if (reset) {
            resetScroll();
            clearLists();
        }

        String filter = messageField.isVisible() ? messageField.getText() : "";
        pendingPage = page;
        statusText = LocalizedStrings.loadingMembers;
        requestPending = true;
        int bet = mode != 0 && mode != 2 ? 0 : pendingBet;
        game.billing.requestMembers(game.session.getClubId(), pendingPage, bet, filter, (status, body) -> {
            requestPending = false;
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue response = game.billing.jsonReader.parse(body);
                if (!reset) {
                    clearLists();
                }
                applyMembers(response);
            } else if (status != ServerClient.ResponseStatus.Canceled) {
                showPage(pendingPage);
            }
        });
    }

    /**
     * Takes the three contact fields off the dialog stage that addAmountView used.
     */
    public void onBucksUserClosed() {
        waField.remove();
        tgField.remove();
        chatField.remove();
    }

    /**
     * Same refresh contract as loadTransactions, but without a page or filter. A refresh also
     * removes old bet row buttons before clearing the array.
     */
    private void loadBets(boolean refresh) {
        if (!refresh) {
            statusText = LocalizedStrings.loadingBets;
            clearLists();
        }

        requestPending = true;
        game.billing.requestBets(game.session.getClubId(), (status, body) -> {
            requestPending = false;
            if (status == ServerClient.ResponseStatus.Complete) {
                JsonValue response = game.billing.jsonReader.parse(body);
                if (refresh) {
                    scrollPane.setMax(0.0F);
                    scrollPane.offset = 0.0F;
                    for (BetSlipRow bet : betRows) {
                        bet.removeButtons();
                    }
                    betRows.clear();
                }
                applyBets(response);
            } else if (status != ServerClient.ResponseStatus.Canceled) {
                loadBets(refresh);
            }
        });
    }

    /**
     * Only the vertical coordinate reaches the scroller; x is ignored.
     */
    public void onFling(float x, float y) {
        scrollPane.touchUp(0.0F, y);
    }

    public void onPan(float x, float y) {
        scrollPane.touchDragged(0.0F, y);
        // While a slider of the info panel is dragged in mode 4, each drag is released at once, so
        // the page does not scroll under it.
        if (mode == 4 && adPanel.isDraggingAny()) {
            onFling(x, y);
        }
    }

    /**
     * Adds the range buttons and loads the saved range, closing any edit left open so no caret
     * shows.
     */
    public void addLeftTableView(Stage stage) {
        stage.addActor(minButton);
        stage.addActor(maxButton);
        editingLow = false;
        editingHigh = false;
        minBet = game.session.getLineMin();
        maxBet = game.session.getLineMax();
        minButton.getBase().setText(TextRenderer.groupDigits(minBet));
        maxButton.getBase().setText(TextRenderer.groupDigits(maxBet));
    }

    /**
     * Adds the contact fields and fills them with the saved values. A field only differs from the
     * session after the user edits it, which is what countChangedContacts measures.
     */
    public void addAmountView(Stage stage) {
        stage.addActor(waField);
        stage.addActor(tgField);
        stage.addActor(chatField);
        waField.setMessageText(LocalizedStrings.phoneHint);
        tgField.setMessageText(LocalizedStrings.usernameHint);
        chatField.setMessageText(LocalizedStrings.phoneHint);
        waField.setText(game.session.getWhatsapp());
        tgField.setText(game.session.getTelegram());
        chatField.setText(game.session.getViber());
    }

    /**
     * Bet rows have their own heights. Each row starts at the previous top minus that row's height
     * plus a 20 gap. Example: heights 200 and 300 give tops at listTop and listTop - 220, and the
     * offset grows by 220 + 320 = 540.
     */
    private void applyBets(JsonValue result) {
        if (mode == 4) {
            return;
        }

        if (result == null || result.getInt("state", 0) != 1) {
            statusText = LocalizedStrings.betsError;
            return;
        }

        nextRefreshTime = TimeUtils.millis() + game.session.getUpdateInterval();
        if (result.get("bets").size == 0) {
            statusText = LocalizedStrings.noBets;
            return;
        }

        int y = (int) listTop;
        for (JsonValue bet = result.get("bets").child; bet != null; bet = bet.next) {
            float rowTop = y;
            betRows.add(new BetSlipRow(this, rowTop, bet));
            float h = betRows.get(betRows.size - 1).getHeight() + 20.0F;
            y = (int) (rowTop - h);
            scrollPane.offset += h;
        }

        if (betRows.size == 0) {
            statusText = LocalizedStrings.noBets;
        }

        scrollPane.offset -= listTop - getContentOffset();
        scrollPane.setMax(scrollPane.offset);
        scrollPane.clampMaxima();
        bringToFront();
    }

    /**
     * Draws the reel sub-view inside rectangle. Section 1 has the icon reel above the frame reel,
     * and section 2 has the background reel. Each frame advances the scrollers, wraps items, draws
     * them scaled by distance from the 525 centre, and sets up the buy buttons when the centred
     * slot changes.
     */
    public void drawTabs(SpriteBatch batch, float delta, Rectangle rectangle) {
        int section = sectionId;
        if (section == 1) {
            reelScroll1.update(delta);
            reelScroll2.update(delta);
            float iconTop = rectangle.y + 480.0F;
            game.patchNine1.draw(batch, 5.0F + rectangle.x, iconTop, rectangle.width - 10.0F, 450.0F);
            float arrowY = iconTop + 250.0F;
            batch.draw(game.iconSlideRegions[0], rectangle.x + 25.0F, arrowY, 4.0F, 7.0F, 8.0F, 14.0F, 1.0F, 1.0F, 180.0F);
            batch.draw(game.iconSlideRegions[0], rectangle.x + 1017.0F, arrowY, 8.0F, 14.0F);
            float iconReelY = iconTop + 112.0F;
            batch.draw(avatarBack, 414.0F + rectangle.x, iconReelY, 221.0F, 256.0F);
            TextRenderer.drawText(LocalizedStrings.avatarTitle, 36.0F, rectangle.x, iconTop + 422.0F, rectangle.width, Color.WHITE, 1, false);
            DepthMaskRenderer.beginMask(batch);
            DepthMaskRenderer.maskRect(rectangle.x + 50.0F, iconReelY, 950.0F, 256.0F);
            DepthMaskRenderer.beginContent();
            // With 11 icons the span is 2000. An item more than 1100 from the centre jumps by
            // 2200, the full loop of eleven 200 steps. Example: centre 1700 is 1175 away, so its
            // weight drops by 2200 and the centre becomes -500.
            float iconSpan = (reelSlots.length - 1) * 200;
            for (int i = 0; i < reelSlots.length; ++i) {
                float center = reelSlots[i].weight + reelScroll1.getPosition();
                float distance = center - 525.0F;
                float abs = Math.abs(distance);
                // items scrolled past either end wrap around to the other side
                if (abs > iconSpan / 2.0F + 100.0F) {
                    reelSlots[i].weight += (distance > 0.0F ? -1 : 1) * (200.0F + iconSpan);
                } else {
                    // Scale is 0.85 at the centre and shrinks linearly. At 1000 away it is 0.85 *
                    // (1 - 1000 / 1700), about 0.35, and it stays above zero inside the 1100 wrap
                    // limit.
                    float scale = (1.0F - abs / 1700.0F) * 0.85F;
                    if (!(scale <= 0.0F)) {
                        float itemY = iconTop + 160.0F;
                        // Each icon is drawn inset 18 with size 164 inside a 200 frame. The frame
                        // is always the one chosen by selectedSlot3, so the icon reel previews the
                        // frame reel's choice.
                        batch.draw(game.avatarClubRegions[i], 18.0F + (rectangle.x + center - 100.0F), itemY + 18.0F, 82.0F, 82.0F, 164.0F, 164.0F, scale, scale, 0.0F);
                        batch.draw(game.frameClubRegions[selectedSlot3], rectangle.x + center - 100.0F, itemY, 100.0F, 100.0F, 200.0F, 200.0F, scale, scale,
                                0.0F);
                    }
                }
            }
            DepthMaskRenderer.endMask();
            int iconSlot = findIconSlot();
            if (iconSlot != -1 && selectedSlot1 != iconSlot) {
                selectedSlot1 = iconSlot;
                // Slot 0 always shows the priced layer and costs avatarCost. Presets that are free
                // or owned show layer 1 with no price. A priced slot becomes touchable only when
                // the balance covers it and, for the photo, when a picture was uploaded.
                boolean isPhoto = iconSlot == 0;
                int price;
                if (isPhoto) {
                    price = RemoteConfig.avatarCost;
                } else {
                    price = SocialBettingGame.iconPrices[iconSlot - 1];
                }
                if (!isPhoto && (price == 0 || isIconBought(iconSlot - 1))) {
                    buyClubButton.setLayer(1);
                    buyClubButton.setTouchable(Touchable.enabled);
                } else {
                    buyClubButton.setLayer(2);
                    buyClubButton.getElement(2).setText(TextRenderer.groupDigits(price));
                    // Slots 5 to 7 show the sale badge and slots 8 to 10 the VIP badge.
                    buyClubButton.getElement(3).setVisible(ObjectMatcher.matchesAny(iconSlot, 5, 6, 7));
                    buyClubButton.getElement(4).setVisible(ObjectMatcher.matchesAny(iconSlot, 8, 9, 10));
                    buyClubButton.setTouchable(game.session.getBalance() >= price && (!isPhoto || hasPhoto) ? Touchable.enabled : Touchable.disabled);
                }
            }

            float baseY = rectangle.y;
            batch.draw(game.iconSlideRegions[0], rectangle.x + 25.0F, baseY + 275.0F, 4.0F, 7.0F, 8.0F, 14.0F, 1.0F, 1.0F, 180.0F);
            batch.draw(game.iconSlideRegions[0], rectangle.x + 1017.0F, baseY + 275.0F, 8.0F, 14.0F);
            float frameReelY = baseY + 140.0F;
            batch.draw(avatarBack, 414.0F + rectangle.x, frameReelY, 221.0F, 256.0F);
            TextRenderer.drawText(LocalizedStrings.frameTitle, 36.0F, rectangle.x, baseY + 442.0F, rectangle.width, Color.WHITE, 1, false);
            DepthMaskRenderer.beginMask(batch);
            DepthMaskRenderer.maskRect(rectangle.x + 50.0F, frameReelY, 950.0F, 256.0F);
            DepthMaskRenderer.beginContent();
            // With 10 frames the span is 1800, the wrap limit 1000 and the jump 2000.
            float frameSpan = (secondReelSlots.length - 1) * 200;
            for (int i = 0; i < secondReelSlots.length; ++i) {
                float center = secondReelSlots[i].weight + reelScroll2.getPosition();
                float distance = center - 525.0F;
                float abs = Math.abs(distance);
                if (abs > frameSpan / 2.0F + 100.0F) {
                    secondReelSlots[i].weight += (distance > 0.0F ? -1 : 1) * (200.0F + frameSpan);
                } else {
                    float scale = (1.0F - abs / 1700.0F) * 0.85F;
                    if (!(scale <= 0.0F)) {
                        batch.draw(game.frameClubRegions[i], rectangle.x + center - 100.0F, baseY + 185.0F, 100.0F, 100.0F, 200.0F, 200.0F,
                                scale, scale, 0.0F);
                    }
                }
            }
            DepthMaskRenderer.endMask();
            int frameSlot = findFrameSlot();
            if (frameSlot != -1 && selectedSlot2 != frameSlot) {
                selectedSlot2 = frameSlot;
                // Copying the centred frame into selectedSlot3 makes the icon reel above redraw
                // with that frame.
                selectedSlot3 = frameSlot;
                int price = RemoteConfig.userFrames[frameSlot];
                if (price == 0 || isFrameBought(frameSlot)) {
                    buyFrameButton.setLayer(1);
                    buyFrameButton.setTouchable(Touchable.enabled);
                } else {
                    buyFrameButton.setLayer(2);
                    buyFrameButton.getElement(2).setText(TextRenderer.groupDigits(price));
                    buyFrameButton.getElement(3).setVisible(ObjectMatcher.matchesAny(frameSlot, 4, 5, 6));
                    buyFrameButton.getElement(4).setVisible(ObjectMatcher.matchesAny(frameSlot, 7, 8, 9));
                    buyFrameButton.setTouchable(game.session.getBalance() >= price ? Touchable.enabled : Touchable.disabled);
                }
            }

            // These buttons are placed and drawn here each frame relative to rectangle, rather
            // than by the dialog stage's own layout.
            tabButtonsAll[0].moveTo(rectangle.x + 68.0F, rectangle.y + 950.0F);
            tabButtonsAll[1].moveTo(rectangle.x + 541.0F, rectangle.y + 950.0F);
            buyClubButton.moveTo(rectangle.x + 68.0F, iconTop + 50.0F);
            uploadButton.moveTo(rectangle.x + 540.0F, iconTop + 50.0F);
            buyFrameButton.moveTo(rectangle.x + 170.0F, baseY + 50.0F);
            buyClubButton.draw(batch);
            uploadButton.draw(batch);
            buyFrameButton.draw(batch);
        } else if (section == 2) {
            reelScroll3.update(delta);
            float baseY = rectangle.y;
            batch.draw(game.iconSlideRegions[0], rectangle.x + 25.0F, baseY + 343.0F, 4.0F, 7.0F, 8.0F, 14.0F, 1.0F, 1.0F, 180.0F);
            batch.draw(game.iconSlideRegions[0], rectangle.x + 1017.0F, 343.0F + rectangle.y, 8.0F, 14.0F);
            TextRenderer.drawText(LocalizedStrings.backgroundTab, 36.0F, rectangle.x, rectangle.y + 540.0F, rectangle.width, Color.WHITE,
                    1, false);
            // With 8 backgrounds 350 apart the span is 2450. An item more than 1400 from the
            // centre jumps by 2800. Scale reaches 0 at 600 from the centre, so only nearby banners
            // are drawn.
            float span = (thirdReelSlots.length - 1) * 350;
            int i = 0;
            float bestScale = 0.0F;
            int best = -1;
            // one extra pass redraws the largest banner last so it sits on top
            while (true) {
                if (i >= thirdReelSlots.length + 1) {
                    break;
                }
                // After the normal pass, i becomes the largest item and best is cleared. On that
                // redraw the scale equals bestScale rather than exceeding it, so best stays -1 and
                // the loop breaks right after drawing it on top.
                if (i == thirdReelSlots.length) {
                    i = best;
                    best = -1;
                }
                float center = thirdReelSlots[i].weight + reelScroll3.getPosition();
                float distance = center - 525.0F;
                float abs = Math.abs(distance);
                if (abs > span / 2.0F + 175.0F) {
                    thirdReelSlots[i].weight += (distance > 0.0F ? -1 : 1) * (350.0F + span);
                } else {
                    // Scale is 1 at the centre. A neighbour 350 away gets 1 - 350 / 600, about
                    // 0.42.
                    float scale = 1.0F - abs / 600.0F;
                    if (!(scale <= 0.0F)) {
                        if (scale > bestScale) {
                            best = i;
                            bestScale = scale;
                        }
                        DepthMaskRenderer.endMask();
                        DepthMaskRenderer.beginMask(batch);
                        float left = rectangle.x;
                        // The banner's clip rectangle is its scaled 560 width, cut to the inner
                        // band from x + 50 to x + 1000. Example: a left edge at x + 20 loses 30
                        // and starts at x + 50. A rectangle starting past x + 1000 gets width 0.
                        float clipX = left + center - 280.0F * scale;
                        float clipWidth = 560.0F * scale;
                        if (left + 50.0F > clipX) {
                            clipWidth -= left + 50.0F - clipX;
                            clipX = left + 50.0F;
                        }
                        float right = rectangle.x;
                        float visibleWidth;
                        if (clipX > 1000.0F + right) {
                            visibleWidth = 0.0F;
                        } else {
                            float clipEnd = clipX + clipWidth;
                            visibleWidth = clipEnd > 1000.0F + right ? clipWidth - (clipEnd - (right + 1000.0F)) : clipWidth;
                        }
                        DepthMaskRenderer.maskRect(clipX, rectangle.y + 215.0F + 3.0F, visibleWidth, 280.0F);
                        DepthMaskRenderer.beginContent();
                        // A new mask is built for every item, so each banner is cut only by its
                        // own clip. The 626 by 260 banner sits 33 left of the 570 frame's
                        // position, and the frame is then drawn clipped only to the wide inner
                        // area.
                        batch.draw(game.bannerClubRegions[i], rectangle.x + center - 285.0F - 33.0F, 5.0F + (rectangle.y + 215.0F), 313.0F, 130.0F, 626.0F, 260.0F, scale, scale, 0.0F);
                        DepthMaskRenderer.endMask();
                        DepthMaskRenderer.beginMask(batch);
                        DepthMaskRenderer.maskRect(rectangle.x + 50.0F, rectangle.y + 200.0F, 950.0F, 1100.0F);
                        DepthMaskRenderer.beginContent();
                        batch.draw(clubFrame, rectangle.x + center - 285.0F, 215.0F + rectangle.y, 285.0F, 135.0F, 570.0F, 270.0F,
                                scale, scale, 0.0F);
                        if (best == -1) {
                            break;
                        }
                    }
                }
                i++;
            }
            DepthMaskRenderer.endMask();
            int fonSlot = findFonSlot();
            // Same button setup as the other reels, with badges on slots 4 and 5 (sale) and 6 and
            // 7 (VIP).
            if (fonSlot != -1 && selectedSlot4 != fonSlot) {
                selectedSlot4 = fonSlot;
                int price = SocialBettingGame.fonPrices[fonSlot];
                if (price == 0 || isFonBought(fonSlot)) {
                    buyFonButton.setLayer(1);
                    buyFonButton.setTouchable(Touchable.enabled);
                } else {
                    buyFonButton.setLayer(2);
                    buyFonButton.getElement(2).setText(TextRenderer.groupDigits(price));
                    buyFonButton.getElement(3).setVisible(ObjectMatcher.matchesAny(fonSlot, 4, 5));
                    buyFonButton.getElement(4).setVisible(ObjectMatcher.matchesAny(fonSlot, 6, 7));
                    buyFonButton.setTouchable(game.session.getBalance() >= price ? Touchable.enabled : Touchable.disabled);
                }
            }
            tabButtonsAll[0].moveTo(rectangle.x + 68.0F, rectangle.y + 590.0F);
            tabButtonsAll[1].moveTo(rectangle.x + 541.0F, rectangle.y + 590.0F);
            buyFonButton.moveTo(rectangle.x + 170.0F, baseY + 50.0F);
            buyFonButton.draw(batch);
        }
        tabButtonsAll[0].draw(batch);
        tabButtonsAll[1].draw(batch);
    }

    /**
     * Draws the range editor. While a bound is being edited, an animated strip follows its label
     * 115 past the button's x plus the label width, acting as a caret.
     */
    public void drawSummaryPanel(SpriteBatch batch, float delta, Rectangle rectangle) {
        minButton.moveTo(rectangle.x + 135.0F, rectangle.y + 370.0F);
        maxButton.moveTo(rectangle.x + 555.0F, rectangle.y + 370.0F);
        minButton.draw(batch);
        maxButton.draw(batch);
        TextRenderer.drawText(LocalizedStrings.minBetLabel, 28.0F, minButton.getX() + 110.0F, minButton.getY() + 95.0F, SocialBettingGame.colorGray);
        TextRenderer.drawText(LocalizedStrings.maxBetLabel, 28.0F, maxButton.getX() + 110.0F, maxButton.getY() + 95.0F, SocialBettingGame.colorGray);
        if (editingLow) {
            game.drawStripWidth(delta, minButton.getX() + 115.0F + TextRenderer.measureWidthAt(minButton.getBase().getText(), 36.0F, 1), minButton.getY() + 20.0F, 50.0F);
        }
        if (editingHigh) {
            game.drawStripWidth(delta, maxButton.getX() + 115.0F + TextRenderer.measureWidthAt(maxButton.getBase().getText(), 36.0F, 1), maxButton.getY() + 20.0F, 50.0F);
        }
    }

    /**
     * A member row changed height by shift. The scroll range grows by the same amount, and every
     * row after it is moved by -shift so the list stays packed.
     */
    public void shiftMember(PlayerCard row, int shift) {
        scrollPane.offset += (float) shift;
        scrollPane.setMax(scrollPane.offset);
        scrollPane.clampMaxima();
        for (int index = memberRows.indexOf(row, false) + 1; index < memberRows.size; ++index) {
            memberRows.get(index).scroll(-shift);
        }
    }

    /**
     * Only horizontal movement is passed. Both reels of section 1 receive the drag, and touchDown
     * decides which of them was started.
     */
    public void drag(float x, float y, Rectangle rectangle) {
        if (sectionId == 1) {
            reelScroll1.touchDragged(x, 0.0F);
            reelScroll2.touchDragged(x, 0.0F);
        } else if (sectionId == 2) {
            reelScroll3.touchDragged(x, 0.0F);
        }
    }

    /**
     * Bet row version of shiftMember: rows after the resized one are moved by -shift.
     */
    public void shiftBet(BetSlipRow row, int shift) {
        scrollPane.offset += (float) shift;
        scrollPane.setMax(scrollPane.offset);
        scrollPane.clampMaxima();
        for (int index = betRows.indexOf(row, false) + 1; index < betRows.size; ++index) {
            betRows.get(index).move(-shift);
        }
    }

    public void touchUp(float x, float y, int pointer, Rectangle rectangle) {
        if (sectionId == 1) {
            reelScroll1.touchUp(x, 0.0F);
            reelScroll2.touchUp(x, 0.0F);
            // A tap on a reel that is at rest steps it one item. A tap left of the centre, beyond
            // 100, moves items right; a tap on the right moves them left. The vertical bands match
            // those in touchDown and scroll.
            if (pointer == 0 && reelScroll1.isStopped() && y > rectangle.y + 480.0F + 160.0F && y < rectangle.y + 480.0F + 360.0F) {
                if (x < rectangle.width / 2.0F + rectangle.x - 100.0F) {
                    reelScroll1.addVelocity(800.0F);
                } else if (x > rectangle.x + rectangle.width / 2.0F + 100.0F) {
                    reelScroll1.addVelocity(-800.0F);
                }
            }

            // Reel 2 uses the band from 185 to 385 above rectangle.y. Reel 3 uses 215 to 485 and a
            // stronger step of 1000 to match its 350 spacing.
            if (pointer == 0 && reelScroll2.isStopped() && y > 185.0F + rectangle.y && y < rectangle.y + 385.0F) {
                if (x < rectangle.width / 2.0F + rectangle.x - 100.0F) {
                    reelScroll2.addVelocity(800.0F);
                } else if (x > rectangle.x + rectangle.width / 2.0F + 100.0F) {
                    reelScroll2.addVelocity(-800.0F);
                }
            }
        } else if (sectionId == 2) {
            reelScroll3.touchUp(x, 0.0F);
            if (pointer == 0 && reelScroll3.isStopped() && y > 215.0F + rectangle.y && y < rectangle.y + 485.0F) {
                if (x < rectangle.width / 2.0F + rectangle.x - 100.0F) {
                    reelScroll3.addVelocity(1000.0F);
                } else if (x > rectangle.x + rectangle.width / 2.0F + 100.0F) {
                    reelScroll3.addVelocity(-1000.0F);
                }
            }
        }
    }

    /**
     * Restores the draw order after actors are added. Strip, tabs and avatar go first, the search
     * field is forced above all rows with a very large z index, and then the action panel and
     * swipe panel are placed on top when they are shown.
     */
    public void bringToFront() {
        avatarButton.moveToFront();
        for (SpriteButton button : clubButtons) {
            button.moveToFront();
        }
        for (SpriteButton button : tabButtons) {
            button.moveToFront();
        }
        for (SpriteButton button : clubButtonsAlt) {
            button.moveToFront();
        }
        messageField.setZIndex(100000);
        searchButton.moveToFront();
        BetPanel2 panel = game.actionPanel;
        if (panel.active) {
            panel.bringToFront();
        }
        game.navigationPanel.updateAll();
        if (game.swipePanel.isVisible()) {
            game.swipePanel.bringToFront();
        }
    }

    /**
     * Draws the whole page each frame. It first starts a silent reload when the timer has passed
     * and no request is pending, but only for bets in mode 3 or transactions in mode 2 with
     * subMode 0.
     */
    public void render(SpriteBatch batch, float delta) {
        if (!requestPending && nextRefreshTime < TimeUtils.millis()) {
            if (mode == 3) {
                loadBets(true);
            } else if (mode == 2 && subMode == 0) {
                loadTransactions(pendingPage, true);
            }
        }

        scrollPane.update(delta);
        avatarButton.draw(batch);
        TextRenderer.drawText(game.session.getName(), 64.0F, avatarButton.getX() + 230.0F, avatarButton.getY() + 138.0F, 0.0F, Color.WHITE, 1);
        TextRenderer.drawText(LocalizedStrings.idLabel + ": " + game.session.getClubId(), 30.0F, avatarButton.getX() + 230.0F, avatarButton.getY() + 68.0F,
                Color.WHITE);
        // The colour turns black at the star whose index equals the level and is not reset until
        // after the loop. With level 3, stars 0 to 2 draw normally and stars 3 to 6 draw black.
        for (int i = 0; i < 7; i++) {
            if (i == game.session.getLevel()) {
                batch.setColor(0.0F, 0.0F, 0.0F, 1.0F);
            }
            batch.draw(game.iconStar, i * 48 + (avatarButton.getX() + 230.0F), 160.0F + avatarButton.getY(), 40.0F, 39.0F);
        }
        batch.setColor(Color.WHITE);
        batch.draw(game.buttonMainBack2, 0.0F, panelTop - 5.0F, SocialBettingGame.virtualWidth, 135.0F);
        if (game.session.isRestricted()) {
            for (int i = 0; i < clubButtonsAlt.length; i++) {
                clubButtonsAlt[i].draw(batch);
                // Divider glows sit on each button's left edge, except the first button when it
                // starts within 50 of the left. A glow also goes on the last button's right edge
                // when that edge is more than 50 from the screen edge.
                if (i > 0 || clubButtonsAlt[i].getX() > 50.0F) {
                    batch.draw(game.blickEffect, clubButtonsAlt[i].getX() - 4.5F, clubButtonsAlt[i].getY() + 15.0F, 9.0F, 104.0F);
                }
                if (i == clubButtonsAlt.length - 1 && clubButtonsAlt[i].getX(16) + 50.0F < SocialBettingGame.virtualWidth) {
                    batch.draw(game.blickEffect, clubButtonsAlt[i].getX(16) - 4.5F, clubButtonsAlt[i].getY() + 15.0F, 9.0F, 104.0F);
                }
            }
            // The underline slides between the previous and target buttons' extents, inset 15 on
            // each side, and is drawn at both the top and the bottom of the target button.
            sliderAnimation.update(delta, clubButtonsAlt[sliderAnimation.getPrevious()].getX() + 15.0F, clubButtonsAlt[sliderAnimation.getPrevious()].getX(16) - 15.0F,
                    clubButtonsAlt[sliderAnimation.getTarget()].getX() + 15.0F, clubButtonsAlt[sliderAnimation.getTarget()].getX(16) - 15.0F);
            batch.draw(game.buttonMainSlider, sliderAnimation.getPosition(), clubButtonsAlt[sliderAnimation.getTarget()].getY(2) - 5.0F, sliderAnimation.getDelta(), 5.0F);
            batch.draw(game.buttonMainSlider, sliderAnimation.getPosition(), clubButtonsAlt[sliderAnimation.getTarget()].getY(), sliderAnimation.getDelta(), 5.0F);
        } else {
            for (int i = 0; i < clubButtons.length; i++) {
                clubButtons[i].draw(batch);
                if (i > 0 || clubButtons[i].getX() > 50.0F) {
                    batch.draw(game.blickEffect, clubButtons[i].getX() - 4.5F, clubButtons[i].getY() + 15.0F, 9.0F, 104.0F);
                }
                if (i == clubButtons.length - 1 && clubButtons[i].getX(16) + 50.0F < SocialBettingGame.virtualWidth) {
                    batch.draw(game.blickEffect, clubButtons[i].getX(16) - 4.5F, clubButtons[i].getY() + 15.0F, 9.0F, 104.0F);
                }
            }
            sliderAnimation.update(delta, clubButtons[sliderAnimation.getPrevious()].getX() + 15.0F, clubButtons[sliderAnimation.getPrevious()].getX(16) - 15.0F,
                    clubButtons[sliderAnimation.getTarget()].getX() + 15.0F, clubButtons[sliderAnimation.getTarget()].getX(16) - 15.0F);
            batch.draw(game.buttonMainSlider, sliderAnimation.getPosition(), clubButtons[sliderAnimation.getTarget()].getY(2) - 5.0F, sliderAnimation.getDelta(), 5.0F);
            batch.draw(game.buttonMainSlider, sliderAnimation.getPosition(), clubButtons[sliderAnimation.getTarget()].getY(), sliderAnimation.getDelta(), 5.0F);
            // Alert dots sit on strip positions 0, 2, 3 and 4 for new requests, transactions, bets
            // and an expiring level.
            if (game.session.hasNewRequests()) {
                game.drawAlertIcon(clubButtons[0].getX(1) - 60.0F, clubButtons[0].getY() + 93.0F);
            }
            if (game.session.hasTransactionAlert()) {
                game.drawAlertIcon(clubButtons[2].getX(1) - 60.0F, clubButtons[2].getY() + 93.0F);
            }
            if (game.session.hasBetAlert()) {
                game.drawAlertIcon(clubButtons[3].getX(1) - 60.0F, clubButtons[3].getY() + 93.0F);
            }
            if (game.session.isLevelExpiring()) {
                game.drawAlertIcon(clubButtons[4].getX(1) - 60.0F, clubButtons[4].getY() + 93.0F);
            }
        }
        // Draws the list for the mode clipped to the area below listTop: transactions down to 190,
        // bets or member rows down to 50. The status text appears only when every list is empty.
        if (mode != 4) {
            DepthMaskRenderer.beginMask(batch);
            DepthMaskRenderer.maskRect(0.0F, 0.0F, SocialBettingGame.virtualWidth, listTop);
            DepthMaskRenderer.beginContent();
            if (mode == 2 && subMode == 0) {
                for (TransactionRow row : transactionRows) {
                    row.draw(batch, scrollPane.getPosition(), 190.0F, listTop);
                }
            } else if (mode == 3) {
                for (BetSlipRow row : betRows) {
                    row.draw(batch, scrollPane.getPosition(), 50.0F, listTop);
                }
            } else {
                for (PlayerCard row : memberRows) {
                    row.draw(batch, scrollPane.getPosition(), 50.0F, listTop);
                }
            }
            DepthMaskRenderer.endMask();
            if (memberRows.size + transactionRows.size + betRows.size == 0) {
                TextRenderer.drawText(statusText, 36.0F, 0.0F, listTop - 100.0F, SocialBettingGame.virtualWidth, SocialBettingGame.colorGray, 1, false);
            }
        }
        if (mode == 4) {
            DepthMaskRenderer.beginMask(batch);
            DepthMaskRenderer.maskRect(0.0F, 0.0F, SocialBettingGame.virtualWidth, listTop);
            DepthMaskRenderer.beginContent();
            // The status panel takes the slot 811 below panelTop, between ratioButtonD at 643 and
            // ratioButtonE at 979, which is one 168 row. Lower roles show it alone at 139.
            game.statusPanel.draw(batch, panelTop - (game.session.getRole() >= 3 ? 811 : 139) + scrollPane.getPosition());
            if (game.session.getRole() >= 3) {
                ratioButtonA.setPositionY(panelTop - 139.0F + scrollPane.getPosition());
                ratioButtonB.setPositionY(panelTop - 307.0F + scrollPane.getPosition());
                ratioButtonC.setPositionY(panelTop - 475.0F + scrollPane.getPosition());
                ratioButtonD.setPositionY(panelTop - 643.0F + scrollPane.getPosition());
                ratioButtonE.setPositionY(panelTop - 979.0F + scrollPane.getPosition());
                ratioButtonF.setPositionY(panelTop - 1147.0F + scrollPane.getPosition());
                payButton.setPositionY(panelTop - 1315.0F + scrollPane.getPosition());
                labelBar.setPositionY(panelTop - 1483.0F + scrollPane.getPosition());
                // setPositionY places each row on the scrolled column, and the 34 lift is applied
                // again every frame from the new position. The background patch then spans 148
                // from 34 below the sprite.
                ratioButtonA.setY(ratioButtonA.getY() - 34.0F);
                ratioButtonB.setY(ratioButtonB.getY() - 34.0F);
                ratioButtonC.setY(ratioButtonC.getY() - 34.0F);
                ratioButtonD.setY(ratioButtonD.getY() - 34.0F);
                ratioButtonE.setY(ratioButtonE.getY() - 34.0F);
                ratioButtonF.setY(ratioButtonF.getY() - 34.0F);
                payButton.setY(payButton.getY() - 34.0F);
                labelBar.setY(labelBar.getY() - 34.0F);
                game.patchNine1.draw(batch, -50.0F, ratioButtonA.getSpriteY() - 34.0F, SocialBettingGame.virtualWidth + 100, 148.0F);
                batch.draw(game.linesPattern6, ratioButtonA.getSpriteX() - 715.0F, ratioButtonA.getSpriteY() - 9.0F, 632.0F, 98.0F);
                TextRenderer.drawText(game.session.getName(), 36.0F, ratioButtonA.getSpriteX() - 600.0F, ratioButtonA.getSpriteY() + 74.0F, 0.0F, Color.WHITE, 1);
                TextRenderer.drawText(LocalizedStrings.profileDescription, 30.0F, ratioButtonA.getSpriteX() - 600.0F, ratioButtonA.getSpriteY() + 30.0F, SocialBettingGame.colorGray);
                ratioButtonA.draw(batch);
                game.patchNine1.draw(batch, -50.0F, ratioButtonB.getSpriteY() - 34.0F, SocialBettingGame.virtualWidth + 100, 148.0F);
                batch.draw(game.linesPattern6, ratioButtonB.getSpriteX() - 715.0F, ratioButtonB.getSpriteY() - 9.0F, 632.0F, 98.0F);
                TextRenderer.drawText(LocalizedStrings.betRangeTitle, 36.0F, ratioButtonB.getSpriteX() - 600.0F, ratioButtonB.getSpriteY() + 74.0F, 0.0F, Color.WHITE, 1);
                TextRenderer.drawText(TextRenderer.fillPlaceholders(LocalizedStrings.betRangeFormat,
                        new Object[]{game.session.getLineMin(), game.session.getLineMax()}), 30.0F,
                        ratioButtonB.getSpriteX() - 600.0F, ratioButtonB.getSpriteY() + 30.0F, SocialBettingGame.colorGray);
                ratioButtonB.draw(batch);
                game.patchNine1.draw(batch, -50.0F, ratioButtonC.getSpriteY() - 34.0F, SocialBettingGame.virtualWidth + 100, 148.0F);
                batch.draw(game.linesPattern6, ratioButtonC.getSpriteX() - 715.0F, ratioButtonC.getSpriteY() - 9.0F, 632.0F, 98.0F);
                TextRenderer.drawText(LocalizedStrings.betModeTitle, 36.0F, ratioButtonC.getSpriteX() - 600.0F, ratioButtonC.getSpriteY() + 74.0F, 0.0F, Color.WHITE, 1);
                TextRenderer.drawText(LocalizedStrings.betModeLabel + ": "
                        + (game.session.getBetMode() == -1 ? LocalizedStrings.privateMode : LocalizedStrings.publicMode),
                        30.0F, ratioButtonC.getSpriteX() - 600.0F, ratioButtonC.getSpriteY() + 30.0F, SocialBettingGame.colorGray);
                ratioButtonC.draw(batch);
                game.patchNine1.draw(batch, -50.0F, ratioButtonD.getSpriteY() - 34.0F, SocialBettingGame.virtualWidth + 100, 148.0F);
                batch.draw(game.linesPattern6, ratioButtonD.getSpriteX() - 715.0F, ratioButtonD.getSpriteY() - 9.0F, 632.0F, 98.0F);
                TextRenderer.drawText(LocalizedStrings.levelTitle, 36.0F, ratioButtonD.getSpriteX() - 600.0F, ratioButtonD.getSpriteY() + 74.0F, 0.0F, Color.WHITE, 1);
                for (int i = 0; i < 7; i++) {
                    if (i == game.session.getLevel()) {
                        batch.setColor(0.0F, 0.0F, 0.0F, 1.0F);
                    }
                    batch.draw(game.iconStar, i * 40 + (ratioButtonD.getSpriteX() - 308.0F), 46.0F + ratioButtonD.getSpriteY(), 34.0F, 33.0F);
                }
                batch.setColor(Color.WHITE);
                TextRenderer.drawText(LocalizedStrings.levelLabel + " " + game.session.getLevel(), 30.0F, ratioButtonD.getSpriteX() - 600.0F, ratioButtonD.getSpriteY() + 30.0F, SocialBettingGame.colorGray);
                if (game.session.getLevel() > 0) {
                    TextRenderer.drawText(TextRenderer.fillPlaceholders(LocalizedStrings.daysLeftFormat, new Object[]{game.session.getDaysLeft()}), 30.0F,
                            ratioButtonD.getSpriteX() - 308.0F, ratioButtonD.getSpriteY() + 30.0F, game.session.isLevelExpiring() ? Color.RED : SocialBettingGame.colorGray);
                }
                // The level row's button reads renew while the level is expiring and change
                // otherwise. The text is reset every frame so it follows the session.
                ratioButtonD.getBase().setText((game.session.isLevelExpiring() ? LocalizedStrings.renewAction : LocalizedStrings.changeAction).toUpperCase());
                ratioButtonD.draw(batch);
                if (game.session.isLevelExpiring()) {
                    game.drawAlertIcon(ratioButtonD.getSpriteX() + 325.0F, ratioButtonD.getSpriteY() + 55.0F);
                }
                game.patchNine1.draw(batch, -50.0F, ratioButtonE.getSpriteY() - 34.0F, SocialBettingGame.virtualWidth + 100, 148.0F);
                batch.draw(game.linesPattern6, ratioButtonE.getSpriteX() - 715.0F, ratioButtonE.getSpriteY() - 9.0F, 632.0F, 98.0F);
                TextRenderer.drawText(LocalizedStrings.settingsTitle, 36.0F, ratioButtonE.getSpriteX() - 600.0F, ratioButtonE.getSpriteY() + 74.0F, 0.0F, Color.WHITE, 1);
                TextRenderer.drawText(LocalizedStrings.settingsDescription, 30.0F, ratioButtonE.getSpriteX() - 600.0F, ratioButtonE.getSpriteY() + 30.0F, SocialBettingGame.colorGray);
                ratioButtonE.draw(batch);
                game.patchNine1.draw(batch, -50.0F, ratioButtonF.getSpriteY() - 34.0F, SocialBettingGame.virtualWidth + 100, 148.0F);
                batch.draw(game.linesPattern6, ratioButtonF.getSpriteX() - 715.0F, ratioButtonF.getSpriteY() - 9.0F, 632.0F, 98.0F);
                TextRenderer.drawText(LocalizedStrings.contactsTitle, 36.0F, ratioButtonF.getSpriteX() - 600.0F, ratioButtonF.getSpriteY() + 74.0F, 0.0F, Color.WHITE, 1);
                TextRenderer.drawText(LocalizedStrings.contactsDescription, 30.0F, ratioButtonF.getSpriteX() - 600.0F, ratioButtonF.getSpriteY() + 30.0F, SocialBettingGame.colorGray);
                ratioButtonF.draw(batch);
                game.patchNine1.draw(batch, -50.0F, payButton.getSpriteY() - 34.0F, SocialBettingGame.virtualWidth + 100, 148.0F);
                batch.draw(game.linesPattern6, payButton.getSpriteX() - 715.0F, payButton.getSpriteY() - 9.0F, 632.0F, 98.0F);
                TextRenderer.drawText(LocalizedStrings.promotionTitle, 36.0F, payButton.getSpriteX() - 600.0F, payButton.getSpriteY() + 74.0F, 0.0F, Color.WHITE, 1);
                TextRenderer.drawText(LocalizedStrings.promotionDescription, 30.0F, payButton.getSpriteX() - 600.0F, payButton.getSpriteY() + 30.0F, SocialBettingGame.colorGray);
                payButton.draw(batch);
                game.patchNine1.draw(batch, -50.0F, labelBar.getSpriteY() - 34.0F, SocialBettingGame.virtualWidth + 100, 148.0F);
                batch.draw(game.linesPattern6, labelBar.getSpriteX() - 715.0F, labelBar.getSpriteY() - 9.0F, 632.0F, 98.0F);
                TextRenderer.drawText(LocalizedStrings.unavailableTitle, 36.0F, labelBar.getSpriteX() - 600.0F, labelBar.getSpriteY() + 74.0F, 0.0F, Color.WHITE, 1);
                TextRenderer.drawText(LocalizedStrings.unavailableDescription, 30.0F, labelBar.getSpriteX() - 600.0F, labelBar.getSpriteY() + 30.0F, SocialBettingGame.colorGray);
                labelBar.draw(batch);
                if (game.session.getRole() == 4) {
                    // The delete row moves down further when the info panel grows.
                    extraBar.setPositionY(panelTop - 1651.0F - adPanel.getBonus() + scrollPane.getPosition());
                    extraBar.setY(extraBar.getY() - 34.0F);
                    game.patchNine1.draw(batch, -50.0F, extraBar.getSpriteY() - 34.0F, SocialBettingGame.virtualWidth + 100, 148.0F);
                    batch.draw(game.linesPattern6, extraBar.getSpriteX() - 715.0F, extraBar.getSpriteY() - 9.0F, 632.0F, 98.0F);
                    TextRenderer.drawText(LocalizedStrings.shareTitle, 36.0F, extraBar.getSpriteX() - 600.0F, extraBar.getSpriteY() + 74.0F, 0.0F, Color.WHITE, 1);
                    TextRenderer.drawText(LocalizedStrings.shareDescription, 30.0F, extraBar.getSpriteX() - 600.0F, extraBar.getSpriteY() + 30.0F, SocialBettingGame.colorGray);
                    extraBar.draw(batch);
                }
            }
            DepthMaskRenderer.endMask();
        }
        game.actionPanel.draw(batch, delta);
        // Tab labels carry live counts in modes 0 and 1. The tabs are hidden for restricted
        // sessions and while the search field is open.
        if (mode == 0 || mode == 1 || mode == 2) {
            if (mode == 0) {
                tabButtons[0].getAccent().setText(LocalizedStrings.membersTab.toUpperCase() + " - " + game.session.getMemberCount());
                tabButtons[1].getAccent().setText(LocalizedStrings.requestsTab.toUpperCase() + " - " + game.session.getRequestCount());
            } else if (mode == 1) {
                tabButtons[0].getAccent().setText(LocalizedStrings.agentsTab.toUpperCase() + " - " + game.session.getAgentCount());
                tabButtons[1].getAccent().setText(LocalizedStrings.subAgentsTab.toUpperCase() + " - " + game.session.getSubAgentCount());
            }
            if (!game.session.isRestricted() && !messageField.isVisible()) {
                for (SpriteButton button : tabButtons) {
                    button.draw(batch);
                }
            }
            if (mode == 0) {
                if (game.session.hasNewRequests() && !messageField.isVisible()) {
                    game.drawAlertIcon(tabButtons[1].getX(16) - 30.0F, tabButtons[1].getY() + 74.0F);
                }
            } else if (mode == 2 && subMode == 1 && !game.session.isRestricted() && !messageField.isVisible()) {
                if (game.session.hasIncomingAlert()) {
                    game.drawAlertIcon(tabButtons[0].getX(16) - 30.0F, tabButtons[0].getY() + 74.0F);
                }
                if (game.session.hasOutgoingAlert()) {
                    game.drawAlertIcon(tabButtons[1].getX(16) - 30.0F, tabButtons[1].getY() + 74.0F);
                }
            }
            // The field's dark background is drawn here because the text field style's own
            // background is the plain white texture.
            if (messageField.isVisible()) {
                game.blackGrayPatch.draw(batch, messageField.getX(), messageField.getY(), messageField.getWidth(), messageField.getHeight());
                messageField.draw(batch, 1.0F);
            }
            searchButton.draw(batch);
        }
        game.swipePanel.draw(batch);
    }

    /**
     * A drag outside the open search field drops the keyboard. The list scroll starts only inside
     * the band between getContentOffset and listTop, and only when there are rows or the settings
     * column is shown.
     */
    public void onDragStart(float x, float y) {
        if (messageField.isVisible()
                && !GeometryUtils.contains(x, y, messageField.getX(), messageField.getY(), messageField.getWidth(), messageField.getHeight())) {
            hideKeyboard();
        }
        if (y > getContentOffset() && y < listTop && (memberRows.size + transactionRows.size + betRows.size > 0 || mode == 4)) {
            scrollPane.touchDown(0.0F, y);
        }
    }

    /**
     * Wheel scrolling uses the same vertical band as a drag, but it works even when the list is
     * empty.
     */
    public void onWheel(float x, float y, int pointer) {
        if (y > getContentOffset() && y < listTop) {
            scrollPane.fling(pointer);
        }
    }

    /**
     * Adds the radio buttons and loads the saved bet mode, with the same layer rule as
     * refreshView.
     */
    public void addTopTableView(Stage stage) {
        stage.addActor(radioButtons[0]);
        stage.addActor(radioButtons[1]);
        selectedBet = game.session.getBetMode();
        radioButtons[0].setLayer(selectedBet == -2 ? 0 : (selectedBet == 0 ? 2 : 1));
        radioButtons[1].setLayer(selectedBet == -2 ? 0 : (selectedBet == 0 ? 1 : 2));
    }

    /**
     * Lays out the three contact fields 130 apart and draws their backgrounds, icons, labels and
     * fixed prefixes. A check mark appears on a field whose text matches a saved, non-empty value.
     */
    public void drawScorePanel(SpriteBatch batch, float delta, Rectangle rectangle) {
        waField.setPosition(rectangle.x + 83.0F, rectangle.y + 630.0F);
        tgField.setPosition(rectangle.x + 83.0F, rectangle.y + 500.0F);
        chatField.setPosition(rectangle.x + 83.0F, rectangle.y + 370.0F);
        game.blackGrayPatch.draw(batch, waField.getX(), waField.getY(), waField.getWidth(), waField.getHeight());
        game.blackGrayPatch.draw(batch, tgField.getX(), tgField.getY(), tgField.getWidth(), tgField.getHeight());
        game.blackGrayPatch.draw(batch, chatField.getX(), chatField.getY(), chatField.getWidth(), chatField.getHeight());
        waField.draw(batch, 1.0F);
        tgField.draw(batch, 1.0F);
        chatField.draw(batch, 1.0F);
        batch.draw(waIcon, waField.getX() + 25.0F, waField.getY() + 25.0F, 60.0F, 60.0F);
        batch.draw(tgIcon, tgField.getX() + 25.0F, tgField.getY() + 25.0F, 60.0F, 60.0F);
        batch.draw(vbIcon, chatField.getX() + 25.0F, chatField.getY() + 25.0F, 60.0F, 60.0F);
        TextRenderer.drawText(LocalizedStrings.whatsappLabel, 28.0F, waField.getX() + 110.0F, waField.getY() + 91.0F, SocialBettingGame.colorGray);
        TextRenderer.drawText(LocalizedStrings.telegramLabel, 28.0F, tgField.getX() + 110.0F, tgField.getY() + 91.0F, SocialBettingGame.colorGray);
        TextRenderer.drawText(LocalizedStrings.viberLabel, 28.0F, chatField.getX() + 110.0F, chatField.getY() + 91.0F, SocialBettingGame.colorGray);
        TextRenderer.drawText("wa.me/", 36.0F, waField.getX() + 110.0F, waField.getY() + 55.0F, Color.WHITE);
        TextRenderer.drawText("t.me/", 36.0F, tgField.getX() + 110.0F, tgField.getY() + 55.0F, Color.WHITE);
        TextRenderer.drawText("chat?number=", 36.0F, chatField.getX() + 110.0F, chatField.getY() + 55.0F, Color.WHITE);
        if (waField.getText().equals(game.session.getWhatsapp()) && !game.session.getWhatsapp().isEmpty()) {
            batch.draw(checkIcon, waField.getX() + 822.0F, waField.getY() + 50.0F, 28.0F, 22.0F);
        }
        if (tgField.getText().equals(game.session.getTelegram()) && !game.session.getTelegram().isEmpty()) {
            batch.draw(checkIcon, tgField.getX() + 822.0F, tgField.getY() + 50.0F, 28.0F, 22.0F);
        }
        if (chatField.getText().equals(game.session.getViber()) && !game.session.getViber().isEmpty()) {
            batch.draw(checkIcon, chatField.getX() + 822.0F, chatField.getY() + 50.0F, 28.0F, 22.0F);
        }
    }

    /**
     * The two radios overlap, since 185 + 354 is past 496. The one at layer 1 is drawn last so it
     * sits on top. When both are at layer 0, radio 0 ends up on top.
     */
    public void drawOptionsPanel(SpriteBatch batch, Rectangle rectangle) {
        radioButtons[0].moveTo(rectangle.x + 185.0F, rectangle.y + 390.0F);
        radioButtons[1].moveTo(rectangle.x + 496.0F, rectangle.y + 390.0F);
        if (radioButtons[1].getLayer() == 1) {
            radioButtons[0].draw(batch);
            radioButtons[1].draw(batch);
        } else {
            radioButtons[1].draw(batch);
            radioButtons[0].draw(batch);
        }
    }

    /**
     * Starts a drag on the reel under the touch. In section 1 the icon reel's band is 640 to 840
     * above rectangle.y and the frame reel's is 185 to 385. In section 2 the band is 215 to 485.
     * These bands match touchUp and scroll.
     */
    public void touchDown(float x, float y, Rectangle rectangle) {
        if (sectionId == 1) {
            if (y > rectangle.y + 480.0F + 160.0F && y < rectangle.y + 480.0F + 360.0F) {
                reelScroll1.touchDown(x, 0.0F);
            } else if (y > 185.0F + rectangle.y && y < rectangle.y + 385.0F) {
                reelScroll2.touchDown(x, 0.0F);
            }
        } else if (sectionId == 2) {
            if (y > 215.0F + rectangle.y && y < rectangle.y + 485.0F) {
                reelScroll3.touchDown(x, 0.0F);
            }
        }
    }

    /**
     * Wheel input flings the reel whose band holds y, using the same bands as touchDown.
     */
    public void scroll(float x, float y, int amount, Rectangle rectangle) {
        if (sectionId == 1) {
            if (y > rectangle.y + 480.0F + 160.0F && y < rectangle.y + 480.0F + 360.0F) {
                reelScroll1.fling(amount);
            } else if (y > 185.0F + rectangle.y && y < rectangle.y + 385.0F) {
                reelScroll2.fling(amount);
            }
        } else if (sectionId == 2) {
            if (y > 215.0F + rectangle.y && y < rectangle.y + 485.0F) {
                reelScroll3.fling(amount);
            }
        }
    }
}
