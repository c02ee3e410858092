package com.cyralix.blackmakerx;

import static com.cyralix.blackmakerx.GameHarness.await;
import static com.cyralix.blackmakerx.GameHarness.call;
import static com.cyralix.blackmakerx.GameHarness.click;
import static com.cyralix.blackmakerx.GameHarness.get;
import static com.cyralix.blackmakerx.GameHarness.on;
import static com.cyralix.blackmakerx.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel.PanelMode;

import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

/** Betting jobs driven through the pages' own methods, as their touch handlers call them. */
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

	private static void toMode(PanelMode mode, int events) throws Exception {
		run(() -> game.navigationPanel.startTransition(mode));
		await(() -> game.navigationPanel.mode == mode && ((Array<?>) get(game.livePage, "eventRows")).size >= events);
	}

	private static Actor odds(int event) {
		return (Actor) get(((Array<?>) get(((Array<?>) get(game.livePage, "eventRows")).get(event), "bets")).first(), "button");
	}

	/** Reloads the bet history (tab All, slot 0) until its newest ticket is as expected, and answers it. */
	private static Object lastTicket(Predicate<Object> expected) throws Exception {
		run(() -> {
			game.betsPage.setSelectedTab(0);
			game.betsPage.selectSlot(0);
		});
		await(() -> ((Array<?>) get(game.betsPage, "betRows")).size > 0 && expected.test(((Array<?>) get(game.betsPage, "betRows")).first()));
		return on(() -> ((Array<?>) get(game.betsPage, "betRows")).first());
	}

	@Test
	public void startEndsOnTheLivePageWithTheServersConfig() throws Exception {
		assertTrue(on(() -> game.session.isAuthenticated()));
		assertEquals(1000, SocialBettingGame.chipSize);
		assertEquals(10, SocialBettingGame.defaultMinBet);
		assertEquals(1000, SocialBettingGame.seatSlots[6]);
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
	public void lineEventOpensItsMatchPageWithBetGroups() throws Exception {
		toMode(PanelMode.Line, 1);
		String team = on(() -> {
			Object card = ((Array<?>) get(game.livePage, "eventRows")).first();
			game.popupPage.open((int) get(card, "sportId"), (int) get(card, "matchId"));
			return get(card, "team1Name");
		});
		await(() -> ((Array<?>) get(game.popupPage, "betBoards")).size == 3);
		assertEquals(team, on(() -> game.popupPage.team1Name));
		run(() -> game.popupPage.close());
	}

	@Test
	public void multiBetOnTwoMatchesIsOneTicketAtTheSlipsOdds() throws Exception {
		toMode(PanelMode.Line, 2);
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
		Object ticket = lastTicket(t -> (int) get(t, "type") == 1);
		assertEquals(total, (float) get(ticket, "odds"), 0.001f);
	}

	@Test
	public void singleBetOnTheNumpadWithinTheLimitsIsPlacedSettledAndItsNotificationConfirmed() throws Exception {
		toMode(PanelMode.Live, 1);
		long money = on(() -> game.session.getCoins());
		int match = on(() -> {
			// The first odds button, home win, of the live match opens the slip; its amount field opens the numpad.
			click(odds(0));
			click((Actor) get(game.notificationPanel, "amountButton"));
			call(game.toastPanel, "pressKey", 4);
			call(game.notificationPanel, "placeBet");
			return (int) get(((Array<?>) get(game.livePage, "eventRows")).first(), "matchId");
		});
		// 5 is below the minimum bet: the slip says so and sends nothing; 500 is placed.
		assertEquals(LocalizedStrings.minBetText + ": 10", on(() -> get(game.notificationPanel, "message")));
		run(() -> {
			call(game.toastPanel, "pressKey", 9);
			call(game.toastPanel, "pressKey", 9);
			call(game.notificationPanel, "placeBet");
		});
		await(() -> game.session.getCoins() == money - 500);
		GameHarness.server.endMatch(match);
		run(() -> game.navigationPanel.startTransition(PanelMode.Bets));
		await(() -> game.navigationPanel.mode == PanelMode.Bets);
		// The live match ends with the home side ahead, so the home win is won: display state 2, whose notification is dialog 8.
		Object ticket = lastTicket(t -> (int) get(t, "state") == 2 && (boolean) get(t, "alert"));
		run(() -> {
			game.applyLaunchSource("bet", (int) (long) get(ticket, "ticketId"));
			game.session.onPrimaryAction();
		});
		await(() -> game.dialogManager.active2 && (int) get(game.dialogManager, "mode") == 8);
		run(() -> {
			game.applyLaunchSource("", 0);
			game.dialogManager.dismiss();
		});
		lastTicket(t -> !(boolean) get(t, "alert"));
	}
}
