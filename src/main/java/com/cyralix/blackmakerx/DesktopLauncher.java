package com.cyralix.blackmakerx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.awt.FileDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The desktop start: the game in an lwjgl3 window (the game takes Escape as the back key). The host
 * calls do what a desktop can: the image picker is a file dialog, a shared image stays where the
 * game saved it.
 * There is no store, ad, analytics or push service on the desktop, so those calls only log.
 */
public class DesktopLauncher implements PlatformServices {
	public SocialBettingGame gameInstance;

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Social Betting");
		config.setWindowedMode(540, 960);
		config.setForegroundFPS(60);
		DesktopLauncher launcher = new DesktopLauncher();
		launcher.gameInstance = new SocialBettingGame(launcher);
		new Lwjgl3Application(launcher.gameInstance, config);
	}

	@Override
	public void saveAndPause() {
		// No push extras start a desktop game.
		gameInstance.applyLaunchSource("", 0);
	}

	@Override
	public void ensureStoragePermission(String uploadDescription) {
		// The file dialog blocks, so it runs off the render thread; processImage posts back to it.
		new Thread(() -> {
			FileDialog dialog = new FileDialog((java.awt.Frame) null, uploadDescription, FileDialog.LOAD);
			dialog.setVisible(true);
			try {
				if (dialog.getFile() == null)
					gameInstance.toolbar.processImage(ServerIconManager.LoadStatus.Canceled, null);
				else
					gameInstance.toolbar.processImage(ServerIconManager.LoadStatus.Complete, Files.readAllBytes(new File(dialog.getDirectory(), dialog.getFile()).toPath()));
			} catch (Exception e) {
				gameInstance.toolbar.processImage(ServerIconManager.LoadStatus.Error, null);
			}
			dialog.dispose();
		}).start();
	}

	@Override
	public void setAdsVisible(boolean visible) {
	}

	@Override
	public void logFirebaseEvent(String eventName) {
		logEvent(eventName);
	}

	@Override
	public void logEvent(String eventName) {
		Gdx.app.log("event", eventName);
	}

	@Override
	public void logPurchase(String skuName, String dollarPrice, String currency, double price) {
		Gdx.app.log("purchase", skuName + " " + price + " " + currency);
	}

	@Override
	public void submitScore(String productId) {
		// No store on the desktop: nothing is paid, so nothing reaches the game.
		Gdx.app.log("store", "no store on the desktop, " + productId + " not bought");
	}

	@Override
	public void showReviewPrompt() {
	}

	@Override
	public boolean isReviewReady() {
		return false;
	}

	@Override
	public String getVersionName() {
		return "1.0";
	}

	@Override
	public int getVersionCode() {
		return 1;
	}

	@Override
	public String getDeviceInfo() {
		return System.getProperty("os.name") + ", " + System.getProperty("os.arch") + ", "
				+ System.getProperty("os.version") + ", " + getDeviceUid();
	}

	@Override
	public void shareImage(String title, String text, String filename) {
		Gdx.app.log("share", text + " " + Gdx.files.local("share.png").file().getAbsolutePath());
		logEvent("share");
	}

	@Override
	public void applySafeArea() {
	}

	@Override
	public void fetchPushToken() {
	}

	@Override
	public void loginAsGuest() {
		logEvent("guest_login");
	}

	@Override
	public void completeRegistration() {
		logEvent("complete_registration");
	}

	@Override
	public String getDeviceUid() {
		// One id per desktop user, kept in the preferences.
		Preferences prefs = Gdx.app.getPreferences("device");
		if (!prefs.contains("id")) {
			prefs.putString("id", UUID.randomUUID().toString());
			prefs.flush();
		}
		return prefs.getString("id");
	}

	@Override
	public String getDeviceName() {
		return System.getProperty("os.name") + " " + System.getProperty("os.arch");
	}

	@Override
	public void onGiftReceived() {
		logEvent("gift_received");
	}
}
