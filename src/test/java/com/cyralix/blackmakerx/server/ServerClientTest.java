/*
 * Runs ServerClient against a JDK HttpServer on a free local port that answers each request with
 * its path and decoded form body, inside a headless libGDX app whose render thread the callbacks
 * should run on. Callbacks put their results on replies for await to read.
 */
package com.cyralix.blackmakerx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.server.ServerApi.ResponseStatus;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerClientTest {
	private static HttpServer server;
	private static ServerClient client;
	/**
	 * Filled once by the runnable posted in start, so a test can compare the callback's thread
	 * with libGDX's render thread.
	 */
	private static final BlockingQueue<Thread> renderThread = new ArrayBlockingQueue<>(1);
	/**
	 * An instance field, so each test gets a fresh queue; a second callback in one test would
	 * overflow it and add would throw.
	 */
	private final BlockingQueue<Object[]> replies = new ArrayBlockingQueue<>(1);

	@BeforeClass
	public static void start() throws Exception {
		new HeadlessApplication(new ApplicationAdapter() {});
		Gdx.app.postRunnable(() -> renderThread.add(Thread.currentThread()));
		// Answers each request with its path and form, so the test sees what was sent.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Decoding the whole body turns form encoding back into text, so a space sent as +
			// shows as a space, as in bets=12 40.
			String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
			byte[] answer = (exchange.getRequestURI().getPath() + "?" + form).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		client = new ServerClient(new SocialBettingGame(null));
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private Object[] await() throws InterruptedException {
		Object[] reply = replies.poll(10, TimeUnit.SECONDS);
		assertTrue("no callback", reply != null);
		return reply;
	}

	@Test
	public void requestSendsItsFieldsAndCompletesWithTheAnswer() throws Exception {
		client.makeBet(7, "12 40", 500, 1.85f, (status, response) -> replies.add(new Object[] {status, response, Thread.currentThread()}), null);
		Object[] reply = await();
		assertEquals(ResponseStatus.Complete, reply[0]);
		String answer = (String) reply[1];
		assertTrue(answer, answer.startsWith("/makeBet?"));
		// client_token= only checks that the key is sent; its value is not checked.
		for (String field : new String[] {"user_id=7", "bets=12 40", "amount=500", "kf=1.85", "client_token="}) {
			assertTrue(field + " in " + answer, answer.contains(field));
		}
		assertSame(renderThread.peek(), reply[2]);
	}

	@Test
	public void requestFailsWhenNothingListens() throws Exception {
		int port;
		// A socket on port 0 takes a free port and closes at the end of the try, so nothing
		// listens there when loadSports runs.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		ServerClient closed = new ServerClient(new SocialBettingGame(null));
		closed.setCredentials("http://127.0.0.1:" + port + "/", "");
		closed.loadSports(1, false, (status, response) -> replies.add(new Object[] {status}));
		assertEquals(ResponseStatus.Failed, await()[0]);
	}
}
