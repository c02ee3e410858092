package com.cyralix.blackmakerx;

import static com.cyralix.blackmakerx.GameHarness.await;
import static com.cyralix.blackmakerx.GameHarness.click;
import static com.cyralix.blackmakerx.GameHarness.get;
import static com.cyralix.blackmakerx.GameHarness.on;
import static com.cyralix.blackmakerx.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.cyralix.blackmakerx.gui.panels.NumpadPanel.NumpadListener;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel.PanelMode;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.server.ServerApi.ResponseCallback;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;

/** Club jobs on the headless game: several new players take turns on one game's session. */
public class ClubJobsTest {
	private static SocialBettingGame game;

	@BeforeClass
	public static void start() throws Exception {
		game = GameHarness.start();
	}

	private static JsonValue call(Consumer<ResponseCallback> request) throws Exception {
		// Parsed on the render thread, which owns the client's reader.
		CompletableFuture<JsonValue> answer = new CompletableFuture<>();
		request.accept((status, response) -> answer.complete(game.billing.parseJson(response)));
		return answer.get(20, TimeUnit.SECONDS);
	}

	/** Registers a new guest and signs the session in as it; answers its id and token. */
	private static Object[] guest() throws Exception {
		JsonValue g = call(cb -> game.billing.register(0, cb));
		Object[] auth = {g.getInt("user_id"), g.getString("auth_token")};
		signIn(auth);
		return auth;
	}

	private static void signIn(Object[] auth) throws Exception {
		run(() -> game.session.setAuth((Integer) auth[0], (String) auth[1]));
	}

	/** Types into the open dialog (text null: leaves it) and presses its button, as its touch handler does. */
	private static void press(String text, int slot) throws Exception {
		run(() -> {
			if (text != null) ((TextField) get(game.dialogManager, "inputField")).setText(text);
			GameHarness.call(game.dialogManager, "onButtonClicked", slot);
		});
	}

	private static int createClub(String name) throws Exception {
		run(() -> game.dialogManager.showDialog(4));
		press(name, 1);
		await(() -> name.equals(game.session.getName()) && game.session.getClubId() != 0);
		// A new club's owner page opens with its card: the club's name, id and avatar; the owner closes it.
		await(() -> game.navigationPanel.mode == PanelMode.Owner && game.dialogManager.active2 && name.equals(get(game.dialogManager, "title")));
		int club = on(() -> game.session.getClubId());
		assertEquals("Club ID: " + club, get(game.dialogManager, "message"));
		assertSame(on(() -> game.session.getAccountColor()), ((TextureRegion[]) get(game.dialogManager, "icons"))[0]);
		// It has no messengers yet, whatever club the player was in before.
		assertEquals("[false, false, false]", messengers());
		run(() -> game.dialogManager.dismiss());
		return club;
	}

	/** The club card's WhatsApp, Telegram and Viber buttons: shown or not. */
	private static String messengers() {
		SpriteButton[] buttons = (SpriteButton[]) get(game.dialogManager, "buttons");
		return "[" + buttons[2].isVisible() + ", " + buttons[3].isVisible() + ", " + buttons[4].isVisible() + "]";
	}

	/** Rows a page shows; read on the render thread, as await does. */
	private static int size(Object page, String rows) {
		return ((Array<?>) get(page, rows)).size;
	}

	@Test
	public void clubIsCreatedFoundJoinedRatedLeftAndDeleted() throws Exception {
		Object[] owner = guest();
		int club = createClub("Club6");
		guest();
		run(() -> game.dialogManager.showDialog(2));
		press("" + club, 1);
		await(() -> ("" + get(game.dialogManager, "message")).contains("Club6"));
		run(() -> game.session.setClubCount(0));
		press(null, 1);
		await(() -> game.navigationPanel.mode == PanelMode.Club && game.session.getClubCount() == 1);
		run(() -> game.ratingPage.reload());
		await(() -> size(game.ratingPage, "rows") > 0);
		// The exit button of the club's card, then the dialog's confirm.
		run(() -> game.dialogManager.showDialog(14, 2, club));
		press(null, 1);
		await(() -> game.session.getClubCount() == 0);
		signIn(owner);
		// The club page's last row, then its dialog's YES.
		run(() -> GameHarness.click(get(game.ownerPage, "extraBar")));
		assertEquals("Delete the club Club6 for good?", get(game.dialogManager, "message"));
		press(null, 1);
		await(() -> game.session.getClubId() == 0);
		assertEquals(2, call(cb -> game.billing.findClub(club, cb, null)).getInt("state"));
	}

	@Test
	public void ownerAcceptsARequestAndSelectsTheMemberForADeposit() throws Exception {
		Object[] owner = guest();
		int club = createClub("Club7");
		Object[] fan = guest();
		assertEquals(1, call(cb -> game.billing.signInClub(club, cb, null)).getInt("state"));
		signIn(owner);
		run(() -> { game.ownerPage.selectMode(0); game.ownerPage.selectTab(1); });
		await(() -> size(game.ownerPage, "memberRows") == 1);
		// The request's accept button.
		run(() -> game.ownerPage.buyOption((Integer) fan[0], 1));
		await(() -> game.session.getMemberCount() == 1 && game.session.getRequestCount() == 0);
		run(() -> game.ownerPage.selectMode(2));
		await(() -> size(game.ownerPage, "memberRows") == 1);
		assertEquals("" + fan[0], on(() -> { game.ownerPage.resetMembers(); return game.ownerPage.getSelectedMembers(); }));
		// Made an agent in the player card's dialog, the player leaves the members list and YES closes the dialog.
		run(() -> game.dialogManager.showDialog(14, 4, (Integer) fan[0], 2));
		press(null, 1);
		await(() -> game.session.getAgentCount() == 1 && game.session.getMemberCount() == 0 && !game.dialogManager.active2);
		// The new agent's next refresh keeps him in the club.
		signIn(fan);
		run(() -> game.session.requestRefresh());
		await(() -> game.session.getRole() != 4);
		assertEquals(2, (int) on(() -> game.session.getRole()));
		assertEquals(club, (int) on(() -> game.session.getClubId()));
	}

	@Test
	public void memberWritesToTheClubAndTheOwnerReadsIt() throws Exception {
		Object[] owner = guest();
		int club = createClub("Club8");
		Object[] fan = guest();
		call(cb -> game.billing.signInClub(club, cb, null));
		signIn(owner);
		run(() -> game.ownerPage.buyOption((Integer) fan[0], 1));
		await(() -> game.session.getMemberCount() == 1);
		call(cb -> game.billing.saveContacts(club, 0, "", "", "555", cb, null));
		signIn(fan);
		// The member's club card from the list, then the card with the club's one messenger.
		run(() -> game.session.joinClub(club, 1, "Club8", 1, 1, 1, 0, 0));
		await(() -> game.navigationPanel.mode == PanelMode.Line && "555".equals(game.session.getViber()));
		run(() -> click(get(game.livePage, "userIconButton")));
		assertEquals("[false, false, true]", on(ClubJobsTest::messengers));
		run(() -> game.dialogManager.dismiss());
		run(() -> {
			game.chatPage.openChat((Integer) fan[0], club);
			game.chatPage.setChatInfo("Club8", club, 1, 0, 1, true);
		});
		await(() -> game.navigationPanel.mode == PanelMode.Chat);
		run(() -> {
			((TextField) get(game.chatPage, "inputArea")).setText(" Hello owner ");
			GameHarness.call(game.chatPage, "sendMessage");
		});
		await(() -> size(game.chatPage, "messages") == 1);
		signIn(owner);
		// Below level 3 the owner's chat button opens the club's chat that the member wrote to.
		run(() -> game.session.joinClub(club, 4, "Club8", 1, 1, 1, 0, 0));
		await(() -> game.navigationPanel.mode == PanelMode.Owner);
		run(() -> GameHarness.click(get(game.navigationPanel, "chatButton")));
		await(() -> game.navigationPanel.mode == PanelMode.Chat && size(game.chatPage, "messages") == 1);
		run(() -> game.chatListPage.show());
		await(() -> size(game.chatListPage, "chatItems") == 1);
		JsonValue chat = call(cb -> game.billing.loadChats((Integer) owner[0], cb)).get("chats").child;
		assertEquals("Hello owner", chat.getString("text"));
		assertEquals((int) (Integer) fan[0], chat.getInt("user_id"));
		// The member's own new club has none of Club8's contacts on its card.
		signIn(fan);
		createClub("Club9");
	}

	@Test
	public void ownerRenamesTheClub() throws Exception {
		guest();
		int club = createClub("Club10");
		gems("rename" + club);
		run(() -> game.dialogManager.showDialog(5));
		press("Club10b", 1);
		await(() -> "Club10b".equals(game.session.getName()));
		JsonValue clubs = call(cb -> game.billing.loadUserClubs(cb)).get("clubs");
		assertEquals(1, clubs.size);
		assertEquals(club, clubs.child.getInt("id"));
		assertEquals(900, (int) on(() -> game.session.getGems()));
	}

	/** A guest that asks to join and that the owner accepts; the owner stays signed in. */
	private static Object[] member(int club, Object[] owner) throws Exception {
		Object[] fan = guest();
		call(cb -> game.billing.signInClub(club, cb, null));
		signIn(owner);
		run(() -> game.ownerPage.buyOption((Integer) fan[0], 1));
		await(() -> game.session.getMemberCount() == 1);
		return fan;
	}

	/** Gems from a paid store order turned into the owner's club money; then the money page. */
	private static void fund(int club, int money) throws Exception {
		gems("order" + club);
		call(cb -> game.billing.buyBetcoin(club, money / SocialBettingGame.exchangeRateTo * SocialBettingGame.exchangeRateFrom, cb, null));
		run(() -> { game.session.requestRefresh(); game.ownerPage.selectMode(2); });
		await(() -> size(game.ownerPage, "memberRows") == 1 && game.session.getBalance() == money);
	}

	private static void gems(String order) throws Exception {
		GameHarness.server.pay(order);
		call(cb -> game.billing.buyProduct("gems_6", "", order, "", "", 0, cb, null));
	}

	/** Four paid gem packs spent on club level 3 in the level dialog: its row, then its confirm. */
	private static void level3(int club) throws Exception {
		for (int k = 0; k < 4; k++) gems("level" + club + k);
		run(() -> game.dialogManager.showDialog(24));
		press(null, 6);
		press(null, 1);
		await(() -> game.session.getLevel() == 3);
	}

	/** The box button (all members), the numpad's digits (null: none), then the panel's confirm. */
	private static void confirm(String digits) throws Exception {
		run(() -> {
			game.ownerPage.resetMembers();
			if (digits != null) ((NumpadListener) get(game.actionPanel, "inputListener")).onTextChanged(digits);
			GameHarness.call(game.actionPanel, "onConfirm");
		});
	}

	/** One of the owner tabs at the bottom: history, give, take. */
	private static void ownerTab(int index) throws Exception {
		run(() -> click(((Actor[]) get(game.navigationPanel, "tabs"))[index]));
	}

	/** A bet range field of the summary dialog, then its numpad's keys and done. */
	private static void range(String field, int... keys) throws Exception {
		run(() -> click(get(game.ownerPage, field)));
		for (int key : keys) run(() -> GameHarness.call(game.toastPanel, "pressKey", key));
		run(() -> GameHarness.call(game.toastPanel, "pressKey", 11));
	}

	private static String money(int club) throws Exception {
		return call(cb -> game.billing.requestMembers(club, 1, 0, "", cb)).get("members").child.getString("money");
	}

	@Test
	public void ownerGivesAndRepeatsMoneyToMembersReadsTheHistoryAndSetsTheBetRange() throws Exception {
		Object[] owner = guest();
		int club = createClub("Club71");
		member(club, owner);
		fund(club, 1000);
		assertTrue(on(() -> game.actionPanel.placeBetMode));
		confirm("200");
		await(() -> game.session.getBalance() == 790);
		assertEquals("200.00", money(club));
		// The take tab repeats the last deposit.
		ownerTab(2);
		assertTrue(on(() -> game.actionPanel.repeatBetMode && game.ownerPage.subMode == 2));
		await(() -> size(game.ownerPage, "memberRows") == 1);
		confirm(null);
		await(() -> game.session.getBalance() == 580);
		assertEquals("400.00", money(club));
		ownerTab(0);
		await(() -> size(game.ownerPage, "transactionRows") == 2);
		assertEquals(3, ((Actor[]) get(game.navigationPanel, "tabs")).length);
		// The bet range dialog's numpads, then its confirm.
		run(() -> game.dialogManager.showDialog(36));
		range("minButton", 1, 9);
		range("maxButton", 4, 9, 9);
		assertTrue(on(() -> game.ownerPage.isSummaryReady()));
		press(null, 1);
		await(() -> game.session.getLineMin() == 20 && game.session.getLineMax() == 500 && game.session.getBalance() == 480);
		// The options dialog: the private radio, then its confirm; the saved mode reads back.
		run(() -> {
			game.dialogManager.showDialog(35);
			click(((Actor[]) get(game.ownerPage, "radioButtons"))[0]);
		});
		assertTrue(on(() -> game.ownerPage.isOptionsReady()));
		press(null, 1);
		await(() -> game.session.getBetMode() == -1 && !game.ownerPage.isOptionsReady());
	}

	@Test
	public void ownerAcceptsABetHeldInAPrivateClub() throws Exception {
		Object[] owner = guest();
		int club = createClub("Club73");
		Object[] fan = member(club, owner);
		fund(club, 1000);
		confirm("200");
		level3(club);
		assertEquals(1, call(cb -> game.billing.setBetMode(club, -1, 100, cb, null)).getInt("state"));
		signIn(fan);
		run(() -> game.session.joinClub(club, 1, "Club73", 1, 1, 1, 0, 3));
		await(() -> game.session.getBalance() == 200);
		assertEquals(1, call(cb -> game.billing.makeBet((Integer) fan[0], "21", 50, 1.5f, cb, null)).getInt("bet_state"));
		signIn(owner);
		run(() -> { game.session.joinClub(club, 4, "Club73", 1, 1, 1, 0, 3); game.ownerPage.selectMode(3); });
		await(() -> size(game.ownerPage, "betRows") == 1 && game.session.getAlertNumber() == 1);
		Object row = on(() -> ((Array<?>) get(game.ownerPage, "betRows")).first());
		assertTrue((Boolean) get(row, "accepted"));
		// The bar's accept button.
		run(() -> GameHarness.call(row, "placeBet", true));
		await(() -> !(Boolean) get(row, "accepted"));
		assertEquals(0, call(cb -> game.billing.requestBets(club, cb)).get("bets").child.getInt("state"));
	}

	/** The shop's amount field, its numpad's keys (0-8 the digits 1-9, 9 the zero, 10 backspace), then a tap above the numpad. */
	private static SpriteButton[] numpad(int... keys) throws Exception {
		SpriteButton[] form = on(() -> get(game.dialogManager, "buttons2"));
		run(() -> click(form[0]));
		for (int key : keys) run(() -> GameHarness.call(game.toastPanel, "pressKey", key));
		return form;
	}

	/** A tap above the numpad closes it and leaves the dialog open for its button. */
	private static void tapAboveTheNumpad() throws Exception {
		assertTrue(on(() -> game.touchDown(540, 200, 0, 0)));
		assertFalse(on(() -> game.toastPanel.isOpen()));
		assertTrue(on(() -> get(game.dialogManager, "active")));
	}

	@Test
	public void memberAsksForBucksAndTheOwnerGivesThem() throws Exception {
		Object[] owner = guest();
		int club = createClub("Club74");
		Object[] fan = member(club, owner);
		fund(club, 1000);
		signIn(fan);
		run(() -> game.session.joinClub(club, 1, "Club74", 1, 1, 1, 0, 0));
		// The shop's bucks tab of a club below level 3 asks the club: 300 on the numpad, then its confirm.
		run(() -> game.dialogManager.showDialog(10, 0));
		SpriteButton[] form = numpad(2, 9, 9);
		tapAboveTheNumpad();
		run(() -> click(form[1]));
		await(() -> !game.dialogManager.active2);
		signIn(owner);
		run(() -> { game.session.joinClub(club, 4, "Club74", 1, 1, 1, 0, 0); game.ownerPage.selectMode(2); });
		await(() -> game.session.hasIncomingAlert() && size(game.ownerPage, "memberRows") == 1);
		Object card = on(() -> ((Array<?>) get(game.ownerPage, "memberRows")).first());
		assertEquals(300L, (long) get(card, "requestMoney"));
		confirm("300");
		await(() -> game.session.getBalance() == 685 && !game.session.hasIncomingAlert());
		assertEquals("300.00", money(club));
	}

	@Test
	public void ownerExchangesNoMoreGemsThanHeldAtTheShownRate() throws Exception {
		guest();
		int club = createClub("Club75");
		level3(club);
		gems("exchange" + club);
		run(() -> game.session.requestRefresh());
		await(() -> game.session.getGems() == 1000 && game.session.getBalance() == 0);
		// The shop of a level 3 club exchanges gems: 2000 is more than held, 200 is not.
		run(() -> game.dialogManager.showDialog(10, 0));
		SpriteButton[] form = numpad(1, 9, 9, 9);
		assertEquals(Touchable.disabled, form[2].getTouchable());
		run(() -> GameHarness.call(game.toastPanel, "pressKey", 10));
		assertEquals(Touchable.enabled, form[2].getTouchable());
		tapAboveTheNumpad();
		run(() -> click(form[2]));
		int bucks = 200 / SocialBettingGame.exchangeRateFrom * SocialBettingGame.exchangeRateTo;
		run(() -> game.session.requestRefresh());
		await(() -> game.session.getGems() == 800 && game.session.getBalance() == bucks);
	}

	@Test
	public void clubLevelCostsThePriceItsListShows() throws Exception {
		guest();
		int club = createClub("Club76");
		gems("first" + club);
		gems("second" + club);
		run(() -> game.session.requestRefresh());
		await(() -> game.session.getGems() == 2000);
		// Level 1, then level 2 with the points that level 1 still holds.
		for (int level = 1; level <= 2; level++) {
			int held = on(() -> game.session.getGems()), slot = 3 + level;
			run(() -> game.dialogManager.showDialog(24));
			String price = on(() -> ((SpriteButton[]) get(game.dialogManager, "buttons"))[slot].getBase().getText());
			press(null, slot);
			press(null, 1);
			int target = level;
			run(() -> game.session.requestRefresh());
			await(() -> game.session.getLevel() == target && game.session.getDaysLeft() == 30 && game.session.getGems() == held - Integer.parseInt(price.replace(" ", "")));
		}
		assertEquals(0, (int) on(() -> game.session.getGems()));
	}
}
