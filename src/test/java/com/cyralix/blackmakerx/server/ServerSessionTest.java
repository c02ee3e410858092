package com.cyralix.blackmakerx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.RETURNS_SMART_NULLS;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.cyralix.blackmakerx.PlatformServices;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.SideMenu;
import com.cyralix.blackmakerx.gui.pages.ProfilePage;
import com.cyralix.blackmakerx.gui.pages.SportsPage;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.stub.GameServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerSessionTest {
	private static GameServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = GameServer.start(0);
		System.setProperty("server.url", "http://127.0.0.1:" + server.port() + "/");
		new HeadlessApplication(new ApplicationAdapter() {});
		SocialBettingGame.atlas = new TextureAtlas();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	// A game with no drawing: the pages the session updates are mocks, and initPages does nothing.
	private static SocialBettingGame newGame() {
		SocialBettingGame game = new SocialBettingGame(mock(PlatformServices.class, RETURNS_SMART_NULLS)) {
			@Override
			public void initPages() {
			}
		};
		game.preferences = Gdx.app.getPreferences("ServerSessionTest");
		game.preferences.clear();
		game.preferences.flush();
		game.billing = new ServerClient(game);
		game.livePage = mock(SportsPage.class);
		game.authDialog = mock(SideMenu.class);
		game.profilePage = mock(ProfilePage.class);
		game.navigationPanel = mock(MainMenuPanel.class);
		return game;
	}

	private static void await(SocialBettingGame game, Predicate<ServerSession> done) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			BlockingQueue<Boolean> answer = new ArrayBlockingQueue<>(1);
			Gdx.app.postRunnable(() -> answer.add(game.session != null && done.test(game.session)));
			if (Boolean.TRUE.equals(answer.poll(1, TimeUnit.SECONDS))) return;
			Thread.sleep(100);
		}
		fail("the session did not get there");
	}

	@Test
	public void guestLoginAndRefreshReadThePlayerTheServerHolds() throws Exception {
		SocialBettingGame game = newGame();
		Gdx.app.postRunnable(() -> {
			game.session = new ServerSession(game);
			game.session.startSession();
		});
		// The tourney comes only with the refresh that follows the login.
		await(game, session -> session.getTourney().getId() == 1);
		ServerSession session = game.session;
		assertTrue(session.isAuthenticated() && session.isGuest());
		assertEquals("Player" + session.getUserId(), session.getUsername());
		assertEquals(10000, session.getCoins());
	}

	@Test
	public void savedLoginIsReadByANewSession() {
		SocialBettingGame game = newGame();
		ServerSession first = new ServerSession(game);
		first.setAuth(42, "token42");
		game.preferences.clear();
		first.savePrefs();
		ServerSession second = new ServerSession(game);
		assertEquals(42, second.getUserId());
		assertEquals("token42", second.getAuthToken());
		assertEquals(first.getUuid(), second.getUuid());
	}
}
