package com.cyralix.blackmakerx;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel.PanelMode;
import com.cyralix.blackmakerx.stub.GameServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * The whole game on a 1080x1920 headless screen against the game server stand-in, started once
 * per test run: a guest, logged in, on the main screen. Steps run on the render thread.
 */
public final class GameHarness {
	public static GameServer server;
	public static SocialBettingGame game;
	public static PlatformServices platform;

	private GameHarness() {
	}

	public static synchronized SocialBettingGame start() throws Exception {
		return game != null ? game : start(new SocialBettingGame(platform = mock(PlatformServices.class)));
	}

	/** Runs the given game, made by its platform (such as AndroidLauncher), in place of one with a mock platform. */
	public static synchronized SocialBettingGame start(SocialBettingGame created) throws Exception {
		game = created;
		server = GameServer.start(0);
		System.setProperty("server.url", "http://127.0.0.1:" + server.port() + "/");
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs/social-betting-game-test/";
		new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				// No GL here: every call answers success, so shaders and textures "build".
				Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (p, m, a) -> {
					if (a != null) for (Object o : a) if (o instanceof IntBuffer) ((IntBuffer) o).put(0, 1);
					return m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : m.getReturnType() == String.class ? "" : null;
				});
				Graphics clock = Gdx.graphics;
				Gdx.graphics = new MockGraphics() {
					public int getWidth() { return 1080; }
					public int getHeight() { return 1920; }
					public float getDeltaTime() { return clock.getDeltaTime(); }
					public long getFrameId() { return clock.getFrameId(); }
				};
				Gdx.app.getPreferences("black_bet").clear();
				game.create();
			}

			@Override
			public void render() {
				game.render();
			}
		}, config);
		await(() -> game.navigationPanel != null && game.navigationPanel.mode == PanelMode.Live);
		return game;
	}

	/** Runs the step on the render thread and waits for it. */
	public static <T> T on(Supplier<T> step) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(step.get());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	public static void run(Runnable step) throws Exception {
		on(() -> { step.run(); return null; });
	}

	/** A private field of the object, read by reflection. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A private method of the object with as many parameters as args, called by reflection. */
	public static void call(Object owner, String name, Object... args) {
		try {
			for (Method method : owner.getClass().getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					method.setAccessible(true);
					method.invoke(owner, args);
					return;
				}
			}
			throw new AssertionError(name);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** What a tap on the button does: its click listener. */
	public static void click(Actor button) {
		((ClickListener) button.getListeners().first()).clicked(null, 0, 0);
	}

	/** Waits, frame by frame, until the condition holds on the render thread. */
	public static void await(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!on(done::getAsBoolean)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
