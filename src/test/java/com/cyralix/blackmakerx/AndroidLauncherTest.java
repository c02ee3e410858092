/*
 * Robolectric tests for AndroidLauncher, each built and set up anew from a launch intent carrying
 * push extras. Each test drives one bridge between the activity and the game: push extras and
 * store prices through saveAndPause, the back key and push token, the storage permission and image
 * picker, image sharing, and version and device info. recordGame swaps in a game whose back-key
 * and text callbacks are appended to calls, so a test can read them in order.
 */
package com.cyralix.blackmakerx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Gdx;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	private final List<String> calls = new ArrayList<>();
	private AndroidLauncher launcher;

	@Before
	public void setUp() {
		// The test below expects the action mail to become LaunchSource.Mail and the id 42 to
		// become launch argument 42.
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("bnx_push_action", "mail").putExtra("bnx_push_id", "42");
		launcher = Robolectric.buildActivity(AndroidLauncher.class, intent).setup().get();
	}

	private void recordGame() {
		launcher.gameInstance = new SocialBettingGame(launcher) {
			@Override
			public void onBackKey() {
				calls.add("back");
			}

			@Override
			public void submitText(String text) {
				calls.add("text " + text);
			}
		};
	}

	@Test
	public void pushExtrasAndStorePricesReachTheGameThroughSaveAndPause() {
		// Registers a store price for gems_2, which the test expects to show in productPrices[1]
		// as "5.49 €".
		BillingClient.addProduct("gems_2", "5.49", "EUR");
		launcher.saveAndPause();
		// Runs whatever the launcher posted to the main Looper before the game is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(SocialBettingGame.LaunchSource.Mail, launcher.gameInstance.launchSource);
		assertEquals(42, launcher.gameInstance.launchArgument);
		assertEquals("5.49 €", SocialBettingGame.productPrices[1]);
	}

	@Test
	public void backKeyAndPushTokenReachTheGame() {
		recordGame();
		launcher.onBackPressed();
		launcher.fetchPushToken();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("back", calls.get(0));
		// Exactly two calls are expected: the back key first, then one submitText carrying a
		// non-empty token.
		assertEquals(2, calls.size());
		assertTrue(calls.get(1).matches("text .+"));
	}

	@Test
	public void storagePermissionResultOpensThePickerOnlyWhenGranted() {
		String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
		launcher.ensureStoragePermission("Pick an icon");
		ShadowActivity shadow = shadowOf(launcher);
		// The permission request itself.
		assertEquals(1001, shadow.getNextStartedActivityForResult().requestCode);

		// A denied result for request 1001 must start nothing.
		launcher.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_DENIED});
		assertNull(shadow.getNextStartedActivityForResult());

		// A granted result opens the image chooser with request code 1000 and the title given
		// earlier to ensureStoragePermission.
		launcher.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		assertEquals("Pick an icon", started.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
	}

	@Test
	public void pickerResultReachesTheIconManager() throws Exception {
		List<Object> results = new ArrayList<>();
		launcher.gameInstance.toolbar = new ServerIconManager(launcher.gameInstance) {
			@Override
			public void processImage(LoadStatus status, byte[] imageBytes) {
				results.add(status);
				results.add(imageBytes);
			}
		};
		File picked = new File(launcher.getCacheDir(), "picked.png");
		byte[] bytes = {1, 2, 3, 4};
		Files.write(picked.toPath(), bytes);

		// Only request code 1000 goes to the picker. The OK result sends Complete with the file's
		// bytes, the cancel sends Canceled with null, and code 999 adds nothing, hence 4 entries.
		launcher.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		launcher.onActivityResult(1000, Activity.RESULT_CANCELED, null);
		launcher.onActivityResult(999, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		assertEquals(4, results.size());
		assertEquals(ServerIconManager.LoadStatus.Complete, results.get(0));
		assertArrayEquals(bytes, (byte[]) results.get(1));
		assertEquals(ServerIconManager.LoadStatus.Canceled, results.get(2));
	}

	@Test
	public void shareImageSendsTheCardThroughAChooser() {
		// The card image is written to local storage as share.png; the expected stream URI is that
		// file under the app's content provider path pictures.
		Gdx.files.local("share.png").writeBytes(new byte[]{7, 8}, false);
		launcher.shareImage("Share", "Join me", "card");

		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/*", send.getType());
		assertEquals(Uri.parse("content://com.cyralix.blackmakerx.provider/pictures/share.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void versionNameAndDeviceInfoComeFromAndroid() {
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setBrand("AcmeBrand");
		ShadowBuild.setModel("X1");
		ShadowBuild.setVersionRelease("15");
		// Device info is expected as manufacturer, brand, model, release and ANDROID_ID, in that
		// order, joined by ", ".
		Settings.Secure.putString(launcher.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");

		assertEquals("1.0", launcher.getVersionName());
		assertEquals("Acme, AcmeBrand, X1, 15, abc123", launcher.getDeviceInfo());
	}
}
