/*
 * Lets the user choose an image through a system chooser and hands its bytes, or the reason there
 * are none, to the game's toolbar icon manager. openImagePicker starts the chooser with request
 * code 1000, and whoever receives that activity result must pass it to onActivityResult.
 */
package com.cyralix.blackmakerx.services;

import android.app.Activity;
import android.content.Intent;

import com.cyralix.blackmakerx.ServerIconManager.LoadStatus;
import com.cyralix.blackmakerx.SocialBettingGame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker {
	private final Activity activity;
	private final SocialBettingGame game;
	/**
	 * Stays null until setChooserTitle is called, and is passed as it is to the chooser.
	 */
	private String chooserTitle;

	public ImagePicker(Activity activity, SocialBettingGame game) {
		this.activity = activity;
		this.game = game;
	}

	public void setChooserTitle(String title) {
		chooserTitle = title;
	}

	public void openImagePicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), 1000);
	}

	/**
	 * The picked image's bytes go to the game's icon manager; a cancelled pick, or a result with
	 * no readable image, is reported to it as such.
	 */
	public void onActivityResult(int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			game.toolbar.processImage(LoadStatus.Canceled, null);
			return;
		}
		// A null data intent throws NullPointerException, which the catch below reports as Error.
		try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies in 8192-byte chunks until read returns -1, so the whole image is held in
			// memory before it is handed over.
			for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
			game.toolbar.processImage(LoadStatus.Complete, out.toByteArray());
		} catch (IOException | RuntimeException e) {
			game.toolbar.processImage(LoadStatus.Error, null);
		}
	}
}
