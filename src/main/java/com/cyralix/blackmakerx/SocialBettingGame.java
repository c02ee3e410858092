/*
 * Runs the whole client: create() sets up a virtual coordinate space, the batches, the stage and
 * the intro textures, and render() then draws an intro logo with a progress bar. On the second
 * intro frame, initAssets() blocks while it loads the texture atlas and builds every page and
 * panel. Once a start request arrives and the intro timer reaches its threshold, the app shows
 * either the auth page or the page chosen by navigationPanel.mode. Each frame, the open overlays,
 * panels and touch ripples are drawn on top of that page. Touch, drag, release and wheel events
 * are converted to virtual units and sent to popupPage when it is active, otherwise to the page
 * for the current mode. Static fields carry the atlas, layout metrics, palette and product prices
 * that other classes read directly.
 */
package com.cyralix.blackmakerx;

import com.cyralix.blackmakerx.gui.pages.AuthPage;
import com.cyralix.blackmakerx.gui.pages.BetsPage;
import com.cyralix.blackmakerx.gui.pages.ChatListPage;
import com.cyralix.blackmakerx.gui.pages.ChatPage;
import com.cyralix.blackmakerx.gui.pages.ClubPage;
import com.cyralix.blackmakerx.gui.pages.ClubsPage;
import com.cyralix.blackmakerx.gui.pages.LinksPage;
import com.cyralix.blackmakerx.gui.pages.MailPage;
import com.cyralix.blackmakerx.gui.pages.MatchPage;
import com.cyralix.blackmakerx.gui.pages.ProfilePage;
import com.cyralix.blackmakerx.gui.pages.SportsPage;
import com.cyralix.blackmakerx.gui.pages.TourneyPage;
import com.cyralix.blackmakerx.gui.pages.TourneyPage2;
import com.cyralix.blackmakerx.gui.panels.AwardPanel;
import com.cyralix.blackmakerx.gui.panels.BetPanel;
import com.cyralix.blackmakerx.gui.panels.BetPanel2;
import com.cyralix.blackmakerx.gui.panels.LevelSelectPanel;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.gui.panels.MultiBetPanel;
import com.cyralix.blackmakerx.gui.panels.NumpadPanel;
import com.cyralix.blackmakerx.gui.panels.SortPanel;
import com.cyralix.blackmakerx.gui.AdEditorScreen;
import com.cyralix.blackmakerx.gui.ProgressOverlay;
import com.cyralix.blackmakerx.gui.RippleEffect;
import com.cyralix.blackmakerx.gui.SideMenu;
import com.cyralix.blackmakerx.gui.SlotMachine;
import com.cyralix.blackmakerx.gui.SpinWheel;
import com.cyralix.blackmakerx.ldutils.ColorTextures;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.FrameTime;
import com.cyralix.blackmakerx.ldutils.ObjectMatcher;
import com.cyralix.blackmakerx.ldutils.SimpleDate;
import com.cyralix.blackmakerx.ldutils.animations.LoadingDots;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.animations.ScaleBounce;
import com.cyralix.blackmakerx.ldutils.ui.AlignedRegion;
import com.cyralix.blackmakerx.ldutils.ui.BatchUtil;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.cyralix.blackmakerx.server.ServerClient;
import com.cyralix.blackmakerx.server.ServerSession;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.video.VideoPlayer;

import java.util.Locale;

/**
 * Acts as its own InputProcessor and sits first in the multiplexer ahead of the stage, so it sees
 * every event before the stage does. Almost every handler returns false, so the stage still
 * receives the event. The one exception is a touchDown that closes the numpad over an active
 * dialog.
 */
public class SocialBettingGame extends ApplicationAdapter implements InputProcessor {
	/**
	 * Launcher-supplied bridge used for the safe area, version name, device info, analytics events
	 * and purchase logging.
	 */
	public PlatformServices platform;

	public long lastTouchTime;
	/**
	 * Opened in create() under the "black_bet" name, before any other setup.
	 */
	public Preferences preferences;

	/**
	 * Created in create() with a StretchViewport sized to the computed virtual width and height.
	 */
	public static Stage stage;
	/**
	 * Assigned in initAssets(); findRegion() reads it, so no region can be looked up until that
	 * method has loaded the atlas.
	 */
	public static TextureAtlas atlas;
	/**
	 * Multiplier from real screen pixels to virtual units: virtualHeight divided by screen height.
	 * A 2048x1536 screen gives virtualWidth 2560 and virtualHeight 1920, so pixelScale is
	 * 1920/1536 = 1.25.
	 */
	public static float pixelScale;
	/**
	 * Virtual-unit offset written by setPanelOffset(); setOverlayRegion() reads it when sizing the
	 * top overlay strip.
	 */
	public static float panelOffset;
	public static float margin;
	public static int virtualWidth;
	public static int virtualHeight;
	/**
	 * Virtual height minus virtual width, for example 1920 - 1080 = 840 on a 9:16 screen; it
	 * becomes negative on landscape screens.
	 */
	public static int horizontalInset;
	/**
	 * Half the virtual width, truncated by integer division; the intro logo and bar are centred on
	 * it.
	 */
	public static int centerX;
	public static int centerY;
	/**
	 * Scroll value converted to virtual units by setScrollOffset().
	 */
	public static int scrollOffset;
	public static int renamePrice;
	public static int clubCreatePrice;
	public static int betRangeCost;
	public static int tableTop;
	public static int seatCount;
	public static int rowCount;
	public static int columnCount;
	public static int cellWidth;
	public static int cellHeight;
	public static int buttonWidth;
	public static int minBetLimit;
	public static int maxBetLimit;
	public static int bannerHeight;
	public static int chipSize;
	public static int chipGap;
	public static int iconSize;
	public static int iconGap;

	/**
	 * Kinds of launch context that applyLaunchSource() maps from a lower-case type string.
	 */
	public static enum LaunchSource{Bet, Daily, Mail, Club}
	/**
	 * Integer that accompanies launchSource; applyLaunchSource() overwrites it even when the type
	 * string matches no enum value.
	 */
	public int launchArgument;
	private OrthographicCamera camera;
	/**
	 * Holds the InputMultiplexer built in create(), but it is only installed with Gdx.input at the
	 * end of initAssets(). Before that, no touch reaches any handler, and the escape key is picked
	 * up only by polling in render().
	 */
	public InputProcessor inputMultiplexer;
	private SpriteBatch batch;
	/**
	 * When non-null, the intro draws its current frame centred at videoWidth by videoHeight under
	 * a 40% black veil. When null, the intro draws the static background instead.
	 */
	private VideoPlayer player;
	/**
	 * Obtained from the platform in create() and drawn as "v. <version>" on the intro screen.
	 */
	private String version;
	/**
	 * Created in create(); authentication, club membership (isRealMode), role and periodic refresh
	 * are all read through it.
	 */
	public ServerSession session;
	/**
	 * Ping-pong animators: fadeValue sets the alpha in drawFade(), and pulseAnimation shifts the
	 * arrow icon sideways in drawArrowIcon().
	 */
	private PingPongValue fadeValue;
	private PingPongValue pulseAnimation;
	public LaunchSource launchSource;
	/**
	 * Built in initAssets(); render() checks for null because the intro frames run before it
	 * exists.
	 */
	public ShareCard splashScreen;
	private PingPongValue logoAnimation;
	public PolygonSpriteBatch polygonBatch;
	public com.esotericsoftware.spine.SkeletonRenderer spineRenderer;
	public TextureRegion backRegion;
	private TextureRegion iconArrow;
	private TextureRegion iconLoad;
	private TextureRegion iconLoadRed;
	/**
	 * Its mode field is the central page selector that render(), the back handlers and every input
	 * handler branch on.
	 */
	public MainMenuPanel navigationPanel;
	public ServerClient billing;
	/**
	 * When active, this page takes over both drawing and touch routing ahead of whatever mode is
	 * selected.
	 */
	public MatchPage popupPage;
	public BetsPage betsPage;
	public ClubsPage clubPage;
	public MailPage mailPage;
	public LinksPage termPage;
	public AuthPage authPage;
	private AlignedRegion overlaySprite;
	public ClubPage ownerPage;
	public ChatPage chatPage;
	public SportsPage livePage;

	public TourneyPage ratingPage;
	public ProfilePage profilePage;
	public TourneyPage2 tourneyPage;
	/**
	 * Together with introTimer reaching 1.1, this flag ends the intro; restartIntro() clears it
	 * again.
	 */
	public boolean startRequested;
	public ChatListPage chatListPage;
	/**
	 * Created lazily and at most once by initInfoDialog(); stays null until then.
	 */
	public SpinWheel infoDialog;
	/**
	 * Created lazily and at most once by initSettingsDialog().
	 */
	public SlotMachine settingsDialog;
	public BetPanel notificationPanel;
	public NumpadPanel toastPanel;
	public SortPanel swipePanel;
	public LevelSelectPanel modalPanel;
	public BetPanel2 actionPanel;
	public AwardPanel headerPanel;
	public MultiBetPanel statusPanel;
	public ProgressOverlay transitionOverlay;
	public ServerIconManager toolbar;
	public SideMenu authDialog;
	public AdEditorScreen dialogManager;
	/**
	 * Set only as the last step of initAssets(); render() uses it to run that load once, and
	 * onBackKey() ignores presses until it is set.
	 */
	private boolean initialized;
	/**
	 * Ticked every frame at the top of render(); its scale makes the icon in drawAlertIcon()
	 * pulse.
	 */
	public ScaleBounce clock;
	public LoadingDots fadeAnimation;
	/**
	 * One ripple is added per touchDown; drawTouchEffects() draws the ripples and lets finished
	 * ones remove themselves.
	 */
	public Array<RippleEffect> touchPoints;
	/**
	 * Shared rotation for both loading icons, so they spin in step; it decreases by 150 degrees
	 * per second and is kept within 0 to 360.
	 */
	private float spinAngle;
	private Texture logoTexture;
	private Texture logoBarTexture;
	public Texture textureGray;
	public Texture textureRed;
	public Texture textureDarkGray;
	public Texture textureSlate;
	/**
	 * Also used as the screen clear colour at the start of every frame.
	 */
	public static Color panelDark = Color.valueOf("33383E");
	public Texture textureGreen;
	public TextureRegion blinkEffect;
	public Texture textureWhite;
	public TextureRegion blickEffect;
	public Texture textureInk;
	public Texture textureBlack;
	public static Color colorWhite = Color.valueOf("FFFFFF");
	public static Color colorClear = new Color(0, 0, 0, 0);
	public static Color colorGray = Color.valueOf("6E7987");
	public static Color colorSlate = Color.valueOf("5D656F");
	public static Color colorLightGray = Color.valueOf("E8EAEF");
	public static Color colorInk = Color.valueOf("1D2024");
	public static Color colorSilver = Color.valueOf("C9C9C9");
	public static Color colorGreen = Color.valueOf("26B54C");
	public static Color colorYellow = Color.valueOf("FFE500");
	public static Color colorCream = Color.valueOf("FFF9C6");
	public static Color colorBright = Color.valueOf("FFF400");
	public static Color colorSoftRed = Color.valueOf("FF6F6F");
	public static Color colorBlue = Color.valueOf("50A6F6");
	public static Color colorPink = Color.valueOf("F553FF");

	public static Color colorIconTint = Color.valueOf("B0C0DD");

	public static Color colorDarkRed = Color.valueOf("880000");
	public static Color colorCharcoal = Color.valueOf("424850");
	public static Color colorNight = Color.valueOf("1F2329");
	/**
	 * Built from colorYellow's channels at 40% alpha. Static fields initialise in textual order,
	 * so colorYellow must stay declared above this line.
	 */
	public static Color colorGlow = new Color(colorYellow.r, colorYellow.g, colorYellow.b, 0.4f);
	public static Color colorHaze = new Color(1, 1, 1, 0.62f);


	/**
	 * Full-screen background made from images/fon.png; dispose() frees its texture through the
	 * region.
	 */
	private AlignedRegion backgroundSprite;

	public TextureRegion buttonMainTab;
	public TextureRegion blackRegion;
	public TextureRegion iconCoin;
	public TextureRegion iconBucks;
	/**
	 * A jagged array: row 0 holds four bet-button regions and row 1 holds three "_sec" variants.
	 */
	public TextureRegion[][] buttonBetRegions;
	public TextureRegion iconStar;
	public TextureRegion linesPattern2;
	public TextureRegion iconAlertRed;
	public TextureRegion iconCrown;
	public TextureRegion iconWarning;
	public TextureRegion buttonMinPlus;
	public TextureRegion buttonMinMinus;
	public TextureRegion buttonMinArrow;
	public TextureRegion buttonMainBack1;
	public TextureRegion buttonMainBack2;
	public TextureRegion buttonMainBack3;
	public TextureRegion linesPattern4;
	public TextureRegion buttonMainSlider;
	public TextureRegion linesPattern3;
	public TextureRegion liveBadge;
	public TextureRegion[] avatarUserRegions;
	public TextureRegion[] avatarClubRegions;
	public TextureRegion[] frameUserRegions;
	public TextureRegion[] frameClubRegions;
	public TextureRegion[] bannerClubRegions;
	public TextureRegionDrawable greenDrawable;
	public TextureRegionDrawable greenPressedDrawable;
	public BitmapFont boldFont;
	public BitmapFont regularFont;
	public TextureRegionDrawable inputFieldDrawable;
	public TextureRegion linesPattern6;
	public TextureRegion[] boardMinRegions;
	public TextureRegion iconGem;
	public TextureRegion boardBackground1;
	public TextureRegion boardBackground4;
	/**
	 * Twenty icons, each with two variants: [i][0] is "_1" and [i][1] is "_2".
	 */
	public TextureRegion[][] iconDefaultRegions;
	public NinePatch patchNine1;
	public NinePatch boardPatch1;
	public NinePatch whitePatch2;
	public NinePatch blackTransparentPatch;
	public NinePatch blackGrayPatch;
	public NinePatch boardPatch3;
	public NinePatch windowFramePatch;
	public TextureRegion[] iconSlideRegions;


	/**
	 * Only stores the platform bridge; all GL-dependent work waits for create(), because the
	 * libGDX graphics context does not exist yet at construction.
	 */
	public SocialBettingGame(PlatformServices platform) {
		this.platform = platform;
	}

	/**
	 * Registers twelve fonts with TextRenderer: sizes 24, 36, 48 and 72 in a regular, bold and
	 * light set. Each size has a line height of about 7/6 of it (24→28, 36→42, 48→56, 72→84), and
	 * the bold and light sets pass a trailing 1 or 2. It needs batch, so create() calls it only
	 * after the SpriteBatch exists.
	 */
	private void loadFonts() {
		TextRenderer.init(batch, 3);
		TextRenderer.loadFont("fonts/reg24.fnt", 24, 28);
		TextRenderer.loadFont("fonts/reg36.fnt", 36, 42);
		TextRenderer.loadFont("fonts/reg48.fnt", 48, 56);
		TextRenderer.loadFont("fonts/reg72.fnt", 72, 84);

		TextRenderer.loadFont("fonts/bold24.fnt", 24, 28, 1);
		TextRenderer.loadFont("fonts/bold36.fnt", 36, 42, 1);
		TextRenderer.loadFont("fonts/bold48.fnt", 48, 56, 1);
		TextRenderer.loadFont("fonts/bold72.fnt", 72, 84, 1);

		TextRenderer.loadFont("fonts/light24.fnt", 24, 28, 2);
		TextRenderer.loadFont("fonts/light36.fnt", 36, 42, 2);
		TextRenderer.loadFont("fonts/light48.fnt", 48, 56, 2);
		TextRenderer.loadFont("fonts/light72.fnt", 72, 84, 2);

		// Two standalone BitmapFonts with linear filtering for smooth scaling. The bold 48 font is
		// scaled by 0.87, so it renders at about 41.8 px with a line height set to 56 before
		// scaling.
		boldFont = new BitmapFont(Gdx.files.internal("fonts/bold48.fnt"));
		boldFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		boldFont.getData().setLineHeight(56);
		boldFont.getData().setScale(0.87f);
		regularFont = new BitmapFont(Gdx.files.internal("fonts/reg36.fnt"));
		regularFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		regularFont.getData().setLineHeight(42);
	}

	/**
	 * These four checks compare the libGDX application type; getPlatformType() turns them into
	 * numeric codes.
	 */
	public static boolean isAndroid() {
		return Gdx.app.getType() == Application.ApplicationType.Android;
	}

	public static boolean isDesktop() {
		return Gdx.app.getType() == Application.ApplicationType.Desktop;
	}

	public static boolean isIos() {
		return Gdx.app.getType() == Application.ApplicationType.iOS;
	}

	public static boolean isWebGL() {
		return Gdx.app.getType() == Application.ApplicationType.WebGL;
    }

	/**
	 * Runs once, from the second intro frame of render(), so the first intro frame reaches the
	 * screen before the blocking atlas load. The order matters: the atlas must load before any
	 * findRegion call, and every page must exist before initPages() touches them. Input is
	 * installed only after all handlers exist, and initialized is set last.
	 */
	private void initAssets() {
		com.cyralix.blackmakerx.XorUtils.warmUp(this);
		SimpleDate.initCalendar();
		platform.applySafeArea();

		assets = new AssetManager();
		assets.load("atlases/betnetix.atlas", TextureAtlas.class);
		// finishLoading() blocks the render thread until the atlas is fully loaded.
		assets.finishLoading();
		atlas = assets.get("atlases/betnetix.atlas");
		TextureRegion[][] buttonBetRegions = this.buttonBetRegions = new TextureRegion[2][];
		buttonBetRegions[0] = new TextureRegion[]{findRegion("but_bet1"), findRegion("but_bet2"), findRegion("but_bet3"), findRegion("but_bet4")};
		this.buttonBetRegions[1] = new TextureRegion[]{findRegion("but_bet1_sec"), findRegion("but_bet2_sec"), findRegion("but_bet3_sec")};
		this.boardMinRegions = new TextureRegion[]{findRegion("board_min1"), findRegion("board_min2"), findRegion("board_min3"), findRegion("board_min4")};
		this.iconSlideRegions = new TextureRegion[]{findRegion("icon_slide1"), findRegion("icon_slide2"), findRegion("icon_slide3"), findRegion("icon_slide4")};
		// For i = 0 the two names are "icon_default1_1" and "icon_default1_2", up to
		// "icon_default20_2".
		this.iconDefaultRegions = new TextureRegion[20][2];
		for (int i = 0; i < iconDefaultRegions.length; i++) {
			iconDefaultRegions[i][0] = findRegion("icon_default" + (i+1) + "_" +1);
			iconDefaultRegions[i][1] = findRegion("icon_default" + (i+1) + "_" +2);
		}
		avatarUserRegions = new TextureRegion[11];
		frameUserRegions = new TextureRegion[10];
		avatarClubRegions = new TextureRegion[11];
		frameClubRegions = new TextureRegion[10];
		bannerClubRegions = new TextureRegion[8];

		// Avatar names start at suffix 0, so avatarUserRegions[0] is "icon_avatar_user0". Frame
		// and banner names start at 1, so frameUserRegions[0] is "icon_frame_user1".
		for (int i = 0; i < avatarUserRegions.length; i++) avatarUserRegions[i] = findRegion("icon_avatar_user" + i);
		for (int i = 0; i < frameUserRegions.length; i++) frameUserRegions[i] = findRegion("icon_frame_user" + (i+1));
		for (int i = 0; i < avatarClubRegions.length; i++) avatarClubRegions[i] = findRegion("icon_avatar_club" + i);
		for (int i = 0; i < frameClubRegions.length; i++) frameClubRegions[i] = findRegion("icon_frame_club" + (i+1));
		for (int i = 0; i < bannerClubRegions.length; i++) bannerClubRegions[i] = findRegion("banner_club" + (i+1));

		blinkEffect = findRegion("blink");
		blickEffect = findRegion("blick");
		boardBackground1 = findRegion("board1");
		boardBackground4 = findRegion("board4");
		iconGem = findRegion("icon_gem");
		backRegion = findRegion("but_back");
		iconLoad = findRegion("icon_load");
		liveBadge = findRegion("icon_live");
		iconStar = findRegion("icon_star");
		iconCoin = findRegion("icon_coin");
		linesPattern2 = findRegion("lines2");
		findRegion("icon_alert");
		iconCrown = findRegion("icon_crown");
		buttonMainTab = findRegion("but_main_tab");
		iconBucks = findRegion("icon_bucks");
		iconWarning = findRegion("icon_warning");
		iconLoadRed = findRegion("icon_load_red");
		buttonMinPlus = findRegion("but_min_plus");
		buttonMinMinus = findRegion("but_min_minus");
		TextureRegion buttonMinArrow = findRegion("but_min_arrow");
		this.buttonMinArrow = buttonMinArrow;
		buttonMainBack1 = findRegion("but_main_back1");
		buttonMainBack2 = findRegion("but_main_back2");
		buttonMainBack3 = findRegion("but_main_back3");
		iconArrow = findRegion("icon_arrow_special");
		linesPattern4 = findRegion("lines4");
		buttonMainSlider = findRegion("but_main_slider");
		linesPattern3 = findRegion("lines3");
		findRegion("back_tab");
		linesPattern6 = findRegion("lines6");
		iconAlertRed = findRegion("icon_alert_round_red");
		// The four numbers are the left, right, top and bottom split sizes in pixels that stay
		// fixed while the centre stretches.
		patchNine1 = new NinePatch(findRegion("nine1"), 40, 40, 40, 40);
		new NinePatch(findRegion("nine2"), 40, 40, 40, 40);
		new NinePatch(findRegion("nine3"), 40, 40, 40, 40);
		new NinePatch(findRegion("nine_gray"), 20, 20, 20, 20);
		boardPatch1 = new NinePatch(findRegion("nine_board1"), 40, 40, 40, 40);
		new NinePatch(findRegion("nine_board2"), 25, 25, 25, 25);
		new NinePatch(findRegion("nine_black"), 20, 20, 20, 20);
		new NinePatch(findRegion("nine_white"), 20, 20, 20, 20);
		whitePatch2 = new NinePatch(findRegion("nine_white2"), 28, 28, 28, 28);
		blackTransparentPatch = new NinePatch(findRegion("nine_blackt"), 8, 8, 8, 8);
		new NinePatch(findRegion("nine_darkgray"), 20, 20, 20, 20);
		blackGrayPatch = new NinePatch(findRegion("nine_black_gray"), 40, 40, 40, 40);
		boardPatch3 = new NinePatch(findRegion("nine_board3"), 20, 20, 20, 20);
		// With zero left and right splits, the window frame stretches freely in width and keeps
		// only 15 px fixed at the top and bottom.
		windowFramePatch = new NinePatch(findRegion("frame_window"), 0, 0, 15, 15);
		// Solid single-colour textures; dispose() frees these eight together with textureBlack.
		textureGray = ColorTextures.create(colorGray);
		textureRed = ColorTextures.create(Color.RED);
		textureDarkGray = ColorTextures.create("2A2E34");
		textureSlate = ColorTextures.create(panelDark);
		textureGreen = ColorTextures.create("0E9231");
		textureWhite = ColorTextures.create(Color.WHITE);
		textureInk = ColorTextures.create(colorInk);
		// textureBlack was already created in create(); render() always runs create() first, so
		// this region is never built from null.
		blackRegion = new TextureRegion(textureBlack);

		greenDrawable = new TextureRegionDrawable(new TextureRegion(ColorTextures.create(colorGreen)));
		greenPressedDrawable = new TextureRegionDrawable(new TextureRegion(ColorTextures.create(colorGreen)));
		inputFieldDrawable = new TextureRegionDrawable(findRegion("input_field"));

		fadeValue = new PingPongValue();
		pulseAnimation = new PingPongValue(5);

		// Purchases, notices and error reports go through this client, so purchaseProduct(),
		// queueNotice() and verifyPurchase() depend on initAssets() having run.
		billing = new ServerClient(this);

		// Each page and panel receives this game object and reaches shared state and textures
		// through it.
		navigationPanel = new MainMenuPanel(this);
		betsPage = new BetsPage(this);
		clubPage = new ClubsPage(this);
		mailPage = new MailPage(this);
		termPage  = new LinksPage(this);
		chatPage = new ChatPage(this);
		livePage = new SportsPage(this);
		popupPage = new MatchPage(this);
		ownerPage = new ClubPage(this);
		ratingPage = new TourneyPage(this);
		profilePage = new ProfilePage(this);
		tourneyPage = new TourneyPage2(this);
		chatListPage = new ChatListPage(this);

		notificationPanel = new BetPanel(this);
		toastPanel = new NumpadPanel(this);
		swipePanel = new SortPanel(this);
		modalPanel = new LevelSelectPanel(this);
		actionPanel = new BetPanel2(this);
		headerPanel = new AwardPanel(this);
		statusPanel = new MultiBetPanel(this);
		authDialog = new SideMenu(this);
		dialogManager = new AdEditorScreen(this);
		splashScreen = new ShareCard(this);
		transitionOverlay = new ProgressOverlay(this);
		toolbar = new ServerIconManager(this);

		// Must follow every constructor above, because it updates labels on pages that have to
		// exist already.
		initPages();

		Gdx.input.setInputProcessor(inputMultiplexer);
		// Loading mode makes onBackKey() ignore presses while the session starts.
		navigationPanel.mode = MainMenuPanel.PanelMode.Loading;
		session.startSession();

		platform.saveAndPause();

		initialized = true;
	}

	/**
	 * Rebuilds the top-anchored overlay only when a different region is passed, sized panelOffset
	 * + 448 tall at the top edge. With panelOffset 0 and virtualHeight 1920, it sits at y 1472
	 * with height 448. A later panelOffset change does not move an existing overlay until the
	 * region changes.
	 */
	public void setOverlayRegion(TextureRegion tr) {
		if (overlaySprite == null || overlaySprite.getRegion() != tr) {
			overlaySprite = new AlignedRegion(tr, 0, virtualHeight - (panelOffset + 448), virtualWidth, panelOffset + 448);
		}
	}

	/**
	 * Idempotent lazy creation: repeated calls keep the first instance.
	 */
	public void initSettingsDialog() {
		if (settingsDialog != null) return;
		settingsDialog = new SlotMachine(this);
	}

	public void initInfoDialog() {
		if (infoDialog != null) return;
		infoDialog = new SpinWheel(this);
	}

	/**
	 Called when this application is first created.
	 */
	@Override
	public void create() {
		preferences = Gdx.app.getPreferences("black_bet");

		// Targets 1920 virtual units of height and derives the width from the screen aspect,
		// keeping at least 1080 in width. On a 1080x2400 screen, 1920*1080/2400 = 864 is below
		// 1080, so the width becomes 1080 and the height becomes 1080*2400/1080 = 2400. The
		// integer division truncates.
		virtualHeight = 1920;
		virtualWidth = (virtualHeight * Gdx.graphics.getWidth()) / Gdx.graphics.getHeight();
		if (virtualWidth < 1080) {
			virtualWidth = 1080;
			virtualHeight = (virtualWidth * Gdx.graphics.getHeight()) / Gdx.graphics.getWidth();
		}
		horizontalInset = virtualHeight - virtualWidth;
		centerX = virtualWidth / 2;
		centerY = virtualHeight / 2;
		margin = 40;
		// Computed after the final virtualHeight, so it matches whichever branch was taken above:
		// 2400/2400 = 1.0 in the example.
		pixelScale = (float) virtualHeight / (float) Gdx.graphics.getHeight();

		camera = new OrthographicCamera();
		// The viewport has the screen's own aspect ratio, so the stretch does not distort.
		stage = new Stage(new StretchViewport(virtualWidth, virtualHeight, camera));

		// This class comes before the stage, so its handlers run first for every event.
		inputMultiplexer = new InputMultiplexer(this, stage);
		batch = new SpriteBatch();
		polygonBatch = new PolygonSpriteBatch();
		spineRenderer = new com.esotericsoftware.spine.SkeletonRenderer();
		// The Spine renderer expects premultiplied-alpha textures.
		spineRenderer.setPremultipliedAlpha(true);

		backgroundSprite = new AlignedRegion(new Texture("images/fon.png"), 0, 0, virtualWidth, virtualHeight);

		logoTexture = new Texture("images/logo.png");
		logoBarTexture = new Texture("images/logo_bar.png");
		logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		logoBarTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		logoAnimation = new PingPongValue();
		logoAnimation.value = 0.0f;

		// A font load failure does not stop create(); the message is passed to verifyPurchase()
		// instead.
		try {
			loadFonts();
		}
		catch (Exception e) {
			verifyPurchase("Init Fonts Exception " + e.getMessage());
		}

		BatchUtil.render(batch);

		// Prepares the mask renderer that drawSplash() uses to clip the red progress bar.
		DepthMaskRenderer.init(camera, ColorTextures.create());
		clock = new ScaleBounce();
		fadeAnimation = new LoadingDots();
		touchPoints = new Array<>();
		// Created here rather than in initAssets() because the intro frames draw it as a veil
		// before initAssets() runs.
		textureBlack = ColorTextures.create(Color.BLACK);
		session = new ServerSession(this);
		version = platform.getVersionName();
		// Writes the version, locale code, device info and session id to standard output once at
		// startup.
		System.out.println("v. " + version + " " + getLocaleCode() + " " + platform.getDeviceInfo() + " " + session.getUuid());
	}

	public void drawBackground() {
		backgroundSprite.draw(batch);
	}

	/**
	 Called when this application is destroyed.
	 */
	@Override
	public void dispose() {
		if (TextRenderer.primaryFont != null) TextRenderer.primaryFont.dispose();
		if (TextRenderer.secondaryFont != null) TextRenderer.secondaryFont.dispose();
		if (assets != null) {
			assets.dispose();
		}
		if (batch != null) batch.dispose();
		if (boldFont != null) boldFont.dispose();
		if (regularFont != null) regularFont.dispose();
		if (logoTexture != null) logoTexture.dispose();
		if (logoBarTexture != null) logoBarTexture.dispose();
		if (backgroundSprite != null) backgroundSprite.getRegion().getTexture().dispose();
		for (Texture t : new Texture[]{textureGray, textureRed, textureDarkGray, textureSlate, textureGreen, textureWhite, textureInk, textureBlack}) {
			if (t != null) t.dispose();
		}
		if (greenDrawable != null) greenDrawable.getRegion().getTexture().dispose();
		if (greenPressedDrawable != null) greenPressedDrawable.getRegion().getTexture().dispose();
		if (polygonBatch != null) polygonBatch.dispose();
		if (stage != null) stage.dispose();
	}

	/**
	 * Requires setOverlayRegion() to have been called; render() calls this for popups and for the
	 * Club, Live, Owner, Line and Profile modes.
	 */
	public void drawOverlay() {
		overlaySprite.draw(batch);
	}

	/**
	 * Joins language and country, for example "en_US"; when the country is empty, the result ends
	 * with an underscore, as in "en_".
	 */
	public String getLocaleCode() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	/**
	 * Codes: 1 for Android, 2 for iOS, 3 for Desktop, 4 for WebGL, and 0 for any other application
	 * type.
	 */
	public int getPlatformType() {
		if (isAndroid()) {
			return 1;
		} else if (isIos()) {
			return 2;
		} else if (isDesktop()) {
			return 3;
		} else if(isWebGL()){
		    return 4;
        }
		return 0;
	}

	/**
	 * Club play shows the bucks icon; outside a club the coin icon is shown.
	 */
	public TextureRegion getCurrencyIcon() {
		return isRealMode() ? iconBucks : iconCoin;
	}

	public boolean isRealMode() {
		return session.isInClub();
	}

	/**
	 * Posts the work to the render thread and closes the innermost layer first: the auth page,
	 * then a popup, then a mode-dependent step back. Unlike onBackKey() it has no guard and checks
	 * fewer overlays. Its final non-club case opens the side menu.
	 */
	public void navigateBack() {
		Gdx.app.postRunnable(() -> {
			if (authPage != null && authPage.active) authPage.onBack();
			else if (popupPage.active) popupPage.close();
			else {
				if (navigationPanel.mode == MainMenuPanel.PanelMode.Line || navigationPanel.mode == MainMenuPanel.PanelMode.Live) {
					// While the live board shows a selected sport, going back first clears that
					// selection and changes no mode.
					if (livePage.liveMode && livePage.selectedSport != 0) {
						livePage.resetBoard();
						return;
					}
				}
				if (ObjectMatcher.matchesAny(navigationPanel.mode, MainMenuPanel.PanelMode.Club, MainMenuPanel.PanelMode.Profile, MainMenuPanel.PanelMode.Tourney)) {
					navigationPanel.startTransition(MainMenuPanel.PanelMode.Live);
				}
				else if (navigationPanel.mode == MainMenuPanel.PanelMode.Rating) {
					navigationPanel.startTransition(MainMenuPanel.PanelMode.Club);
				}
				else if (navigationPanel.mode == MainMenuPanel.PanelMode.Term) navigationPanel.goBack();
				else if (navigationPanel.mode == MainMenuPanel.PanelMode.Mail) {
					// Inside a club, role 1 returns from Mail to Live and every other role returns
					// to Owner.
					if (isRealMode()) {
						if (session.getRole() == 1)
							navigationPanel.startTransition(MainMenuPanel.PanelMode.Live);
						else navigationPanel.startTransition(MainMenuPanel.PanelMode.Owner);
					} else navigationPanel.startTransition(MainMenuPanel.PanelMode.Live);
				} else if (navigationPanel.mode == MainMenuPanel.PanelMode.ChatList) {
					// Only roles of 3 or more leave ChatList, going to Owner; other roles, and
					// play outside a club, stay put.
					if (isRealMode()) {
						if (session.getRole() >= 3)
							navigationPanel.startTransition(MainMenuPanel.PanelMode.Owner);
					}
				} else if (navigationPanel.mode == MainMenuPanel.PanelMode.Chat) {
					if (isRealMode()) {
						// Roles of 3 or more go back to the chat list; lower roles return to
						// whatever savedMode holds.
						if (session.getRole() >= 3) {
							navigationPanel.startTransition(MainMenuPanel.PanelMode.ChatList);
						} else {
							navigationPanel.startTransition(navigationPanel.savedMode);
						}
					}
				} else if (isRealMode()) {
					session.leaveClub();
				} else {
					if (!authDialog.isOpen) authDialog.open();
				}
			}
		});
	}

	public void openWebsite() {
		// iOS opens the App Store URL; every other platform, desktop included, opens the Play
		// Store URL.
		Gdx.net.openURI(isIos() ? RemoteConfig.appStoreUrl : RemoteConfig.playStoreUrl);
	}

	/**
	 * Puts render() back into the intro branch with a zeroed timer, without reloading assets,
	 * because initialized stays true.
	 */
	public void restartIntro() {
		introTimer = 0;
		introFinished = false;
		startRequested = false;
		navigationPanel.mode = MainMenuPanel.PanelMode.Loading;
		session.startSession();
	}

	/**
	 * First initialize
	 */
	public void initPages() {
		// Strings are initialised before the label updates that follow.
		LocalizedStrings.init();
		this.navigationPanel.onHide();
		this.authDialog.loadIcons();
		this.betsPage.updateBetLabels();
		this.clubPage.hide();
		this.mailPage.updateTabLabels();
		this.termPage.updateTabLabels();
		this.livePage.initButtons();
		this.ownerPage.updateLabels();
		this.ratingPage.hide();
		this.profilePage.updateBetLabels();
		this.tourneyPage.updateButtons();
	}

	/**
	 * At logout: the slip and the queued award alerts belong to the account that left.
	 */
	public void resetPages() {
		betsPage.reset();
		headerPanel.clearQueue();
	}

	public void showSplashPage() {
		// The auth page is built on first use and reused afterwards.
		if (authPage == null) {
			authPage = new AuthPage(this);
		}
		authPage.showMenu();
	}

	private boolean introFinished;
	/**
	 * Advances by delta * 0.2 once the first intro frame is done, so reaching 1.1 takes about 5.5
	 * seconds. The same value is the progress passed to drawSplash().
	 */
	private float introTimer;
	private boolean splashDone;
	private AssetManager assets;
	/**
	 * While either flag is set, the intro draws only the dialog layer, and onBackKey() ignores
	 * presses.
	 */
	public boolean overlayOpen;
	public boolean dialogOpen;
	private float videoWidth;
	private float videoHeight;

	@Override
	public void render() {
		// A single delta drives every animation in this frame.
		float delta = FrameTime.getFrameDelta();
		clock.tick(delta);

		// Escape is polled here because keyDown() does nothing, which gives desktop a back key.
		if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) onBackKey();
		camera.update();
		// Runs before the screen clear, and only while a share card is pending.
		if (splashScreen != null && splashScreen.isPending()) splashScreen.renderAndShare(batch);

		Gdx.gl.glClearColor(panelDark.r, panelDark.g, panelDark.b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		//Render video
		if (!introFinished) {
			if (splashDone) {
				// The timer starts after the first intro frame, so the blocking asset load does
				// not count toward it.
				introTimer += delta * 0.2f;
			}

			if (player != null) {
				player.update();
				// Until the video yields its first texture, only the clear colour is shown; the
				// splashDone check lets the first frame pass anyway.
				if (!splashDone && player.getTexture() == null) return;
			}

			batch.setProjectionMatrix(camera.combined);
			batch.begin();

			if (player != null) {
				Texture t = player.getTexture();
				if (t != null) {
					batch.draw(t, centerX - videoWidth / 2, centerY - videoHeight / 2, videoWidth, videoHeight);
					batch.setColor(1, 1, 1, 0.4f);
					batch.draw(textureBlack, 0, 0, virtualWidth, virtualHeight);
					batch.setColor(Color.WHITE);
				}
			} else {
				drawBackground();
			}

			// A dialog raised during the intro replaces the logo, text and progress bar for that
			// frame.
			if (overlayOpen || dialogOpen) {
				dialogManager.render(batch, delta);
				drawTouchEffects(delta);
				batch.end();
				return;
			}

			drawSplash(delta, introTimer);
			TextRenderer.drawText("v. " + version, 30, centerX, 135, 0, Color.WHITE, 2, 1);
			TextRenderer.drawText("S O C I A L   B E T T I N G", 30, centerX, centerY + 236, 0, Color.WHITE, 1, 1);

			drawTouchEffects(delta);
			batch.end();
		}

		if (!initialized) {
			// The first intro pass only marks splashDone and returns, so that frame is shown
			// before initAssets() blocks on the next one.
			if (!splashDone) {
				splashDone = true;
				return;
			}
			initAssets();
		}

		if (!introFinished) {
			// Both conditions are needed; on the first frame that meets them, control falls
			// through to pick the start page.
			if (startRequested && introTimer >= 1.1f) introFinished = true;
			else return;

			// A signed-in user lands on Live with the highlight at index 2; anyone else gets the
			// auth page.
			if (session.isAuthenticated()) {
				navigationPanel.changeMode(MainMenuPanel.PanelMode.Live);
				navigationPanel.highlight.setTarget(2);
				navigationPanel.highlight.reset();

				session.onPrimaryAction();
			} else {
				showSplashPage();
			}
		}

		// authPage is only read when not authenticated, and showSplashPage() has created it by
		// then.
		if (!session.isAuthenticated() && authPage.active) {
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			drawBackground();
			authPage.render(batch, delta);
			drawTouchEffects(delta);
			batch.end();
			return;
		}

		session.refreshIfDue();

		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		// 150 degrees per second backwards; one wrap of 360 keeps the angle non-negative when the
		// frame delta stays under 2.4 seconds.
		spinAngle -= delta * 150;
		if (spinAngle < 0) spinAngle += 360;

		if (popupPage.active
			|| navigationPanel.mode == MainMenuPanel.PanelMode.Club
			|| navigationPanel.mode == MainMenuPanel.PanelMode.Live
			|| navigationPanel.mode == MainMenuPanel.PanelMode.Owner
			|| navigationPanel.mode == MainMenuPanel.PanelMode.Line
			|| navigationPanel.mode == MainMenuPanel.PanelMode.Profile) {

			drawOverlay();
		}

		if (!isRealMode()) profilePage.refreshIfDue();

		// The arrow pulse freezes unless a tourney has started or a big sale is active.
		if (session.getTourney().isStarted() || session.getBigSale().isActive()) pulseAnimation.update(delta * 30);

		if (popupPage.active) {
			popupPage.render(batch, delta);
		} else {
			// Line and Live share one page; the other modes each map to one page, and Loading
			// draws no page.
			if (navigationPanel.mode == MainMenuPanel.PanelMode.Bets) betsPage.render(batch, delta);
			else if (navigationPanel.mode == MainMenuPanel.PanelMode.Club) clubPage.render(batch, delta);
			else if (navigationPanel.mode == MainMenuPanel.PanelMode.Mail) mailPage.render(batch, delta);
			else if (navigationPanel.mode == MainMenuPanel.PanelMode.Term) termPage.render(batch, delta);
			else if (navigationPanel.mode == MainMenuPanel.PanelMode.Owner) ownerPage.render(batch, delta);
			else if (navigationPanel.mode == MainMenuPanel.PanelMode.Line || navigationPanel.mode == MainMenuPanel.PanelMode.Live) livePage.render(batch, delta);
			else if (navigationPanel.mode == MainMenuPanel.PanelMode.Profile) profilePage.drawBetBoard(batch, delta);
			else if (navigationPanel.mode == MainMenuPanel.PanelMode.Tourney) tourneyPage.drawBoard(batch, delta);
			else if (navigationPanel.mode == MainMenuPanel.PanelMode.Rating) ratingPage.render(batch, delta);
			else if (navigationPanel.mode == MainMenuPanel.PanelMode.Chat) chatPage.render(batch, delta);
			else if (navigationPanel.mode == MainMenuPanel.PanelMode.ChatList) chatListPage.render(batch, delta);
		}

		// Draw order is stacking order: panels over the page, the transition overlay over the
		// panels, and touch ripples over everything.
		notificationPanel.draw(batch, delta);
		navigationPanel.draw(batch, delta);
		headerPanel.render(batch, delta);
		authDialog.draw(batch, delta);
		dialogManager.render(batch, delta);
		modalPanel.render(batch, delta);
		toastPanel.render(batch);
		transitionOverlay.draw(batch, delta);

		drawTouchEffects(delta);

		batch.end();
	}

	// only the third value is used
	public void setPanelOffset(int t2, int t3, int offset, int renderOffset) {
		// For example, an offset of 100 with pixelScale 1.25 stores 125.
		panelOffset = offset * SocialBettingGame.pixelScale;
	}

	public void drawArrowIcon(float x, float y) {
		// The icon moves sideways by the pulse value, so it stays still whenever pulseAnimation is
		// not being updated.
		batch.draw(iconArrow, x + pulseAnimation.value, y, 32, 35);
	}

	public void submitText(String text) {
		// Null becomes an empty string, so sendEvent always receives a string.
		if (text == null) text = "";
		session.sendEvent(text);
	}

	public void setScrollOffset(int scroll) {
		// The cast truncates toward zero, so 3 * 1.25 = 3.75 becomes 3.
		scrollOffset = (int) (scroll * SocialBettingGame.pixelScale);
	}

	public void queueNotice(String txt1) {
		// Fire-and-forget: the callback ignores both status and data.
		billing.tgTrashLog(txt1, (status, data) -> {});
	}

	public void drawLoadIcon(float x, float y) {
		// The origin at 14,14 is the centre of the 28x28 icon, so it spins in place.
		batch.draw(iconLoad, x, y, 14, 14, 28, 28, 1, 1, spinAngle);
	}

	public void applyLaunchSource(String type, int value) {
		SocialBettingGame.this.launchArgument = value;
		// Matching is exact and case-sensitive; an unrecognised type leaves launchSource as it
		// was.
		if (type.equals("bet")) SocialBettingGame.this.launchSource = LaunchSource.Bet;
		else if (type.equals("daily")) SocialBettingGame.this.launchSource = LaunchSource.Daily;
		else if (type.equals("mail")) SocialBettingGame.this.launchSource = LaunchSource.Mail;
		else if (type.equals("club")) SocialBettingGame.this.launchSource = LaunchSource.Club;
    }

	public void onBackKey() {
		// Presses are dropped before init, during a transition, while a dialog or overlay is open,
		// and in Loading mode.
		if (!initialized || transitionOverlay.isVisible() || dialogOpen || overlayOpen || navigationPanel.mode == MainMenuPanel.PanelMode.Loading) return;
		// Posted to the render thread. The checks run from the topmost layer down, so one press
		// closes only the first open element in the chain.
		Gdx.app.postRunnable(() -> {
			if (authPage != null && authPage.active) authPage.onBack();
			else if (authDialog.isOpen) authDialog.close();
			else if (toastPanel.isOpen()) toastPanel.close();
			else if (dialogManager.active2) dialogManager.dismiss();
			else if (modalPanel.active) modalPanel.hide();
			else if (notificationPanel.active && !notificationPanel.multiBet) notificationPanel.close();
			else if (popupPage.active) popupPage.close();
			else {
				if (navigationPanel.mode == MainMenuPanel.PanelMode.Line || navigationPanel.mode == MainMenuPanel.PanelMode.Live) {
					if (livePage.liveMode && livePage.selectedSport != 0) {
						livePage.resetBoard();
						return;
					}
				}
				if (ObjectMatcher.matchesAny(navigationPanel.mode, MainMenuPanel.PanelMode.Club, MainMenuPanel.PanelMode.Profile, MainMenuPanel.PanelMode.Tourney)) {
					navigationPanel.startTransition(MainMenuPanel.PanelMode.Live);
				}
				else if (navigationPanel.mode == MainMenuPanel.PanelMode.Rating) {
					navigationPanel.startTransition(MainMenuPanel.PanelMode.Club);
				}
				else if (navigationPanel.mode == MainMenuPanel.PanelMode.Term) navigationPanel.goBack();
				else if (navigationPanel.mode == MainMenuPanel.PanelMode.Mail) {
					if (isRealMode()) {
						if (session.getRole() == 1)
							navigationPanel.startTransition(MainMenuPanel.PanelMode.Live);
						else navigationPanel.startTransition(MainMenuPanel.PanelMode.Owner);
					} else navigationPanel.startTransition(MainMenuPanel.PanelMode.Live);
				} else if (navigationPanel.mode == MainMenuPanel.PanelMode.ChatList) {
					if (isRealMode()) {
						if (session.getRole() >= 3) navigationPanel.startTransition(MainMenuPanel.PanelMode.Owner);
					}
				} else if (navigationPanel.mode == MainMenuPanel.PanelMode.Chat) {
					if (isRealMode()) {
						if (session.getRole() >= 3) {
							navigationPanel.startTransition(MainMenuPanel.PanelMode.ChatList);
						} else {
							navigationPanel.startTransition(navigationPanel.savedMode);
						}
					}
				} else if (isRealMode()) {
					// Inside a club, the owner page first leaves a shown action result, then a
					// visible swipe panel is hidden, and only after that does the user leave the
					// club.
					if (navigationPanel.mode == MainMenuPanel.PanelMode.Owner && actionPanel.active && actionPanel.resultShown) {
						ownerPage.selectMode(1);
					} else if (swipePanel.isVisible()) {
						swipePanel.hide();
					} else {
						session.leaveClub();
					}
				} else {
					// Outside a club, Live and any mode not listed above end here with dialog
					// state 1.
					dialogManager.setState(1);
				}
			}
		});
	}

	public static TextureRegion findRegion(String regionName) {
		// libGDX returns null for a name missing from the atlas, and the call fails with a null
		// atlas before initAssets().
		return atlas.findRegion(regionName);
	}

	public void drawSplash(float delta, float progress) {
		// The red copy of the bar is clipped to 741 * progress in width; a progress of 0.5 shows
		// 370.5 units of red. From 1.0 to the 1.1 threshold, the bar stays fully red.
		float progressWidth = 741 * progress;
		batch.draw(logoTexture, centerX - 318, centerY + 32, 636, 636);
		batch.draw(logoBarTexture, centerX - 371, centerY + 261, 741, 179);

		// Depth masking limits the red copy to the rectangle marked between beginMask and
		// beginContent.
		DepthMaskRenderer.beginMask(batch);
		DepthMaskRenderer.maskRect(centerX - 371, centerY + 261, progressWidth, 179);
		DepthMaskRenderer.beginContent();
		batch.setColor(Color.RED);
		batch.draw(logoBarTexture, centerX - 371, centerY + 261, 741, 179);
		batch.setColor(Color.WHITE);
		DepthMaskRenderer.endMask();
	}

	private void drawTouchEffects(float delta) {
		// All ripples are drawn in one pass, and each is then asked to remove itself if finished
		// in a second pass.
		for (RippleEffect ripple : touchPoints) ripple.draw(batch, delta, this);
		for (RippleEffect ripple : touchPoints) ripple.removeIfDone(this);
	}

	private float lineAngle;

	public void drawSpinner(float delta, float x, float y, float w, float h, Color color) {
		// A separate angle from spinAngle at 100 degrees per second, rotating about the centre of
		// the given rectangle.
		lineAngle += delta * 100;
		if (lineAngle > 360) lineAngle -= 360;
		batch.setColor(color);
		batch.draw(linesPattern4, x, y, w / 2, h / 2, w, h, 1, 1, lineAngle);
		batch.setColor(Color.WHITE);
	}

	public void drawStrip(float delta, float x, float y) {
		// A 4-wide, 55-tall fading strip.
		drawFade(delta, x, y, 4, 55);
	}

	public void drawStripWidth(float delta, float x, float y, float height) {
		drawFade(delta, x, y, 4, height);
	}

	public void drawFade(float delta, float x, float y, float w, float h) {
		// A zero delta draws at the current alpha without advancing it. Each positive-delta call
		// advances the one shared fadeValue, so several calls in one frame speed it up.
		if (delta > 0) fadeValue.update(delta * 3.0f);
		batch.setColor(1, 1, 1, fadeValue.value);
		batch.draw(textureWhite, x, y, w, h);
		batch.setColor(Color.WHITE);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Flips y because screen coordinates start at the top. With pixelScale 1 and virtualHeight
		// 1920, screenY 0 maps to y 1920; both values are truncated to whole units.
		float y = (int) (virtualHeight - screenY * pixelScale);
		float x = (int) (screenX * pixelScale);
		// Every touch gets a ripple and starts a navigation swipe, even a touch later ignored
		// below the bottom inset.
		touchPoints.add(new RippleEffect(x, y));
		navigationPanel.beginSwipe(x, y);

		if (toastPanel != null && toastPanel.isOpen()) {
			toastPanel.closeIfScrolled(y);
			// A touch that closes the numpad over a dialog is the dialog's: the page below gets none of it.
			if (!toastPanel.isOpen() && dialogManager.active2) return true;
		}

		// Touches below the navigation panel's bottom inset never reach a page.
		if (y < navigationPanel.getBottomInset()) return false;
		if (popupPage.active) {
			popupPage.touchDown(x, y);return false;}
		if (navigationPanel.mode == MainMenuPanel.PanelMode.Live || navigationPanel.mode == MainMenuPanel.PanelMode.Line) {
			livePage.onDragStart(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Bets) {
			betsPage.onDragStart(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Club) {
			clubPage.onDragStart(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Mail) {
			mailPage.onDragStart(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Term) {
			termPage.onDragStart(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Owner) {
			ownerPage.onDragStart(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Profile) {
			profilePage.onDragStart(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Tourney) {
			tourneyPage.onDragStart(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Rating) {
			ratingPage.onDragStart(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Chat) {
			chatPage.onDragStart(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.ChatList) {
			chatListPage.onDragStart(x, y);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Unlike touchDown, dragging has no bottom-inset cut-off.
		float y = (int) (virtualHeight - screenY * pixelScale);
		float x = (int) (screenX * pixelScale);
		navigationPanel.moveSwipe(x, y);
		if (popupPage.active) {
			popupPage.addScrollDelta(x, y);return false;}
		if (navigationPanel.mode == MainMenuPanel.PanelMode.Live || navigationPanel.mode == MainMenuPanel.PanelMode.Line) {
			livePage.onPan(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Bets) {
			betsPage.onPan(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Club) {
			clubPage.onPan(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Mail) {
			mailPage.onPan(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Term) {
			termPage.onPan(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Owner) {
			ownerPage.onPan(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Profile) {
			profilePage.onPan(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Tourney) {
			tourneyPage.onPan(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Rating) {
			ratingPage.onPan(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Chat) {
			chatPage.onPan(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.ChatList) {
			chatListPage.onPan(x, y);
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		float x = (int) (screenX * pixelScale);
		float y = (int) (virtualHeight - screenY * pixelScale);

		// A release above the notification panel's anchor asks it to dismiss if idle.
		if (y > notificationPanel.getAnchorY()) {
			notificationPanel.dismissIfIdle();
		}

		swipePanel.hideIfTouchOutside(x, y);

		navigationPanel.endSwipe(x, y);

		// Releases are routed with no bottom-inset check.
		if (popupPage.active) {
			popupPage.touchUp(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Live || navigationPanel.mode == MainMenuPanel.PanelMode.Line) {
			livePage.onFling(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Bets) {
			betsPage.onFling(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Club) {
			clubPage.onFling(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Mail) {
			mailPage.onFling(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Term) {
			termPage.onFling(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Owner) {
			ownerPage.onFling(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Profile) {
			profilePage.onFling(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Tourney) {
			tourneyPage.onFling(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Rating) {
			ratingPage.onFling(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Chat) {
			chatPage.onFling(x, y);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.ChatList) {
			chatListPage.onFling(x, y);
		}
		return false;
	}

	@Override
	public boolean scrolled(float x, float y) {
		// The wheel event carries no position, so the current pointer position is read and
		// converted. The vertical amount is truncated, so trackpad scrolls smaller than 1 arrive
		// as 0.
		int yValue = (int) y;
		int x2 = (int) (pixelScale * Gdx.input.getX());
		float y2 = (int) (virtualHeight - SocialBettingGame.pixelScale * Gdx.input.getY());
		if (y2 < navigationPanel.getBottomInset()) return false;
		if (popupPage.active) {
			popupPage.scroll(x2, y2, yValue);return false;}
		if (navigationPanel.mode == MainMenuPanel.PanelMode.Live || navigationPanel.mode == MainMenuPanel.PanelMode.Line) {
			livePage.onWheel(x2, y2, yValue);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Bets) {
			betsPage.onWheel(x2, y2, yValue);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Club) {
			clubPage.onWheel(x2, y2, yValue);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Mail) {
			mailPage.onWheel(x2, y2, yValue);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Term) {
			termPage.onWheel(x2, y2, yValue);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Owner) {
			ownerPage.onWheel(x2, y2, yValue);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Profile) {
			profilePage.onWheel(x2, y2, yValue);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Tourney) {
			tourneyPage.onWheel(x2, y2, yValue);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Rating) {
			ratingPage.onWheel(x2, y2, yValue);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.Chat) {
			chatPage.onWheel(x2, y2, yValue);
		}
		else if (navigationPanel.mode == MainMenuPanel.PanelMode.ChatList) {
			chatListPage.onWheel(x2, y2, yValue);
		}
		return false;
	}

	public void drawLoadRedIcon(float x, float y) {
		batch.draw(iconLoadRed, x, y, 14, 14, 28, 28, 1, 1, spinAngle);
	}

	public void drawAlertIcon(float x, float y) {
		// Scales about the 20x20 icon's centre using the clock's bouncing scale.
		batch.draw(iconAlertRed, x, y, 10, 10, 20, 20, clock.scale, clock.scale, 0);
	}

	public void purchaseProduct(String productId, String productPrice, String orderId, String productIdForOrder, String currencyCode, double amount) {
		// The last argument picks a message text: product ids starting with "gems_" use one
		// string, and all others use a second.
		billing.buyProduct(productId, productPrice, orderId, productIdForOrder, currencyCode, amount, (status, data) -> {
			// Every response is logged before it is interpreted.
			queueNotice("1️⃣AFP onPurchase {" + status.name() + ", " + productId + ", " + amount + ", " + currencyCode + "}\nData: " + data);
			if (status == ServerClient.ResponseStatus.Complete) {
				JsonValue json = billing.parseJson(data);
				// A missing state reads as 0, which takes the retry branch.
				int state = json.getInt("state", 0);

				// State 1 closes the dialog and refreshes the session. State 2 only closes the
				// dialog. Any other state, or any non-Complete status, sends the same request
				// again, so the call repeats until the server returns 1 or 2.
				if (state == 1) {
					dialogManager.dismiss();
					session.requestRefresh();

					int valid = json.getInt("valid", 0);
					// Analytics events go out only when the server marks the purchase valid and
					// the session is not a debug session.
					if (valid == 1 && !session.isDebug()) {
						platform.logEvent("purchase_" + productId);
						platform.logPurchase(productId, productPrice, currencyCode, amount);
					}

				} else if (state == 2) {
					dialogManager.dismiss();
				} else {
					purchaseProduct(productId, productPrice, orderId, productIdForOrder, currencyCode, amount);
				}
			} else {
				purchaseProduct(productId, productPrice, orderId, productIdForOrder, currencyCode, amount);
			}
		}, productId.startsWith("gems_") ? LocalizedStrings.textW2 : LocalizedStrings.textX2);
    }

	public void verifyPurchase(String error) {
		// Sends the text as an exception log and ignores the reply; it performs no purchase check.
		billing.logException(error, (status, data) -> {});
    }

	public void updatePrice(String productId, String price, String currency) {
		// These six ISO codes become symbols; any other code is shown as it is. For example,
		// ("gems_1", "0.99", "USD") stores "0.99 $".
		if (currency.equals("RUB")) currency = "₽";
		else if (currency.equals("USD")) currency = "$";
		else if (currency.equals("AUD")) currency = "A$";
		else if (currency.equals("BRL")) currency = "R$";
		else if (currency.equals("EUR")) currency = "€";
		else if (currency.equals("UAH")) currency = "грн.";

		// Updates the entry whose id matches; an unknown id changes nothing.
		for (int i = 0; i < productIds.length; i++) {
			if (productIds[i].equals(productId)) productPrices[i] = price + " " + currency;
		}
    }

	public static int[] itemCosts = new int[6];
	public static int[] itemAmounts = new int[6];
	public static int[] boardSlots = new int[1];
	public static int[] seatSlots = new int[7];
	public static int[] iconPrices = new int[10];
	public static int[] fonPrices = new int[8];
	public static int currentRewardId;
	public static int defaultMinBet;
	public static int firstItemCost;
	public static int requiredCount;
	public static int exchangeRateFrom;
	public static int exchangeRateTo;
	public static int[] lineSlots = new int[3];

	/**
	 * Parallel arrays: productPrices[i] is the display price of productIds[i], and both hold
	 * twelve entries. The prices stay at these defaults until updatePrice() replaces them.
	 */
	public static String[] productIds = new String[]{"gems_1", "gems_2", "gems_3", "gems_4", "gems_5", "gems_6", "coins_2", "coins_3", "coins_4", "coins_5", "coins_6", "coins_sale_1"};
	public static String[] productPrices = new String[]{"0.99 $", "4.99 $", "12.99 $", "19.99 $", "46.99 $", "99.99 $", "4.99 $", "12.99 $", "19.99 $", "46.99 $", "99.99 $", "9.99 $"};

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
}
