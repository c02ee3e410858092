package com.cyralix.blackmakerx.server;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends each request to the game server as one form POST to base URL + path, and calls back on
 * the render thread. The base URL is the "server.url" system property (default this machine's
 * loopback, port 8080) until the server hands out another with reserveConnect. Every request also
 * carries auth_id, auth_token (the session's user id and token) and client_token. Every answer is
 * a JSON object with "state" (1 = done). The path is the method's name (request: players).
 * <pre>
 * path                  request fields                     answer fields besides state
 * authenticate          device_id locale device_name time uuid  server_time tech_break_end auth logo_visible date user_id
 *                       odd lang gems money email username renamed sessions guest rate_app money_rate_app count_club
 *                       count_club_owner icons[] frames[] socials{vk fb ig tw} server_data{RemoteConfig fields}
 *                       icon_id frame_id icon_custom_id   (state 2: update needed, 3: technical break)
 * reserveConnect        platform device_id                 server_time client_url client_token tech_break_end
 * register              lang                               user_id auth_token gift   (a new guest)
 * login                 email password(Base64)             user_id auth_token
 * registerEmail, sendRestoreEmail    session_key email        email_allow
 * registerCode, sendRestoreCode      session_key email code   code_allow code_right
 * registerPassword, sendRestorePassword  session_key email password(Base64)  gift
 * logout, openBigSale
 * checkSessions        club_id                            sessions
 * connectPlayer                                            server_time gems money debug guest daily_day update_speed
 *                       bet_alert mail_alert icon_id frame_id icon_custom_id tourney{id type state end_time user_state
 *                       user_score user_place user_award user_data{spins{bet ads}}} big_sale{id state count_all
 *                       count_left end_time opened product_id}
 * connectClub           club_id                            server_time money("0.00") gems name count_players
 *                       count_new_members count_agents count_managers description{ru en} lim_ok limits{line{min max}
 *                       live{min max}} bet_alert mail_alert bet_hint update_speed level level_days bet_wait req_join
 *                       req_money_p req_money_a req_accept chat_alert icon_id frame_id back_id icon_custom_id role
 *                       (state 2: no longer a member)
 * loadClubInfo          club_id                            club{id role name icon_id icon_custom_id frame_id back_id
 *                       level} create_date frames[] icons[] fons[] contacts{wa tg vb}
 * loadUserClubs, clubRating                                clubs[{id name role level members bets lim_min lim_max lim_ok
 *                       date icon_id icon_custom_id frame_id back_id}]
 * findClub              club_id                            name   (2: denied, 3: may not join)
 * signInClub, signOutClub, deleteClub   club_id          (3: may not join)
 * createClub            name price | club_id name          id name role icon_id frame_id back_id level  (2: name taken)
 * sendClubMessage       club_id ru en
 * buyBetcoin, requestMoney       club_id amount
 * setPlayerToAgent      club_id user_id agent_id
 * buyLevel              user_id level amount
 * uploadClubAvatar      club_id file(Base64 PNG) price
 * buyIcon, buyFon, buyFrame      club_id slot price
 * setBetMode            club_id mode price
 * setBetRange           club_id min max price
 * memberAction          club_id first(user) second(1 member, 2 agent, 3 sub-agent, else remove)
 * saveContacts          club_id price wa tg vb
 * requestMembers        club_id page(role; 0 requests) bet filter  members[{user_id agent_id agent_name role username money("0.00")
 *                       deposit players_count request_money icon_id icon_custom_id frame_id bet_win bet_lose}]
 * requestAgentMembers   session_id user_id                 members[same]
 * openSocial            session_id user_id | platform gap  socials{vk fb ig tw}
 * requestTransactions   club_id page filter                transactions[{user_id member_id money user_name member_name
 *                       timestamp}]
 * requestBets           club_id                            bets{ticket id: {user_id username money state type kf timestamp
 *                       accept_state accept_time bets{leg}}}   (state -2 with accept_state 1: waits for the owner
 *                       until accept_time, in ms)
 * acceptBet             user_id bet_id accepted
 * purchase              token user_id index(agent)         (2: denied)
 * placeBet, repeatBet   token users amount                 (2: denied, 3: balance too low)
 * sendRangeRequest      token message from to amount doubled
 * loadSports            user_id live                       sports[sport button indices]
 * loadChamps            sport user_id live                 champs[{id name count logo_id}]
 * loadEvents            sport day(champ id, -1 all) user_id live  events[{id sport_id name1 name2 score page_name start_time live
 *                       timer("min startMillis running text added") champ_name champ_logo_id logo_id_t1 logo_id_t2
 *                       bets{market}}]
 * loadMatch             match_id                           match{name1 name2 champ score sub_score board_text start_time
 *                       timestamp turn live stats[[id label value]] stats_ext timer logo_id_t1 logo_id_t2 pages[[id name]]}
 * loadMatchBets         match_id page                      bets{market}
 *                       market = name: {type("ALL_W" | "ALL_F" | other) temp("TEMP_C2" | "TEMP_C3" | "TEMP_C23" | "TEMP_YN")
 *                       outcome id: [label kf state]}
 * makeBet               user_id bets("id id") amount kf    bet_done bet_state bet_error_id   (2: declined, 3: unavailable)
 * loadLiveBets          bets("id id")                      bets{outcome id: {kf state}}
 * loadBets              club_id account_id day             bets{ticket id: {money alert state type kf timestamp bets{leg}}}
 *                       leg = outcome id: {event_id sport_id name page_name block_name bet_name score kf state live event_time}
 * loadBetNotification   bet_id                             club_id bets{ticket id: {state money kf bets{leg}}}
 * confirmBetNotification  bet_id;  markSeen  ticket_id;  markMessageRead  mail_id
 * loadChats             user_id                            chats[{chat_id user_id username text is_read timestamp icon_id
 *                       frame_id icon_custom_id}]
 * loadChatMessages      chat_id owner_id target_id last_read  chat_id last_read messages[{id user_id username text is_read
 *                       timestamp icon_id frame_id icon_custom_id}]
 * sendChatMessage       chat_id owner_id target_id text
 * loadMails             tab                                mails[{id message sender alert timestamp from_club}]
 * removeMails           ids("id id")
 * profileData           user_id round                      bet_live bet_lose bet_win rate renamed icons[] awards[{id level
 *                       leveled alert alerted score next_score gift}]
 * takeAwardPlayer       row x y                            awards[same]
 * sendAwardAlert        group level
 * setIcon, setFrame     slot price
 * uploadIcon            file(Base64 PNG) price
 * renamePlayer          name                               (2: name taken)
 * setLanguage           lang
 * setOdd                odd
 * takeDaily             day
 * joinTourney           tourney_id
 * loadTourneyData       type                               title subtitle description awards[] board
 * takeTourneyAward      tourney_id award
 * requestTourneyBoard   tourney_id                         user_score user_place players[{id username score icon_id
 *                       icon_custom_id frame_id}]
 * requestTourneyAction  type("bet" | "ads")                slots[]
 * claimTourneyReward    count
 * players                                                  players[{id pos name icon_id icon_custom_id frame_id}]
 * sendPendingAction     action reward_id
 * claimReward           reward_id
 * reportEvent           event_id
 * buyProduct            product_id price order_id order_product_id currency amount   valid  (2: refused)
 * sendMessage, tgTrashLog, logException   text
 * loadTexture           path("team/7", "champ/3")          file(Base64 PNG)
 * downloadIcon          icon_id                            file(Base64 PNG)
 * </pre>
 */
public class ServerClient implements ServerApi {
	public final JsonReader jsonReader = new JsonReader();
	private final SocialBettingGame game;
	private String baseUrl = System.getProperty("server.url", "http://127.0.0.1:8080/");
	private String clientToken = "";

	public ServerClient(SocialBettingGame game) {
		this.game = game;
	}

	public void setCredentials(String url, String token) {
		baseUrl = url;
		clientToken = token;
	}

	public JsonValue parseJson(String text) {
		return jsonReader.parse(text);
	}

	/**
	 * fields are name, value pairs. A non-null text is shown on the progress overlay until the
	 * answer arrives.
	 */
	private void post(String path, String text, ResponseCallback callback, Object... fields) {
		Map<String, String> form = new HashMap<>();
		if (game.session != null) {
			form.put("auth_id", Integer.toString(game.session.getUserId()));
			form.put("auth_token", game.session.getAuthToken());
		}
		form.put("client_token", clientToken);
		for (int i = 0; i < fields.length; i += 2) form.put((String) fields[i], String.valueOf(fields[i + 1]));
		HttpRequest request = new HttpRequest(HttpMethods.POST);
		request.setUrl(baseUrl + path);
		request.setTimeOut(20000);
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setContent(HttpParametersUtils.convertHttpParameters(form));
		if (text != null) game.transitionOverlay.show(text);
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse response) {
				boolean ok = response.getStatus().getStatusCode() == HttpStatus.SC_OK;
				reply(ok ? ResponseStatus.Complete : ResponseStatus.Failed, response.getResultAsString());
			}

			@Override
			public void failed(Throwable t) {
				reply(ResponseStatus.Failed, String.valueOf(t));
			}

			@Override
			public void cancelled() {
				reply(ResponseStatus.Canceled, "");
			}

			private void reply(ResponseStatus status, String answer) {
				Gdx.app.postRunnable(() -> {
					if (text != null) game.transitionOverlay.restoreInput();
					callback.onComplete(status, answer);
				});
			}
		});
	}

	public void loadTexture(String path, TextureCallback callback) {
		post("loadTexture", null, (status, response) -> {
			if (status == ResponseStatus.Canceled) {
				callback.canceled();
			} else if (status == ResponseStatus.Complete && parseJson(response).getInt("state", 0) == 1) {
				byte[] png = Base64Coder.decodeLines(parseJson(response).getString("file"));
				Pixmap pixmap = new Pixmap(png, 0, png.length);
				Texture texture = new Texture(pixmap);
				pixmap.dispose();
				callback.onRegionLoaded(new TextureRegion(texture));
			} else {
				callback.onLoadFailed(path);
			}
		}, "path", path);
	}

	public void authenticate(String deviceId, String locale, String deviceName, long time, String uuid, ResponseCallback callback) { post("authenticate", null, callback, "device_id", deviceId, "locale", locale, "device_name", deviceName, "time", time, "uuid", uuid); }
	public void reserveConnect(int platform, String deviceId, ResponseCallback callback) { post("reserveConnect", null, callback, "platform", platform, "device_id", deviceId); }
	public void register(int lang, ResponseCallback callback) { post("register", null, callback, "lang", lang); }
	public void login(String email, String password, ResponseCallback callback) { post("login", null, callback, "email", email, "password", password); }
	public void registerEmail(String sessionKey, String email, ResponseCallback callback) { post("registerEmail", null, callback, "session_key", sessionKey, "email", email); }
	public void registerCode(String sessionKey, String email, String code, ResponseCallback callback) { post("registerCode", null, callback, "session_key", sessionKey, "email", email, "code", code); }
	public void registerPassword(String sessionKey, String email, String password, ResponseCallback callback) { post("registerPassword", null, callback, "session_key", sessionKey, "email", email, "password", password); }
	public void sendRestoreEmail(String sessionKey, String email, ResponseCallback callback) { post("sendRestoreEmail", null, callback, "session_key", sessionKey, "email", email); }
	public void sendRestoreCode(String sessionKey, String email, String code, ResponseCallback callback) { post("sendRestoreCode", null, callback, "session_key", sessionKey, "email", email, "code", code); }
	public void sendRestorePassword(String sessionKey, String email, String password, ResponseCallback callback) { post("sendRestorePassword", null, callback, "session_key", sessionKey, "email", email, "password", password); }
	public void logout(ResponseCallback callback) { post("logout", null, callback); }
	public void connectPlayer(ResponseCallback callback) { post("connectPlayer", null, callback); }
	public void connectClub(int clubId, ResponseCallback callback) { post("connectClub", null, callback, "club_id", clubId); }
	public void checkSessions(int clubId, ResponseCallback callback) { post("checkSessions", null, callback, "club_id", clubId); }
	public void loadClubInfo(int clubId, ResponseCallback callback) { post("loadClubInfo", null, callback, "club_id", clubId); }
	public void loadUserClubs(ResponseCallback callback) { post("loadUserClubs", null, callback); }
	public void clubRating(ResponseCallback callback) { post("clubRating", null, callback); }
	public void findClub(int clubId, ResponseCallback callback, String text) { post("findClub", text, callback, "club_id", clubId); }
	public void signInClub(int clubId, ResponseCallback callback, String text) { post("signInClub", text, callback, "club_id", clubId); }
	public void signOutClub(int clubId, ResponseCallback callback, String text) { post("signOutClub", text, callback, "club_id", clubId); }
	public void deleteClub(int clubId, ResponseCallback callback, String text) { post("deleteClub", text, callback, "club_id", clubId); }
	public void createClub(String name, int price, ResponseCallback callback, String text) { post("createClub", text, callback, "name", name, "price", price); }
	public void createClub(int clubId, String name, ResponseCallback callback, String text) { post("createClub", text, callback, "club_id", clubId, "name", name); }
	public void sendClubMessage(int clubId, String ru, String en, ResponseCallback callback, String text) { post("sendClubMessage", text, callback, "club_id", clubId, "ru", ru, "en", en); }
	public void buyBetcoin(int clubId, int amount, ResponseCallback callback, String text) { post("buyBetcoin", text, callback, "club_id", clubId, "amount", amount); }
	public void requestMoney(int clubId, int amount, ResponseCallback callback, String text) { post("requestMoney", text, callback, "club_id", clubId, "amount", amount); }
	public void setPlayerToAgent(int clubId, int userId, int agentId, ResponseCallback callback) { post("setPlayerToAgent", null, callback, "club_id", clubId, "user_id", userId, "agent_id", agentId); }
	public void buyLevel(int userId, int level, int amount, ResponseCallback callback, String text) { post("buyLevel", text, callback, "user_id", userId, "level", level, "amount", amount); }
	public void uploadClubAvatar(int clubId, String file, int price, ResponseCallback callback, String text) { post("uploadClubAvatar", text, callback, "club_id", clubId, "file", file, "price", price); }
	public void buyIcon(int clubId, int slot, int price, ResponseCallback callback, String text) { post("buyIcon", text, callback, "club_id", clubId, "slot", slot, "price", price); }
	public void buyFon(int clubId, int slot, int price, ResponseCallback callback, String text) { post("buyFon", text, callback, "club_id", clubId, "slot", slot, "price", price); }
	public void buyFrame(int clubId, int slot, int price, ResponseCallback callback, String text) { post("buyFrame", text, callback, "club_id", clubId, "slot", slot, "price", price); }
	public void setBetMode(int clubId, int mode, int price, ResponseCallback callback, String text) { post("setBetMode", text, callback, "club_id", clubId, "mode", mode, "price", price); }
	public void setBetRange(int clubId, int min, int max, int price, ResponseCallback callback, String text) { post("setBetRange", text, callback, "club_id", clubId, "min", min, "max", max, "price", price); }
	public void memberAction(int clubId, int first, int second, ResponseCallback callback) { post("memberAction", null, callback, "club_id", clubId, "first", first, "second", second); }
	public void saveContacts(int clubId, int price, String wa, String tg, String vb, ResponseCallback callback, String text) { post("saveContacts", text, callback, "club_id", clubId, "price", price, "wa", wa, "tg", tg, "vb", vb); }
	public void requestMembers(int clubId, int page, int bet, String filter, ResponseCallback callback) { post("requestMembers", null, callback, "club_id", clubId, "page", page, "bet", bet, "filter", filter); }
	public void requestAgentMembers(int sessionId, int userId, ResponseCallback callback) { post("requestAgentMembers", null, callback, "session_id", sessionId, "user_id", userId); }
	public void openSocial(int sessionId, int userId, ResponseCallback callback) { post("openSocial", null, callback, "session_id", sessionId, "user_id", userId); }
	public void openSocial(String platform, int gap, ResponseCallback callback) { post("openSocial", null, callback, "platform", platform, "gap", gap); }
	public void requestTransactions(int clubId, int page, String filter, ResponseCallback callback) { post("requestTransactions", null, callback, "club_id", clubId, "page", page, "filter", filter); }
	public void requestBets(int clubId, ResponseCallback callback) { post("requestBets", null, callback, "club_id", clubId); }
	public void acceptBet(int userId, int betId, boolean accepted, ResponseCallback callback, String text) { post("acceptBet", text, callback, "user_id", userId, "bet_id", betId, "accepted", accepted); }
	public void purchase(String token, int userId, int index, ResponseCallback callback) { post("purchase", null, callback, "token", token, "user_id", userId, "index", index); }
	public void placeBet(String token, String users, int amount, ResponseCallback callback, String text) { post("placeBet", text, callback, "token", token, "users", users, "amount", amount); }
	public void repeatBet(String token, String users, int amount, ResponseCallback callback, String text) { post("repeatBet", text, callback, "token", token, "users", users, "amount", amount); }
	public void sendRangeRequest(String token, String message, String from, String to, int amount, boolean doubled, ResponseCallback callback, String text) { post("sendRangeRequest", text, callback, "token", token, "message", message, "from", from, "to", to, "amount", amount, "doubled", doubled); }
	public void loadSports(int userId, boolean live, ResponseCallback callback) { post("loadSports", null, callback, "user_id", userId, "live", live); }
	public void loadChamps(int sport, int userId, boolean live, ResponseCallback callback) { post("loadChamps", null, callback, "sport", sport, "user_id", userId, "live", live); }
	public void loadEvents(int sport, int day, int userId, boolean live, ResponseCallback callback) { post("loadEvents", null, callback, "sport", sport, "day", day, "user_id", userId, "live", live); }
	public void loadMatch(int matchId, ResponseCallback callback) { post("loadMatch", null, callback, "match_id", matchId); }
	public void loadMatchBets(int matchId, String page, ResponseCallback callback) { post("loadMatchBets", null, callback, "match_id", matchId, "page", page); }
	public void makeBet(int userId, String bets, long amount, float odds, ResponseCallback callback, String text) { post("makeBet", text, callback, "user_id", userId, "bets", bets, "amount", amount, "kf", odds); }
	public void loadLiveBets(String bets, ResponseCallback callback) { post("loadLiveBets", null, callback, "bets", bets); }
	public void loadBets(int clubId, int accountId, int day, ResponseCallback callback) { post("loadBets", null, callback, "club_id", clubId, "account_id", accountId, "day", day); }
	public void loadBetNotification(int betId, ResponseCallback callback) { post("loadBetNotification", null, callback, "bet_id", betId); }
	public void confirmBetNotification(long betId, ResponseCallback callback) { post("confirmBetNotification", null, callback, "bet_id", betId); }
	public void markSeen(long ticketId, ResponseCallback callback) { post("markSeen", null, callback, "ticket_id", ticketId); }
	public void markMessageRead(int mailId, ResponseCallback callback) { post("markMessageRead", null, callback, "mail_id", mailId); }
	public void loadChats(int userId, ResponseCallback callback) { post("loadChats", null, callback, "user_id", userId); }
	public void loadChatMessages(int chatId, int ownerId, int targetId, int lastRead, ResponseCallback callback) { post("loadChatMessages", null, callback, "chat_id", chatId, "owner_id", ownerId, "target_id", targetId, "last_read", lastRead); }
	public void sendChatMessage(int chatId, int ownerId, int targetId, String message, ResponseCallback callback) { post("sendChatMessage", null, callback, "chat_id", chatId, "owner_id", ownerId, "target_id", targetId, "text", message); }
	public void loadMails(int tab, ResponseCallback callback) { post("loadMails", null, callback, "tab", tab); }
	public void removeMails(String ids, ResponseCallback callback, String text) { post("removeMails", text, callback, "ids", ids); }
	public void profileData(int userId, int round, ResponseCallback callback) { post("profileData", null, callback, "user_id", userId, "round", round); }
	public void sendAwardAlert(int group, int level, ResponseCallback callback) { post("sendAwardAlert", null, callback, "group", group, "level", level); }
	public void takeAwardPlayer(int row, int x, int y, ResponseCallback callback, String text) { post("takeAwardPlayer", text, callback, "row", row, "x", x, "y", y); }
	public void setIcon(int slot, int price, ResponseCallback callback, String text) { post("setIcon", text, callback, "slot", slot, "price", price); }
	public void setFrame(int slot, int price, ResponseCallback callback, String text) { post("setFrame", text, callback, "slot", slot, "price", price); }
	public void uploadIcon(String file, int price, ResponseCallback callback, String text) { post("uploadIcon", text, callback, "file", file, "price", price); }
	public void renamePlayer(String name, ResponseCallback callback, String text) { post("renamePlayer", text, callback, "name", name); }
	public void setLanguage(int lang, ResponseCallback callback, String text) { post("setLanguage", text, callback, "lang", lang); }
	public void setOdd(int odd, ResponseCallback callback, String text) { post("setOdd", text, callback, "odd", odd); }
	public void takeDaily(int day, ResponseCallback callback, String text) { post("takeDaily", text, callback, "day", day); }
	public void joinTourney(int tourneyId, ResponseCallback callback, String text) { post("joinTourney", text, callback, "tourney_id", tourneyId); }
	public void loadTourneyData(int type, ResponseCallback callback) { post("loadTourneyData", null, callback, "type", type); }
	public void takeTourneyAward(int tourneyId, int award, ResponseCallback callback, String text) { post("takeTourneyAward", text, callback, "tourney_id", tourneyId, "award", award); }
	public void requestTourneyBoard(int tourneyId, ResponseCallback callback) { post("requestTourneyBoard", null, callback, "tourney_id", tourneyId); }
	public void requestTourneyAction(String type, ResponseCallback callback) { post("requestTourneyAction", null, callback, "type", type); }
	public void claimTourneyReward(int count, ResponseCallback callback, String text) { post("claimTourneyReward", text, callback, "count", count); }
	public void request(ResponseCallback callback) { post("players", null, callback); }
	public void openBigSale(ResponseCallback callback) { post("openBigSale", null, callback); }
	public void sendPendingAction(int action, int rewardId, ResponseCallback callback, String text) { post("sendPendingAction", text, callback, "action", action, "reward_id", rewardId); }
	public void claimReward(int rewardId, ResponseCallback callback, String text) { post("claimReward", text, callback, "reward_id", rewardId); }
	public void reportEvent(int eventId, ResponseCallback callback) { post("reportEvent", null, callback, "event_id", eventId); }
	public void buyProduct(String productId, String price, String orderId, String orderProductId, String currency, double amount, ResponseCallback callback, String text) { post("buyProduct", text, callback, "product_id", productId, "price", price, "order_id", orderId, "order_product_id", orderProductId, "currency", currency, "amount", amount); }
	public void sendMessage(String message, ResponseCallback callback) { post("sendMessage", null, callback, "text", message); }
	public void tgTrashLog(String message, ResponseCallback callback) { post("tgTrashLog", null, callback, "text", message); }
	public void logException(String message, ResponseCallback callback) { post("logException", null, callback, "text", message); }
	public void downloadIcon(int iconId, ResponseCallback callback) { post("downloadIcon", null, callback, "icon_id", iconId); }
}
