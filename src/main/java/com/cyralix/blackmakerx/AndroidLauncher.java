/*
 * Android activity that hosts a libGDX game and implements PlatformServices for it, forwarding the
 * game's calls to ad, billing, image-picking, analytics and attribution helpers. onCreate builds
 * the view tree, creates the helpers and reads push extras from the launch intent; saveAndPause
 * later hands those extras to the game and starts billing and ads, so it relies on onCreate having
 * run first. Activity and permission results reach ImagePicker through request codes 1000 and
 * 1001. Failures while sharing are reported back to the game through gameInstance calls.
 */
package com.cyralix.blackmakerx;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.cyralix.blackmakerx.services.AdsManager;
import com.cyralix.blackmakerx.services.AppsFlyerTracker;
import com.cyralix.blackmakerx.services.BillingManager;
import com.cyralix.blackmakerx.services.ImagePicker;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AndroidLauncher extends AndroidApplication implements PlatformServices {
	public SocialBettingGame gameInstance;

	private AdsManager adManager;
	private BillingManager scoreReporter;
	private ImagePicker permissionHelper;
	public AppsFlyerTracker eventTracker;

	private String pushAction;

	private int pushId;

	private FirebaseAnalytics firebaseAnalytics;
	private AppEventsLogger facebookLogger;

	private RelativeLayout rootLayout;
	private View gameView;

	/**
	 * Starts the Mobile Ads SDK; the completion listener ignores the status, so nothing waits for
	 * initialization to finish.
	 */
	private	void initAds() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
	}

	public void setShowBanner(boolean state) {
	}

	@Override
	public String getVersionName() {
		// Any failure of the package lookup yields an empty string instead of an exception.
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void applySafeArea() {
		// Display cutouts are read only from API 28 on; when there is no cutout, setPanelOffset is
		// not called and the game keeps its current offsets.
		if (Build.VERSION.SDK_INT >= 28) {
			DisplayCutout dc = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
			if (dc != null) {
				gameInstance.setPanelOffset(dc.getSafeInsetLeft(), dc.getSafeInsetRight(), dc.getSafeInsetTop(), dc.getSafeInsetBottom());
			}
		}
	}

	@Override
	public int getVersionCode() {
		// Stays 0 when the package lookup throws.
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Empty
		}
		return versionCode;
	}

	@Override
	public String getDeviceInfo() {
		// Result is comma-separated: manufacturer, brand, model, Android release, then the same
		// ANDROID_ID that getDeviceUid returns.
		final String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		return Build.MANUFACTURER + ", " + Build.BRAND + ", " + Build.MODEL + ", "
				+ Build.VERSION.RELEASE + ", " + androidId;
	}

	@Override
	public String getDeviceUid() {
		return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	@Override
	public void onGiftReceived() {logEvent("gift_received");}

	@Override
	public void loginAsGuest() {logEvent("guest_login"); eventTracker.trackGuestLogin();}

	@Override
	public void completeRegistration() {logEvent("complete_registration"); eventTracker.trackRegistration();}

	/**
	 * isReviewReady and showReviewPrompt both map onto the rewarded ad of AdsManager.
	 */
	@Override
	public boolean isReviewReady() {
		return adManager.isRewardedReady();
	}

	@Override
	public void fetchPushToken(){
		// The token arrives asynchronously and is passed to the game only when the task succeeded;
		// a failed task is dropped without notice.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener( task -> {
			if (task.isSuccessful())
				gameInstance.submitText(task.getResult());
		});
	}

	@Override
	public void showReviewPrompt(){
		adManager.showRewardedAd();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1000 is routed to ImagePicker; other results are ignored and
		// super.onActivityResult is not called.
		if (requestCode == 1000)
			permissionHelper.onActivityResult(resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The back key is handed to the game instead of the default activity finish.
		gameInstance.onBackKey();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Immersive mode hides the system bars, the accelerometer is on, the compass off, and the
		// screen is kept awake.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		config.useAccelerometer = true;
		config.useCompass = false;
		config.useWakelock = true;

		com.facebook.FacebookSdk.fullyInitialize();
		com.facebook.FacebookSdk.setIsDebugEnabled(true);
		com.facebook.FacebookSdk.addLoggingBehavior(com.facebook.LoggingBehavior.APP_EVENTS);

		// facebookLogger and firebaseAnalytics are created here because logEvent uses both; calls
		// to it before onCreate would fail.
		AppEventsLogger.activateApp(this.getApplication());
		facebookLogger = AppEventsLogger.newLogger(this);

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// setStatusBarColor exists only from Lollipop; older versions keep the default status bar
		// colour.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.push_icon_color));
		}

		gameInstance = new SocialBettingGame(this);
		// initializeForView returns the game view instead of setting it as content, so it can be
		// placed inside rootLayout, which AdsManager also receives.
		gameView = initializeForView(gameInstance, config);
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams (
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(gameView, layout);
		// On each layout pass, the part of the root view's height outside the visible frame is
		// passed to the game as a scroll offset. Example: root height 2000 and a visible frame
		// from 0 to 1200 give 800; a frame covering the full height gives 0.
		gameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootLayout.getWindowVisibleDisplayFrame(r);
				int kh = rootLayout.getRootView().getHeight() - (r.bottom - r.top);
				gameInstance.setScrollOffset(kh);
			}
		});

		// The helpers are built after gameInstance and rootLayout exist, since their constructors
		// take them.
		eventTracker = new AppsFlyerTracker(this);
		scoreReporter = new BillingManager(this, gameInstance);
		adManager = new AdsManager(this, gameInstance, rootLayout);
		permissionHelper = new ImagePicker(this, gameInstance);

		eventTracker.initAppsFlyer();

		setShowBanner(false);
		// The banner starts hidden; onCreate already runs on the UI thread, so runOnUiThread runs
		// setBannerVisible(false) at once.
		setAdsVisible(false);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams (
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 150;
		layoutParams.topMargin = 450;
		layoutParams.width = 250;
		layoutParams.height = 250;
		setContentView(rootLayout);

		pushAction = "";
		pushId = 0;
		// Get the Intent that started this activity and extract the string
		Intent intent = getIntent();
		// Without extras the push action stays empty and the id 0; bnx_push_id is stored as a
		// string and parsed, so a non-numeric value throws NumberFormatException out of onCreate.
		if (intent.getExtras() != null) {
			pushAction = getIntent().getExtras().getString("bnx_push_action", "");
			pushId = Integer.parseInt(getIntent().getExtras().getString("bnx_push_id", "0"));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only request 1001, sent by ensureStoragePermission, is handled: the loop finds
		// READ_EXTERNAL_STORAGE among the results and opens the picker only if it was granted; the
		// inner break leaves the for loop, not the switch.
		switch (requestCode)
		{
			case 1001: {
				for (int i = 0; i < permissions.length; i++)
					if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
							permissionHelper.openImagePicker();
						break;
					}
			}
			break;
			default:
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void logEvent(String eventName) {
		// Each event goes to Firebase Analytics with an empty parameter bundle and to the Facebook
		// logger; logFirebaseEvent sends to Firebase only.
		firebaseAnalytics.logEvent(eventName, new Bundle());
		facebookLogger.logEvent(eventName);
	}

	@Override
	public void logPurchase(String skuName, String dollarPrice, String currency, double price) {
		eventTracker.trackPurchase(skuName, currency, price);
	}

	@Override
	public void ensureStoragePermission(String uploadDescription) {
		permissionHelper.setChooserTitle(uploadDescription);
		boolean permit = false;
		// Before API 23 permissions are granted at install, so the picker opens directly;
		// otherwise a missing permission triggers request 1001, whose answer
		// onRequestPermissionsResult handles. The chooser title is set first so it applies on both
		// paths.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permit = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		} else
			permit = true;
		if (permit)
			permissionHelper.openImagePicker();
		else
			requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
	}

	@Override
	public void logFirebaseEvent(String eventName) {
		firebaseAnalytics.logEvent(eventName, new Bundle());
	}

	@Override
	public void submitScore(String productId) {
		scoreReporter.purchase(productId);
	}

	@Override
	public void setAdsVisible(boolean visible) {
		runOnUiThread(() -> adManager.setBannerVisible(visible));
	}

	@Override
	public void saveAndPause() {
		// Passes the push action and id captured in onCreate to the game, then starts billing and
		// both ad initializations.
		gameInstance.applyLaunchSource(pushAction, pushId);

		scoreReporter.initBilling();
		adManager.initAds(false);
		initAds();
	}

	@Override
	public void shareImage(String title, String text, String filename) {
		// The game's local share.png is copied into the app's external Pictures directory so
		// FileProvider can expose it as a content URI; the authority string must match the
		// provider declared for the app. A failure in either step is reported to the game through
		// verifyPurchase, and the share is logged and tracked even when both steps failed.
		File shareFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share.png");
		try {
			FileOutputStream f = new FileOutputStream(shareFile);
			byte[] input = Gdx.files.local("share.png").readBytes();
			f.write(input);
			f.flush();
			f.close();
		} catch (IOException e) {
			gameInstance.verifyPurchase("Share stream IOException " + e.getMessage());
		}
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			Uri uri = FileProvider.getUriForFile(this, "com.cyralix.blackmakerx.provider", shareFile);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.setType("image/*");
			startActivity(Intent.createChooser(shareIntent, title));
		} catch (Exception e) {
			gameInstance.verifyPurchase("Share intent Exception " + e.getMessage());
		}
		logEvent("share");
		eventTracker.trackShare(filename);
	}
}
