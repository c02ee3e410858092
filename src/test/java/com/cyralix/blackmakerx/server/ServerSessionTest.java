/*
 * Checks that a login saved by one ServerSession is read back, with its uuid, by a new session on
 * the same preferences.
 */
package com.cyralix.blackmakerx.server;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.cyralix.blackmakerx.SocialBettingGame;

import org.junit.Test;

public class ServerSessionTest {
	@Test
	public void savedLoginIsReadByANewSession() {
		new HeadlessApplication(new ApplicationAdapter() {});
		SocialBettingGame game = new SocialBettingGame(null);
		game.preferences = Gdx.app.getPreferences("ServerSessionTest");
		ServerSession first = new ServerSession(game);
		first.setAuth(42, "token42");
		// Clearing before savePrefs leaves only what the first session writes for the second to
		// read.
		game.preferences.clear();
		first.savePrefs();
		ServerSession second = new ServerSession(game);
		assertEquals(42, second.getUserId());
		assertEquals("token42", second.getAuthToken());
		assertEquals(first.getUuid(), second.getUuid());
	}
}
