package com.cyralix.blackmakerx;

import static com.cyralix.blackmakerx.GameHarness.await;
import static com.cyralix.blackmakerx.GameHarness.on;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyralix.blackmakerx.gui.panels.MainMenuPanel.PanelMode;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game shell on a 1080x1920 headless screen against the game server stand-in. */
public class SocialBettingGameTest {
	private static SocialBettingGame game;

	@BeforeClass
	public static void start() throws Exception {
		game = GameHarness.start();
	}

	@Test
	public void modesChangeByTransitionBackAndSwipe() throws Exception {
		on(() -> { game.navigationPanel.startTransition(PanelMode.Bets); return null; });
		await(() -> game.navigationPanel.mode == PanelMode.Bets);
		// goBack swaps with the mode left last, so a second one returns.
		assertEquals(PanelMode.Live, on(() -> { game.navigationPanel.goBack(); return game.navigationPanel.mode; }));
		assertEquals(PanelMode.Bets, on(() -> { game.navigationPanel.goBack(); return game.navigationPanel.mode; }));
		// A swipe needs 100 of horizontal travel with under 30 of drift; right-to-left goes to Line.
		on(() -> game.touchDown(800, 1020, 0, 0) | game.touchDragged(720, 1025, 0) | game.touchUp(650, 1030, 0, 0));
		await(() -> game.navigationPanel.mode == PanelMode.Line);
		// Drifting 30 or more while dragging cancels it, even if the touch ends back in line: no transition starts.
		assertFalse(on(() -> { game.touchDown(300, 1020, 0, 0); game.touchDragged(380, 980, 0); game.touchUp(450, 1020, 0, 0);
			return GameHarness.<Boolean>get(game.navigationPanel, "transitioning"); }));
	}

	@Test
	public void slipKeepsOneBetPerMarketAndDropsABetThatPassesTheOddsLimit() throws Exception {
		int[] counts = on(() -> {
			int limit = SocialBettingGame.chipSize;
			SocialBettingGame.chipSize = 5;
			game.betsPage.reset();
			game.betsPage.placeBet(11, 1, 100, "01.01", "Football", "A - B", "1", "Win 1", 2.0f);
			// The same market replaces the bet.
			game.betsPage.placeBet(12, 1, 100, "01.01", "Football", "A - B", "2", "Win 2", 2.0f);
			game.betsPage.placeBet(13, 2, 200, "01.01", "Football", "C - D", "1", "Win 1", 2.0f);
			int kept = game.betsPage.getBetCount();
			// 2 x 2 x 2 = 8 passes the limit of 5, so the third market is dropped at once.
			game.betsPage.placeBet(14, 3, 300, "01.01", "Football", "E - F", "1", "Win 1", 2.0f);
			SocialBettingGame.chipSize = limit;
			return new int[]{kept, game.betsPage.getBetCount(), game.navigationPanel.pendingCount};
		});
		assertEquals(2, counts[0]);
		assertEquals(2, counts[1]);
		assertEquals(2, counts[2]);
		assertEquals("12 13", on(() -> game.betsPage.describeBets()));
	}

	@Test
	public void oddsFormats() {
		String[] expected = {"2.5", "3/2", "+150", "1.5", "1.5", "-0.67"};
		for (int format = 0; format < expected.length; format++) {
			assertEquals(expected[format], DisplayFormat.formatMultiplier(2.5f, format));
		}
		assertEquals("-200", DisplayFormat.formatMultiplier(1.5f, 2));
		assertEquals("-2.0", DisplayFormat.formatMultiplier(1.5f, 3));
		assertEquals("0.5", DisplayFormat.formatMultiplier(1.5f, 5));
		assertEquals("1.0", DisplayFormat.formatMultiplier(1f, 1));
	}
}
