package com.cyralix.blackmakerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.JsonValue;
import com.cyralix.blackmakerx.server.ServerApi.ResponseCallback;
import com.cyralix.blackmakerx.server.ServerApi.ResponseStatus;
import com.cyralix.blackmakerx.server.ServerClient;
import com.cyralix.blackmakerx.server.ServerSession;
import com.cyralix.blackmakerx.stub.GameServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3 and 4 against the game server stand-in: a guest bets on a live match. */
public class GameServerJobsTest {
	private static GameServer server;
	private static SocialBettingGame game;
	private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);

	@BeforeClass
	public static void start() throws Exception {
		new HeadlessApplication(new ApplicationAdapter() {});
		server = GameServer.start(0);
		System.setProperty("server.url", "http://127.0.0.1:" + server.port() + "/");
		game = new SocialBettingGame(null);
		game.preferences = Gdx.app.getPreferences("game-server-jobs-test");
		game.preferences.clear();
		game.session = new ServerSession(game);
		game.billing = new ServerClient(game);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private JsonValue call(Consumer<ResponseCallback> request) throws InterruptedException {
		request.accept((status, response) -> answers.add(status == ResponseStatus.Complete ? response : status.name()));
		String answer = answers.poll(10, TimeUnit.SECONDS);
		assertNotNull("no answer", answer);
		JsonValue json = game.billing.parseJson(answer);
		assertEquals(answer, 1, json.getInt("state"));
		return json;
	}

	/** Registers a guest, keeps its credentials in the session and answers its balance. */
	private long guest() throws InterruptedException {
		JsonValue guest = call(cb -> game.billing.register(game.session.getLang(), cb));
		game.session.setAuth(guest.getInt("user_id"), guest.getString("auth_token"));
		JsonValue auth = call(cb -> game.billing.authenticate("device", "en", "desktop", 0, game.session.getUuid(), cb));
		assertTrue(auth.getBoolean("auth") && auth.getBoolean("guest"));
		return auth.getLong("money");
	}

	@Test
	public void guestBetsOnALiveMatchAndFindsItInTheHistory() throws Exception {
		long money = guest();
		int user = game.session.getUserId();
		int sport = call(cb -> game.billing.loadSports(user, true, cb)).get("sports").asIntArray()[1] - 1;
		JsonValue event = call(cb -> game.billing.loadEvents(sport, -1, user, true, cb)).get("events").child;
		JsonValue match = call(cb -> game.billing.loadMatch(event.getInt("id"), cb)).get("match");
		assertEquals(event.getString("name1"), match.getString("name1"));
		JsonValue market = call(cb -> game.billing.loadMatchBets(event.getInt("id"), match.get("pages").child.getString(0), cb)).get("bets").child;
		JsonValue outcome = market.get(2);
		JsonValue bet = call(cb -> game.billing.makeBet(user, outcome.name, 500, outcome.getFloat(1), cb, null));
		assertEquals(1, bet.getInt("bet_done"));
		JsonValue ticket = call(cb -> game.billing.loadBets(game.session.getClubId(), game.session.getUserId(), 0, cb)).get("bets").child;
		assertEquals(500, ticket.getLong("money"));
		assertEquals(market.name, ticket.get("bets").child.getString("block_name"));
		assertEquals(outcome.getString(0), ticket.get("bets").child.getString("bet_name"));
		assertEquals(money - 500, call(cb -> game.billing.connectPlayer(cb)).getLong("money"));
	}

	@Test
	public void betAboveTheBalanceIsRefused() throws Exception {
		long money = guest();
		int user = game.session.getUserId();
		JsonValue event = call(cb -> game.billing.loadEvents(-1, -1, user, true, cb)).get("events").child;
		JsonValue outcome = event.get("bets").child.get(2);
		JsonValue bet = call(cb -> game.billing.makeBet(user, outcome.name, money + 1, outcome.getFloat(1), cb, null));
		assertEquals(0, bet.getInt("bet_done"));
		assertEquals(2, bet.getInt("bet_error_id"));
		assertEquals(money, call(cb -> game.billing.connectPlayer(cb)).getLong("money"));
		assertEquals(0, call(cb -> game.billing.loadBets(game.session.getClubId(), game.session.getUserId(), 0, cb)).get("bets").size);
	}
}
