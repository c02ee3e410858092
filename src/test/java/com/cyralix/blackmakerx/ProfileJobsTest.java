/*
 * Drives the mail, profile, tourney, bonus, shop and link features on the one game that
 * GameHarness starts and shares. Steps run on the render thread, and the pages' private fields and
 * buttons are reached by reflection. Since all tests share one guest, balances are read before an
 * action and the expected value is worked out from that reading. Gdx.net is swapped for a Mockito
 * spy so that openURI calls can be verified. After the class, the real Net is put back and the
 * local user directory and share.png are deleted. awaitCoins checks a balance twice: once as the
 * client refresh shows it, then as the server reports it through connectPlayer.
 */
package com.cyralix.blackmakerx;

import static com.cyralix.blackmakerx.GameHarness.await;
import static com.cyralix.blackmakerx.GameHarness.click;
import static com.cyralix.blackmakerx.GameHarness.get;
import static com.cyralix.blackmakerx.GameHarness.on;
import static com.cyralix.blackmakerx.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.cyralix.blackmakerx.ServerIconManager.LoadStatus;
import com.cyralix.blackmakerx.gui.SlotMachine;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel.PanelMode;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.server.RemoteConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Profile, shop, tourney and bonus jobs as a guest drives them: the pages' own methods and touch handlers against the server stand-in. */
public class ProfileJobsTest {
	private static SocialBettingGame game;
	/**
	 * The real Net, kept so that stop can restore it.
	 */
	private static Net net;

	@BeforeClass
	public static void start() throws Exception {
		game = GameHarness.start();
		net = Gdx.net;
		// A spy still runs the real methods while it records calls, so links and requests still
		// behave as they would in the game.
		Gdx.net = spy(net);
	}

	@AfterClass
	public static void stop() {
		Gdx.net = net;
		Gdx.files.local("user").deleteDirectory();
		Gdx.files.local("share.png").delete();
	}

	/**
	 * The tests click index 1 to press a dialog's main button.
	 */
	private static Actor button(int index) {
		return ((Actor[]) get(game.dialogManager, "buttons"))[index];
	}

	private static long coins() throws Exception {
		return on(() -> game.session.getCoins());
	}

	/** Waits for the balance the next player refresh brings; the server holds it too. */
	private static void awaitCoins(long expected) throws Exception {
		// The balance is awaited first, so the server query below runs after the refresh has
		// brought the new value.
		refreshUntil(() -> game.session.getCoins() == expected);
		CompletableFuture<Long> held = new CompletableFuture<>();
		// The callback parses on the render thread, where the client's reader is used, and hands
		// the money field back to this thread.
		run(() -> game.billing.connectPlayer((status, response) -> held.complete(game.billing.parseJson(response).getLong("money"))));
		assertEquals(expected, (long) held.get(20, TimeUnit.SECONDS));
	}

	private static void refreshUntil(BooleanSupplier done) throws Exception {
		// Only one refresh is asked for, and await only polls; if that refresh does not bring the
		// value, await fails after its 30-second limit.
		run(() -> game.session.requestRefresh());
		await(done);
	}

	@Test
	public void mailIsListedReadAndRemoved() throws Exception {
		run(() -> game.navigationPanel.changeMode(PanelMode.Mail));
		await(() -> ((Array<?>) get(game.mailPage, "rows")).size > 0);
		int count = on(() -> ((Array<?>) get(game.mailPage, "rows")).size);
		Object row = on(() -> ((Array<?>) get(game.mailPage, "rows")).first());
		// Opening the unread mail counts it read, in the same frame.
		assertEquals(1, (int) on(() -> {
			int unread = get(game.session, "mailAlert");
			click(get(row, "button"));
			return unread - (int) get(game.session, "mailAlert");
		}));
		assertTrue(on(() -> get(row, "expanded")));
		// The test expects this sequence (send, click the open row, send again) to leave select
		// mode and to remove exactly one row.
		run(() -> {
			game.mailPage.sendSelected();
			click(get(row, "button"));
			game.mailPage.sendSelected();
		});
		await(() -> !game.mailPage.isSelectMode() && ((Array<?>) get(game.mailPage, "rows")).size == count - 1);
	}

	@Test
	public void profileBuysAvatarAndFrameUploadsAnIconRenamesAndSwitchesLanguageAndOdds() throws Exception {
		run(() -> game.navigationPanel.changeMode(PanelMode.Profile));
		await(() -> ((Array<?>) get(game.profilePage, "playerRows")).size == 3);
		long coins = coins();
		run(() -> {
			game.dialogManager.setState(37);
			((FlingScroller) get(game.profilePage, "leftScroller")).setPosition(400 - 3 * 200);
			((FlingScroller) get(game.profilePage, "rightScroller")).setPosition(400 - 200);
			click(get(game.profilePage, "photoButton"));
			click(get(game.profilePage, "authButton"));
		});
		await(() -> game.session.hasIcon(2) && game.session.hasFrame(1));
		// Worked example: with 1000 coins, an icon price of 100 and a frame price of 50, the
		// refresh must show 850.
		long bought = coins - RemoteConfig.userIcons[2] - RemoteConfig.userFrames[1];
		refreshUntil(() -> game.session.getAvatarIndex() == 3 && game.session.getFrameId() == 2 && game.session.getCoins() == bought);

		// A 40×30 black RGB PNG, encoded in memory, is handed to processImage as if the device had
		// loaded it.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		run(() -> {
			click(get(game.profilePage, "uploadButton"));
			game.toolbar.processImage(LoadStatus.Complete, png.toByteArray());
		});
		// The upload only marks the avatar pending; the later photo button press is what charges
		// userCustomIcon and gives a custom icon id.
		await(() -> get(game.profilePage, "avatarPending"));
		run(() -> click(get(game.profilePage, "photoButton")));
		refreshUntil(() -> game.session.getIconCustomId() > 0 && game.session.getCoins() == bought - RemoteConfig.userCustomIcon);

		// The user id makes the name unique for each guest.
		String name = "Rosa" + on(() -> game.session.getUserId());
		run(() -> {
			game.dialogManager.setState(12);
			((TextField) get(game.dialogManager, "inputField")).setText(name);
			click(button(1));
		});
		await(() -> game.session.getUsername().equals(name));

		// The settings dialog's first language button: its title comes from the Russian file; its
		// second odds format button; the English button brings the English title back.
		run(() -> {
			// Each button press below is followed by an await, because the language and odds
			// changes arrive after the press.
			game.dialogManager.showDialog(15);
			click(((Actor[]) get(game.dialogManager, "buttons2"))[0]);
		});
		await(() -> game.session.getLang() == 0);
		assertEquals("НАСТРОЙКИ", on(() -> get(game.dialogManager, "title")));
		run(() -> click(((Actor[]) get(game.dialogManager, "buttons2"))[9]));
		await(() -> game.session.getOdd() == 1);
		run(() -> click(((Actor[]) get(game.dialogManager, "buttons2"))[1]));
		await(() -> game.session.getLang() == 1);
		assertEquals("SETTINGS", on(() -> get(game.dialogManager, "title")));
	}

	@Test
	public void tourneyIsJoinedShownRedrawnForANewTypeAndItsAwardTaken() throws Exception {
		run(() -> {
			// The event button opens a dialog, and its main button joins the tourney.
			click(get(game.navigationPanel, "eventButton"));
			click(button(1));
		});
		await(() -> game.navigationPanel.mode == PanelMode.Tourney && ((Array<?>) get(game.tourneyPage, "players")).size > 0);
		// A slot tourney arriving on the tourney page puts its bet button on the stage.
		GameHarness.server.tourneyType(4);
		refreshUntil(() -> game.session.getTourney().getType() == 4);
		assertTrue(on(() -> ((Actor) get(game.tourneyPage, "betButton")).getStage() != null));
		GameHarness.server.tourneyType(1);
		refreshUntil(() -> game.session.getTourney().getType() == 1);
		// Ending the tourney on the server is seen as status 2 after a refresh; the award must
		// then be 5000.
		GameHarness.server.endTourney();
		run(() -> game.session.requestRefresh());
		await(() -> game.session.getTourney().getStatus() == 2);
		long coins = coins();
		int award = on(() -> game.session.getTourney().getAmount());
		assertEquals(5000, award);
		run(() -> {
			click(get(game.navigationPanel, "eventButton"));
			click(button(1));
		});
		awaitCoins(coins + award);
	}

	@Test
	public void dailyBonusAwardSlotMachineAndSpinWheelPay() throws Exception {
		long coins = coins();
		run(() -> {
			game.dialogManager.showDialog(11);
			click(button(1));
		});
		await(() -> game.session.getDailyDay() == 0);
		// Its dialog shows the amount that the balance moves by.
		assertEquals(26, (int) on(() -> get(game.dialogManager, "mode")));
		// Spaces are stripped from the shown amount before parsing, so "1 500" becomes 1500.
		awaitCoins(coins + Long.parseLong(on(() -> get(game.dialogManager, "message")).toString().replace(" ", "")));

		// Five bets earn a spin: the slot machine pays its three cards, the wheel its segment.
		// The tourney's dialogs make these when a slot or wheel tourney is shown first; here the type changes under way.
		run(() -> {
			game.initSettingsDialog();
			game.initInfoDialog();
			game.session.getTourney().register();
		});
		for (int type : new int[] {4, 5}) {
			GameHarness.server.tourneyType(type);
			// Five bets of 10 each take 50 off first, so start is the balance after the bets and
			// before any prize.
			long start = coins() - 50;
			// The bet answers are ignored; the client only sees the result through awaitCoins and
			// the tourney progress.
			for (int bet = 0; bet < 5; bet++) run(() -> game.billing.makeBet(game.session.getUserId(), "11", 10, 1.5f, (status, text) -> {}, null));
			awaitCoins(start);
			await(() -> game.session.getTourney().getType() == type && game.session.getTourney().getProgress()[0] == 5);
			run(() -> click(get(game.tourneyPage, "betButton")));
			// A slot tourney has spun once targetStops is set; a wheel tourney has spun once
			// spinning is true.
			await(() -> game.session.getTourney().getProgress()[0] == 0 && (type == 4 ? get(game.settingsDialog, "targetStops") != null : (boolean) get(game.infoDialog, "spinning")));
			SlotMachine slots = game.settingsDialog;
			// The slot prize is the sum of its three cards' payouts; the wheel prize is its
			// segment's.
			int prize = on(() -> type == 4 ? slots.getPayout(0) + slots.getPayout(1) + slots.getPayout(2) : game.infoDialog.getPrize());
			run(() -> game.tourneyPage.claimReward(false));
			awaitCoins(start + prize);
		}
		GameHarness.server.tourneyType(1);
		// Ten bets bring the bets award (group 0) to its second level: the award card's claim.
		long bets = coins();
		// Claims group 0 at level 2 for 200 coins, which the balance must then show.
		run(() -> game.profilePage.claimAward(0, 2, 200));
		awaitCoins(bets + 200);
	}

	@Test
	public void shopAndBigSaleHandPacksToTheStoreAndOnlyAPaidOrderIsCredited() throws Exception {
		run(() -> game.dialogManager.showDialog(10, 0));
		// The shop's first form button must be disabled once its first tab is open.
		await(() -> ((Actor[]) get(game.dialogManager, "buttons2"))[0].getTouchable() == Touchable.disabled);
		run(() -> game.dialogManager.showDialog(10, 1));
		run(() -> click(((Actor[]) get(game.dialogManager, "buttons2"))[1]));
		// The pack button hands its product id to the mocked platform through submitScore.
		verify(GameHarness.platform, atLeastOnce()).submitScore("gems_2");
		int gems = on(() -> game.session.getGems());
		// The store's answer to an unpaid order closes the shop.
		assertTrue(on(() -> get(game.dialogManager, "active")));
		// The server was never told that "unpaid" was paid, so this order must credit no gems.
		run(() -> game.purchaseProduct("gems_2", "4.99", "unpaid", "token", "USD", 4.99));
		await(() -> !(boolean) get(game.dialogManager, "active"));

		// The big sale's button opens its dialog and tells the server; its paid pack brings boardSlots[0] coins,
		// in the refresh that follows it the unpaid order has brought no gems.
		assertTrue(on(() -> game.session.getBigSale().isActive()));
		run(() -> {
			click(get(game.livePage, "bigSaleButton"));
			click(button(1));
		});
		verify(GameHarness.platform, atLeastOnce()).submitScore("coins_sale_1");
		await(() -> !game.session.getBigSale().isHighlighted());
		long coins = coins();
		// Marking the order paid on the server before the store's answer is what lets this
		// purchase be credited.
		GameHarness.server.pay("sale");
		run(() -> game.purchaseProduct("coins_sale_1", "1.99", "sale", "token", "USD", 1.99));
		awaitCoins(coins + SocialBettingGame.boardSlots[0]);
		// Gems are unchanged here, so the earlier unpaid order brought nothing.
		assertEquals(gems, (int) on(() -> game.session.getGems()));
		GameHarness.server.pay("paid");
		run(() -> game.purchaseProduct("gems_2", "4.99", "paid", "token", "USD", 4.99));
		// gems_2 is credited with itemAmounts[1].
		await(() -> game.session.getGems() == gems + SocialBettingGame.itemAmounts[1]);
	}

	@Test
	public void linksSocialsPrivacyAndShareCard() throws Exception {
		run(() -> game.navigationPanel.changeMode(PanelMode.Term));
		// The terms page has one row for each info title.
		assertEquals(LocalizedStrings.infoTitles.length, (int) on(() -> ((Array<?>) get(game.termPage, "rows")).size));
		run(() -> click(((Actor[]) get(game.termPage, "tabButtons"))[0]));
		verify(Gdx.net).openURI(RemoteConfig.firstLinkUrl);
		run(() -> {
			game.dialogManager.showDialog(15);
			click(get(game.dialogManager, "actionButton"));
		});
		verify(Gdx.net).openURI(RemoteConfig.privacyPolicyUrl);

		long coins = coins();
		run(() -> game.navigationPanel.changeMode(PanelMode.Profile));
		// The first social button opens its link, marks the account as joined and pays iconGap
		// coins.
		run(() -> click(((Actor[]) get(game.profilePage, "socialButtons"))[0]));
		verify(Gdx.net).openURI(RemoteConfig.vkUrl);
		await(() -> game.session.isVkJoined());
		awaitCoins(coins + SocialBettingGame.iconGap);

		run(() -> {
			game.dialogManager.showGiftDialog(1, 100);
			click(button(1));
		});
		// The share happens later than the click, so timeout waits up to five seconds for
		// shareImage with the "daily" kind.
		verify(GameHarness.platform, timeout(5000)).shareImage(anyString(), anyString(), eq("daily"));
	}
}
