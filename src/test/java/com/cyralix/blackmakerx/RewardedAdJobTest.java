package com.cyralix.blackmakerx;

import static com.cyralix.blackmakerx.GameHarness.await;
import static com.cyralix.blackmakerx.GameHarness.click;
import static com.cyralix.blackmakerx.GameHarness.get;
import static com.cyralix.blackmakerx.GameHarness.on;
import static com.cyralix.blackmakerx.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shop's rewarded ad. AndroidLauncher starts as on a device and makes the game; its GL surface
 * can't start under Robolectric, so that game runs on the headless harness, with the launcher as
 * its platform: the launcher's ad code and the Android main looper, which the test runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdJobTest {
	@Test
	public void shopWatchTileShowsTheAdAndItsRewardIsClaimedOnce() throws Exception {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		SocialBettingGame game = GameHarness.start(launcher.gameInstance);
		// The ad that the game's start requested (saveAndPause) fills, which enables the coin shop's Watch tile.
		shadowOf(Looper.getMainLooper()).idle();
		run(() -> game.dialogManager.showDialog(10, 0));
		SpriteButton watch = ((SpriteButton[]) get(game.dialogManager, "buttons2"))[0];
		await(() -> watch.getTouchable() == Touchable.enabled);
		long coins = on(() -> game.session.getCoins());

		run(() -> click(watch));
		// The ad is shown and watched on the UI thread; its reward reaches the session.
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> game.dialogManager.active2 && (int) get(game.dialogManager, "mode") == 40);
		int shown = Integer.parseInt(get(game.dialogManager, "message"));
		assertEquals(SocialBettingGame.firstItemCost, shown);
		run(() -> click(((SpriteButton[]) get(game.dialogManager, "buttons"))[1]));
		await(() -> !game.dialogManager.active2 && game.session.getCoins() == coins + shown);

		run(() -> game.session.claimReward());
		await(() -> !game.transitionOverlay.isVisible());
		CompletableFuture<Long> money = new CompletableFuture<>();
		game.billing.connectPlayer((status, response) -> money.complete(game.billing.parseJson(response).getLong("money")));
		assertEquals(coins + shown, (long) money.get(20, TimeUnit.SECONDS));
	}
}
