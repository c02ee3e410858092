package com.cyralix.blackmakerx;

import static com.cyralix.blackmakerx.GameHarness.await;
import static com.cyralix.blackmakerx.GameHarness.on;
import static com.cyralix.blackmakerx.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.cyralix.blackmakerx.gui.AdEditorScreen;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel.PanelMode;
import com.cyralix.blackmakerx.server.ServerApi.ResponseCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 6 to 8 on the headless game: several new players take turns on one game's session. */
public class ClubJobsTest {
	private static SocialBettingGame game;

	@BeforeClass
	public static void start() throws Exception {
		game = GameHarness.start();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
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
		Method click = AdEditorScreen.class.getDeclaredMethod("onButtonClicked", int.class);
		click.setAccessible(true);
		TextField input = (TextField) field(game.dialogManager, "inputField");
		on(() -> {
			if (text != null) input.setText(text);
			try {
				return click.invoke(game.dialogManager, slot);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
	}

	private static int createClub(String name) throws Exception {
		run(() -> game.dialogManager.show(4));
		press(name, 1);
		await(() -> name.equals(game.session.getName()) && game.session.getClubId() != 0);
		// A new club's owner page opens with its share dialog, which the owner closes.
		await(() -> game.navigationPanel.mode == PanelMode.Owner && game.dialogManager.active2);
		run(() -> game.dialogManager.dismiss());
		return on(() -> game.session.getClubId());
	}

	/** Rows a page shows; read on the render thread, as await does. */
	private static int size(Object page, String rows) {
		try {
			return ((Array<?>) field(page, rows)).size;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void clubIsCreatedFoundJoinedRatedLeftAndDeleted() throws Exception {
		Object[] owner = guest();
		int club = createClub("Club6");
		guest();
		run(() -> game.dialogManager.show(2));
		press("" + club, 1);
		await(() -> { try { return ((String) field(game.dialogManager, "message")).contains("Club6"); } catch (Exception e) { return false; } });
		run(() -> game.session.setClubCount(0));
		press(null, 1);
		await(() -> game.navigationPanel.mode == PanelMode.Club && game.session.getClubCount() == 1);
		run(() -> game.ratingPage.reload());
		await(() -> size(game.ratingPage, "rows") > 0);
		// The exit button of the club's card, then the dialog's confirm.
		run(() -> game.dialogManager.setPendingAction(14, 2, club));
		press(null, 1);
		await(() -> game.session.getClubCount() == 0);
		signIn(owner);
		run(() -> game.dialogManager.show(14, 3));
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
		// Made an agent, the player leaves the members list and bets on its own stakes.
		run(() -> game.ownerPage.removeEntry((Integer) fan[0], 2));
		await(() -> game.session.getAgentCount() == 1 && game.session.getMemberCount() == 0);
		signIn(fan);
		run(() -> game.session.joinClub(club, 2, "Club7", 1, 1, 1, 0, 0));
		assertTrue(on(() -> game.session.isAgent() && game.session.isRestricted()));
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
		signIn(fan);
		// The member's club card, then the chat button of its club page.
		run(() -> game.session.joinClub(club, 1, "Club8", 1, 1, 1, 0, 0));
		await(() -> game.navigationPanel.mode == PanelMode.Line);
		run(() -> {
			game.chatPage.openChat((Integer) fan[0], club);
			game.chatPage.setChatInfo("Club8", club, 1, 0, 1, true);
		});
		await(() -> game.navigationPanel.mode == PanelMode.Chat);
		Method send = game.chatPage.getClass().getDeclaredMethod("sendMessage");
		send.setAccessible(true);
		TextField input = (TextField) field(game.chatPage, "inputArea");
		on(() -> { input.setText(" Hello owner "); try { return send.invoke(game.chatPage); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); } });
		await(() -> size(game.chatPage, "messages") == 1);
		signIn(owner);
		run(() -> game.chatListPage.show());
		await(() -> size(game.chatListPage, "chatItems") == 1);
		JsonValue chat = call(cb -> game.billing.loadChats((Integer) owner[0], cb)).get("chats").child;
		assertEquals("Hello owner", chat.getString("text"));
		assertEquals((int) (Integer) fan[0], chat.getInt("user_id"));
	}
}
