package com.cyralix.blackmakerx;

import static com.cyralix.blackmakerx.GameHarness.await;
import static com.cyralix.blackmakerx.GameHarness.call;
import static com.cyralix.blackmakerx.GameHarness.click;
import static com.cyralix.blackmakerx.GameHarness.get;
import static com.cyralix.blackmakerx.GameHarness.on;
import static com.cyralix.blackmakerx.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel.PanelMode;


import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1-5 driven through the pages' own methods, as their touch handlers call them. */
public class BettingJobsTest {
	private static SocialBettingGame game;

	@BeforeClass
	public static void start() throws Exception {
		game = GameHarness.start();
	}

	/** Types into the auth page's field and presses its primary button. */
	private static void submit(String fieldName, String text) throws Exception {
		run(() -> {
			((TextField) get(game.authPage, fieldName)).setText(text);
			call(game.authPage, "onAuthChoice", 0);
		});
	}

	private static void toLive() throws Exception {
		run(() -> game.navigationPanel.startTransition(PanelMode.Live));
		await(() -> game.navigationPanel.mode == PanelMode.Live && ((Array<?>) get(game.livePage, "eventRows")).size > 0);
	}

	private static Actor odds(int event) {
		return (Actor) get(((Array<?>) get(((Array<?>) get(game.livePage, "eventRows")).get(event), "bets")).first(), "button");
	}

	/** Reloads the bet history (tab All, slot 0) and answers its rows once loaded. */
	private static Array<?> history() throws Exception {
		run(() -> {
			game.betsPage.setSelectedTab(0);
			game.betsPage.selectSlot(0);
		});
		await(() -> ((Array<?>) get(game.betsPage, "betRows")).size > 0);
		return on(() -> (Array<?>) get(game.betsPage, "betRows"));
	}

	@Test
	public void startEndsOnTheLivePageWithTheServersConfig() throws Exception {
		assertTrue(on(() -> game.session.isAuthenticated()));
		assertEquals(1000, SocialBettingGame.chipSize);
		assertEquals(10, SocialBettingGame.defaultMinBet);
		assertEquals(7, SocialBettingGame.seatSlots.length);
	}

	@Test
	public void guestRegistersByEmailLogsInAndOutThenPlaysAsGuest() throws Exception {
		String email = "jobs" + System.nanoTime() + "@test.io";
		run(() -> {
			game.showSplashPage();
			game.authPage.showRegister();
		});
		submit("loginField", email);
		await(() -> (int) get(game.authPage, "step") == 1);
		submit("loginField", GameHarness.server.code(email));
		await(() -> (int) get(game.authPage, "step") == 2);
		submit("loginField", "password1");
		await(() -> (int) get(game.authPage, "mode") == 1);
		submit("passwordField", "password1");
		await(() -> game.session.isAuthenticated() && !game.session.isGuest() && email.equals(game.session.getEmail()));
		String name = on(() -> game.session.getUsername());
		// Side menu, Exit, Yes; then PLAY AS GUEST: a new guest starts as on a first start, with its
		// own name, the tabs and the menu button.
		run(() -> game.session.onSecondChoice());
		assertEquals(0, (int) on(() -> game.session.getUserId()));
		run(() -> call(game.authPage, "onAuthChoice", 2));
		await(() -> game.session.isAuthenticated() && game.session.isGuest() && game.navigationPanel.mode == PanelMode.Live);
		assertTrue(on(() -> !name.equals(game.session.getUsername()) && ((Actor[]) get(game.navigationPanel, "tabs")).length > 0
			&& ((Actor) get(game.navigationPanel, "menuButton")).getStage() != null));
		// A guest who logs out plays as the same guest again.
		int guest = on(() -> game.session.getUserId());
		run(() -> { game.session.onSecondChoice(); call(game.authPage, "onAuthChoice", 2); });
		await(() -> game.session.isAuthenticated() && game.session.getUserId() == guest && game.navigationPanel.mode == PanelMode.Live);
	}

	@Test
	public void liveEventOpensItsMatchPageWithBetGroups() throws Exception {
		toLive();
		run(() -> {
			Object card = ((Array<?>) get(game.livePage, "eventRows")).first();
			game.popupPage.open((int) get(card, "sportId"), (int) get(card, "matchId"));
		});
		await(() -> ((Array<?>) get(game.popupPage, "betBoards")).size > 0);
		run(() -> game.popupPage.close());
	}

	@Test
	public void singleBetOnTheNumpadIsPlacedAndShowsInTheHistory() throws Exception {
		toLive();
		long money = on(() -> game.session.getCoins());
		run(() -> {
			// An odds button of the first event opens the slip; its amount field opens the numpad.
			Object odds = ((Array<?>) get(((Array<?>) get(game.livePage, "eventRows")).first(), "bets")).first();
			click((Actor) get(odds, "button"));
			click((Actor) get(game.notificationPanel, "amountButton"));
			call(game.toastPanel, "pressKey", 4);
			call(game.toastPanel, "pressKey", 9);
			call(game.toastPanel, "pressKey", 9);
			call(game.notificationPanel, "placeBet");
		});
		await(() -> game.session.getCoins() == money - 500);
		run(() -> game.navigationPanel.startTransition(PanelMode.Bets));
		await(() -> ((Array<?>) get(game.betsPage, "betRows")).size > 0);
	}

	@Test
	public void multiBetOnTwoMatchesIsOneTicketAtTheSlipsOdds() throws Exception {
		run(() -> game.navigationPanel.startTransition(PanelMode.Line));
		await(() -> game.navigationPanel.mode == PanelMode.Line && ((Array<?>) get(game.livePage, "eventRows")).size > 1);
		long money = on(() -> game.session.getCoins());
		run(() -> {
			click(odds(0));
			click((Actor) get(game.notificationPanel, "confirmButton"));
			click(odds(1));
			game.navigationPanel.startTransition(PanelMode.Bets);
		});
		await(() -> game.navigationPanel.mode == PanelMode.Bets);
		float total = on(() -> {
			game.betsPage.setSelectedTab(4);
			call(game.notificationPanel, "setBetAmount", 100L);
			call(game.notificationPanel, "placeBet");
			return (float) get(game.betsPage, "lastTotal");
		});
		await(() -> game.session.getCoins() == money - 100 && game.betsPage.getBetCount() == 0);
		Object ticket = history().first();
		assertEquals(1, (int) get(ticket, "type"));
		assertEquals(total, (float) get(ticket, "odds"), 0.001f);
	}

	@Test
	public void settledBetShowsItsResultAndItsNotificationIsConfirmed() throws Exception {
		toLive();
		long money = on(() -> game.session.getCoins());
		int match = on(() -> {
			click(odds(0));
			call(game.notificationPanel, "setBetAmount", 100L);
			call(game.notificationPanel, "placeBet");
			return (int) get(((Array<?>) get(game.livePage, "eventRows")).first(), "matchId");
		});
		await(() -> game.session.getCoins() == money - 100);
		GameHarness.server.endMatch(match);
		run(() -> game.navigationPanel.startTransition(PanelMode.Bets));
		await(() -> game.navigationPanel.mode == PanelMode.Bets);
		Object ticket = history().first();
		// Display state 2 is won, 3 lost; the notification shows dialog 8 or 9 for them.
		int state = (int) get(ticket, "state");
		assertTrue(state == 2 || state == 3);
		assertTrue((boolean) get(ticket, "alert"));
		run(() -> {
			game.applyLaunchSource("bet", (int) (long) get(ticket, "ticketId"));
			game.session.onPrimaryAction();
		});
		await(() -> game.dialogManager.active2 && (int) get(game.dialogManager, "mode") == state + 6);
		run(() -> {
			game.applyLaunchSource("", 0);
			game.dialogManager.dismiss();
		});
		assertFalse((boolean) get(history().first(), "alert"));
	}
}
