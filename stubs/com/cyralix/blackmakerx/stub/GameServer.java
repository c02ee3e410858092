// Stand-in for the game server, which is not part of the project: an HTTP server on the JDK's
// com.sun.net.httpserver, bound to the loopback, that answers every request of ServerClient by the
// protocol table at the top of ServerClient, from a small in-memory state: accounts, money, seeded
// sports and matches, bets, clubs, chats, mail, one tourney, awards and images. The store answers
// unpaid: a purchase credits nothing unless pay(orderId) was called. Start: GameServer <port>.
package com.cyralix.blackmakerx.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class GameServer {
	// The server_data sent on authenticate (keys are RemoteConfig's fields); prices are read from it.
	static final Map<String, Object> CONFIG = map("socialUpdateInterval", 10000, "clubUpdateInterval", 10000, "failedDelay", 3000,
			"userIcons", new int[] {0, 100, 100, 200, 200, 300, 300, 500, 500, 1000}, "userFrames", new int[] {0, 100, 200, 300, 400, 500, 600, 700, 800, 900},
			"firstLinkUrl", "https://example.com/terms", "secondLinkUrl", "https://example.com/privacy", "privacyPolicyUrl", "https://example.com/privacy",
			"androidLink", "https://example.com/android", "iosLink", "https://example.com/ios",
			"vkUrl", "https://vk.com/", "facebookUrl", "https://www.facebook.com/", "instagramUrl", "https://www.instagram.com/", "twitterUrl", "https://twitter.com/",
			"userCustomIcon", 500, "avatarCost", 500, "clubFrames", 50, "contact", 100, "tax", 1.05f, "taxAgent", 1.05f,
			"levelPrices", new int[] {0, 1000, 2000, 4000, 8000, 16000, 32000, 64000},
			"memberLevels", new int[] {20, 50, 100, 200, 500, 1000, 2000, 5000}, "adminLevels", new int[] {1, 2, 5, 10, 20, 50, 100, 200},
			"reportLevels", new int[] {10, 10, 8, 8, 6, 6, 4, 4}, "reportVbLevels", new int[] {5, 5, 4, 4, 3, 3, 2, 2},
			// SocialBettingGame's statics: gem prices, club fees, bet limits, max odds and slip size, daily amounts, shop tiles
			"renamePrice", 50, "clubCreatePrice", 100, "lineSlots", new int[] {100, 300, 1000}, "betRangeCost", 100, "tableTop", 100,
			"minBetLimit", 1, "maxBetLimit", 100000, "defaultMinBet", 10, "bannerHeight", 100, "chipSize", 1000, "chipGap", 20, "iconSize", 10,
			"iconGap", 100, "cellWidth", 100, "cellHeight", 10, "buttonWidth", 100, "rowCount", 100, "boardSlots", new int[] {25000},
			"seatSlots", new int[] {100, 200, 300, 400, 500, 700, 1000}, "currentRewardId", 100, "requiredCount", 3,
			"exchangeRateFrom", 10, "exchangeRateTo", 100, "firstItemCost", 100, "itemCosts", new int[] {0, 1000, 5000, 10000, 20000, 50000},
			"itemAmounts", new int[] {10, 50, 130, 200, 500, 1000}, "iconPrices", new int[] {0, 50, 50, 100, 100, 200, 200, 300, 300, 500},
			"fonPrices", new int[] {0, 50, 100, 150, 200, 300, 400, 500});
	// A spin pays by its cards (slot machine) or its segment (the wheel's first four).
	static final int[] DAILY = (int[]) CONFIG.get("seatSlots"), AWARD_STEPS = {1, 5, 20, 50, 100}, PAYOUTS = {50, 100, 250, 500, 0};
	static final int CLUB_PRICE = (Integer) CONFIG.get("clubCreatePrice"), RENAME_PRICE = (Integer) CONFIG.get("renamePrice"), MATCH_MINUTES = 105, ACCEPT_MS = 300000;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static class Player {
		int id, lang, odd, gems = 100, iconId = 1, frameId = 1, customIcon, activeClub, dailyStreak;
		long money = 10000;
		boolean guest = true, renamed, saleOpened;
		String token, email = "", password = "", name, dailyTaken = "";
		int[] icons = new int[10], frames = new int[10], leveled = new int[3], alerted = new int[3];
		Map<String, Integer> socials = new HashMap<>(Map.of("vk", 0, "fb", 0, "ig", 0, "tw", 0));
	}

	static class Match {
		int id, sport, champ, logo;
		String name1, name2, score;
		long start;
		List<Outcome> outcomes = new ArrayList<>();

		int live() {
			long now = System.currentTimeMillis();
			return now < start ? 0 : now < start + MATCH_MINUTES * 60000L ? 1 : 2;
		}

		int goals(int team) {
			return Integer.parseInt(score.split(":")[team]);
		}
	}

	static class Outcome {
		int id;
		Match match;
		String market, label;
		float kf;

		boolean won() {
			int a = match.goals(0), b = match.goals(1);
			if (market.equals("Result")) return label.equals(a > b ? "1" : a == b ? "X" : "2");
			if (market.equals("Total 2.5")) return label.equals(a + b > 2 ? "Over" : "Under");
			return label.endsWith(a > 0 && b > 0 ? "Yes" : "No");
		}
	}

	static class Ticket {
		int id, player, club, state, alert, accept;
		long time, money;
		float kf;
		List<Outcome> legs;
	}

	static class Member {
		int role, agent;
		double money, deposit, request, last;
	}

	static class Club {
		int id, owner, level, iconId = 1, frameId = 1, backId = 1, customIcon, betMode, lineMin = 10, lineMax = 100000, liveMin = 10, liveMax = 100000;
		String name, ru = "", en = "", wa = "", tg = "", vb = "";
		long created = System.currentTimeMillis();
		int[] icons = new int[10], frames = new int[10], fons = new int[10];
		Map<Integer, Member> members = new LinkedHashMap<>();
		List<Object[]> transactions = new ArrayList<>();
	}

	static class Message {
		int id, user;
		String text;
		long time;
		boolean read;
	}

	static class Chat {
		int id, a, b;
		List<Message> messages = new ArrayList<>();
	}

	static class Mail {
		int id, to, alert = 1, fromClub;
		String text, sender;
		long time = System.currentTimeMillis();
	}

	private final HttpServer http;
	private final Random random = new Random();
	private final Map<Integer, Player> players = new LinkedHashMap<>();
	private final Map<Integer, Match> matches = new LinkedHashMap<>();
	private final Map<Integer, Outcome> outcomes = new HashMap<>();
	private final Map<Integer, String[]> champs = new LinkedHashMap<>();
	private final List<Ticket> tickets = new ArrayList<>();
	private final Map<Integer, Club> clubs = new LinkedHashMap<>();
	private final List<Chat> chats = new ArrayList<>();
	private final List<Mail> mails = new ArrayList<>();
	private final Map<Integer, String> images = new HashMap<>();
	private final Map<String, String[]> codes = new HashMap<>();
	private final Set<String> paid = new HashSet<>();
	private final Map<Integer, Integer> tourneyScores = new HashMap<>();
	private final Set<Integer> tourneyClaimed = new HashSet<>();
	// Type 1 ranks by stakes; 4 (slot machine) and 5 (spin wheel) also give a spin for every 5 bets.
	private int tourneyType = 1;
	// One big sale runs as long as the tourney: boardSlots[0] coins, a hundred packs.
	private int saleLeft = 100;
	private final Map<Integer, Integer> spinBets = new HashMap<>(), spinWins = new HashMap<>();
	// Watched ads: players with a reward to claim (action 1) and tourney ad spins (action 2, one spin per 4 ads).
	private final Set<Integer> rewarded = new HashSet<>();
	private final Map<Integer, Integer> adSpins = new HashMap<>();
	private long tourneyEnd = System.currentTimeMillis() + 3 * 86400000L;
	private int nextId = 100;
	private Map<String, String> f;
	private Player p;

	public static void main(String[] args) throws IOException {
		System.out.println("Game server stand-in on http://127.0.0.1:" + start(Integer.parseInt(args[0])).port() + "/");
	}

	public static GameServer start(int port) throws IOException {
		return new GameServer(port);
	}

	private GameServer(int port) throws IOException {
		String[][] seeds = {{"0", "Premier Division"}, {"0", "Coastal League"}, {"1", "Ice Cup"}, {"2", "Open Series"}};
		for (int i = 0; i < seeds.length; i++) champs.put(i + 1, new String[] {seeds[i][0], seeds[i][1]});
		long now = System.currentTimeMillis() / 60000 * 60000;
		seed(1, "Northport", "Eastvale", now - 40 * 60000L, "1:0");
		seed(1, "Riverton", "Hillcrest", now + 3 * 3600000L, "0:0");
		seed(2, "Seabright", "Oakmont", now + 26 * 3600000L, "0:0");
		seed(3, "Frostburg", "Lakeside", now - 20 * 60000L, "2:1");
		seed(4, "A. Marlow", "B. Kessler", now + 50 * 3600000L, "0:0");
		seed(1, "Westfield", "Stonebridge", now - 3 * 3600000L, "2:2");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	private void seed(int champ, String name1, String name2, long start, String score) {
		Match m = new Match();
		m.id = matches.size() + 1;
		m.champ = champ;
		m.sport = Integer.parseInt(champs.get(champ)[0]);
		m.name1 = name1;
		m.name2 = name2;
		m.start = start;
		m.score = score;
		m.logo = m.id * 2 - 1;
		matches.put(m.id, m);
		String[][] markets = {{"Result", "1", "X", "2"}, {"Total 2.5", "Over", "Under"}, {"Both teams score", "Both_Yes", "Both_No"}};
		for (String[] market : markets) {
			for (int k = 1; k < market.length; k++) {
				if (m.sport == 2 && market[k].equals("X")) continue;
				Outcome o = new Outcome();
				o.id = m.id * 10 + m.outcomes.size() + 1;
				o.match = m;
				o.market = market[0];
				o.label = market[k];
				o.kf = (130 + o.id * 7919 % 170) / 100f;
				m.outcomes.add(o);
				outcomes.put(o.id, o);
			}
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The code last "mailed" to this address by registerEmail or sendRestoreEmail. */
	public synchronized String code(String email) {
		return codes.get(email)[0];
	}

	/** Marks a store order as paid, so buyProduct credits it. */
	public synchronized void pay(String orderId) {
		paid.add(orderId);
	}

	/** Ends the tourney now, so its awards can be taken. */
	public synchronized void endTourney() {
		tourneyEnd = System.currentTimeMillis();
	}

	/** Ends the match now, so the bets on it are settled. */
	public synchronized void endMatch(int id) {
		matches.get(id).start = System.currentTimeMillis() - MATCH_MINUTES * 60000L;
	}

	/** Sets the tourney's type: 1 stakes, 4 slot machine, 5 spin wheel. */
	public synchronized void tourneyType(int type) {
		tourneyType = type;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		f = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) f.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		p = players.get(i("auth_id"));
		if (p != null && !p.token.equals(s("auth_token"))) p = null;
		String path = exchange.getRequestURI().getPath().substring(1);
		Object answer;
		try {
			settle();
			answer = answer(path, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = map("state", 0);
		}
		byte[] body = json(answer, new StringBuilder()).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private Object answer(String path, String base) {
		switch (path) {
			case "register": {
				p = new Player();
				p.id = ++nextId;
				p.token = Long.toHexString(random.nextLong());
				p.name = "Player" + p.id;
				p.lang = i("lang");
				players.put(p.id, p);
				mail(p.id, "Welcome! Your balance is " + p.money + ".", "Support", -1);
				return ok("user_id", p.id, "auth_token", p.token, "gift", 0);
			}
			case "reserveConnect":
				return ok("server_time", System.currentTimeMillis(), "client_url", base, "client_token", Long.toHexString(random.nextLong()));
			case "login": {
				Player q = players.values().stream().filter(x -> !x.email.isEmpty() && x.email.equals(s("email")) && x.password.equals(s("password"))).findFirst().orElse(null);
				return q == null ? ok("user_id", 0, "auth_token", "") : ok("user_id", q.id, "auth_token", q.token);
			}
			case "registerEmail":
			case "sendRestoreEmail": {
				boolean known = players.values().stream().anyMatch(x -> x.email.equals(s("email")));
				boolean restore = path.equals("sendRestoreEmail"), allow = known == restore;
				if (allow) codes.put(s("email"), new String[] {String.format("%06d", random.nextInt(1000000)), "0"});
				if (allow) System.out.println("Code for " + s("email") + ": " + code(s("email")));
				return ok("email_allow", allow);
			}
			case "registerCode":
			case "sendRestoreCode": {
				String[] code = codes.get(s("email"));
				if (code != null && code[0].equals(s("code"))) code[1] = "1";
				return ok("code_allow", code != null, "code_right", code != null && code[1].equals("1"));
			}
			case "registerPassword":
			case "sendRestorePassword": {
				String[] code = codes.remove(s("email"));
				if (code == null || !code[1].equals("1")) return map("state", 0);
				// Registering with no session (from the auth page) opens a new account for the address.
				if (p == null && path.equals("registerPassword")) answer("register", base);
				Player q = path.equals("registerPassword") ? p : players.values().stream().filter(x -> x.email.equals(s("email"))).findFirst().get();
				int gift = q.guest ? (Integer) CONFIG.get("rowCount") : 0;
				q.email = s("email");
				q.password = s("password");
				q.guest = false;
				q.money += gift;
				return ok("gift", gift);
			}
			case "tgTrashLog":
			case "logException":
			case "sendMessage":
				System.out.println(path + ": " + s("text"));
				return ok();
		}
		if (p == null) return path.equals("authenticate") ? ok("server_time", System.currentTimeMillis(), "auth", false) : map("state", 0);
		Club c = clubs.get(i("club_id"));
		Member own = c == null ? null : c.members.get(p.id);
		Club active = clubs.get(p.activeClub);
		Member self = active == null ? null : active.members.get(p.id);
		Club mine = own != null && own.role >= 2 ? c : self != null && self.role >= 2 ? active : null;
		switch (path) {
			case "authenticate":
				return ok("server_time", System.currentTimeMillis(), "auth", true, "logo_visible", 0, "date", date(System.currentTimeMillis()), "user_id", p.id,
						"odd", p.odd, "lang", p.lang, "gems", p.gems, "money", p.money, "email", p.email, "username", p.name, "renamed", p.renamed ? 1 : 0,
						"sessions", 1, "guest", p.guest, "rate_app", false, "money_rate_app", 0, "count_club", myClubs().size(),
						"count_club_owner", myClubs().stream().filter(x -> x.owner == p.id).count(), "icons", p.icons, "frames", p.frames,
						"socials", p.socials, "server_data", CONFIG, "icon_id", p.iconId, "frame_id", p.frameId, "icon_custom_id", p.customIcon);
			case "openBigSale":
				p.saleOpened = true;
				return ok();
			case "logout":
			case "reportEvent":
				return ok();
			case "sendPendingAction":
				if (i("action") == 1) rewarded.add(p.id);
				if (i("action") == 2) adSpins.merge(p.id, 1, Integer::sum);
				return ok();
			case "sendAwardAlert":
				p.alerted[i("group")] = Math.max(p.alerted[i("group")], i("level"));
				return ok();
			case "checkSessions":
				return ok("sessions", 1);
			case "connectPlayer": {
				p.activeClub = 0;
				int joined = !tourneyScores.containsKey(p.id) ? 0 : award(p.id) > 0 ? 2 : 1;
				return ok("server_time", System.currentTimeMillis(), "gems", p.gems, "money", p.money, "debug", false, "guest", p.guest,
						"daily_day", dailyDay(), "update_speed", 10000, "bet_alert", tickets.stream().filter(t -> t.player == p.id && t.alert == 1).count(),
						"mail_alert", mails.stream().filter(m -> m.to == p.id && m.alert == 1).count(), "icon_id", p.iconId, "frame_id", p.frameId,
						"icon_custom_id", p.customIcon, "tourney", map("id", 1, "type", tourneyType, "state", tourneyEnd > System.currentTimeMillis() ? 1 : 3,
								"end_time", tourneyEnd / 1000, "user_state", joined, "user_score", tourneyScores.getOrDefault(p.id, 0), "user_place", place(p.id),
								"user_award", award(p.id), "user_data", map("spins", map("bet", Math.min(5, spinBets.getOrDefault(p.id, 0)), "ads", Math.min(4, adSpins.getOrDefault(p.id, 0))))),
						"big_sale", map("id", 1, "state", tourneyEnd > System.currentTimeMillis() && saleLeft > 0 ? 1 : 3, "count_all", 100, "count_left", saleLeft,
								"end_time", tourneyEnd / 1000, "opened", p.saleOpened, "product_id", "coins_sale_1"));
			}
			case "setLanguage":
				p.lang = i("lang");
				return ok();
			case "setOdd":
				p.odd = i("odd");
				return ok();
			case "renamePlayer": {
				if (players.values().stream().anyMatch(x -> x.name.equalsIgnoreCase(s("name")))) return map("state", 2);
				if (p.renamed && !pay(RENAME_PRICE)) return map("state", 0);
				p.name = s("name");
				p.renamed = true;
				return ok();
			}
			case "setIcon":
			case "setFrame": {
				boolean icon = path.equals("setIcon");
				int slot = i("slot");
				int[] owned = icon ? p.icons : p.frames;
				if (icon && slot == 0 && p.customIcon > 0) {
					p.iconId = 0;
					return ok();
				}
				if (slot < 1 || slot > owned.length || owned[slot - 1] == 0 && !spend(((int[]) CONFIG.get(icon ? "userIcons" : "userFrames"))[slot - 1])) return map("state", 0);
				owned[slot - 1] = 1;
				if (icon) p.iconId = slot;
				else p.frameId = slot;
				return ok();
			}
			case "uploadIcon": {
				if (!spend((Integer) CONFIG.get("userCustomIcon"))) return map("state", 0);
				p.customIcon = ++nextId;
				p.iconId = 0;
				images.put(p.customIcon, s("file"));
				return ok();
			}
			case "downloadIcon":
				return images.containsKey(i("icon_id")) ? ok("file", images.get(i("icon_id"))) : map("state", 0);
			case "loadTexture":
				return ok("file", png(s("path").hashCode()));
			case "profileData": {
				Player q = players.getOrDefault(i("user_id"), p);
				return ok("bet_live", count(q.id, 0), "bet_win", count(q.id, 1), "bet_lose", count(q.id, -1), "rate", count(q.id, 1) * 100,
						"renamed", q.renamed ? 1 : 0, "icons", q.icons, "awards", awards(q));
			}
			case "takeAwardPlayer": {
				int row = i("row");
				if (row < 0 || row >= p.leveled.length || level(p, row) <= p.leveled[row]) return map("state", 0);
				p.money += 100L * level(p, row);
				p.leveled[row] = level(p, row);
				return ok("awards", awards(p));
			}
			case "openSocial": {
				if (f.containsKey("platform")) {
					if (p.socials.put(s("platform"), 1) == 0) p.money += (Integer) CONFIG.get("iconGap");
					return ok("socials", p.socials);
				}
				Member m = self == null || self.role < 3 ? null : active.members.get(i("user_id"));
				if (m == null || m.request <= 0) return map("state", 0);
				m.request = 0;
				return ok();
			}
			case "takeDaily": {
				int day = dailyDay();
				if (day == 0 || day != i("day")) return map("state", 0);
				p.money += DAILY[day - 1];
				p.dailyStreak++;
				p.dailyTaken = LocalDate.now().toString();
				return ok();
			}
			case "claimReward":
				// The reward (its id is its amount) is paid once, and only after a watched ad earned it.
				if (!rewarded.remove(p.id)) return map("state", 0);
				p.money += (Integer) CONFIG.get("currentRewardId");
				return ok();
			case "claimTourneyReward":
				// The last spin's win, once.
				p.money += spinWins.getOrDefault(p.id, 0);
				spinWins.remove(p.id);
				return ok();
			case "buyProduct": {
				if (!paid.remove(s("order_id"))) return map("state", 2, "valid", 0);
				// Pack n is the shop's tile n - 1: gems_n shows itemAmounts, coins_n itemCosts.
				boolean gems = s("product_id").startsWith("gems_"), sale = s("product_id").startsWith("coins_sale_");
				if (sale && saleLeft-- <= 0) return map("state", 2, "valid", 0);
				long amount = ((int[]) CONFIG.get(gems ? "itemAmounts" : sale ? "boardSlots" : "itemCosts"))[sale ? 0 : Integer.parseInt(s("product_id").replaceAll("\\D", "")) - 1];
				if (gems) p.gems += amount;
				else p.money += amount;
				return ok("valid", 1);
			}
			case "players": {
				List<Player> top = players.values().stream().sorted(Comparator.comparingLong(x -> -x.money)).limit(20).collect(Collectors.toList());
				List<Object> rows = new ArrayList<>();
				for (Player q : top) rows.add(map("id", q.id, "pos", rows.size() + 1, "name", q.name, "icon_id", q.iconId, "icon_custom_id", q.customIcon, "frame_id", q.frameId));
				return ok("players", rows);
			}
			case "loadSports": {
				Set<Integer> sports = new java.util.TreeSet<>(List.of(0));
				for (Match m : matches.values()) if (m.live() == (b("live") ? 1 : 0)) sports.add(m.sport + 1);
				return ok("sports", sports);
			}
			case "loadChamps": {
				List<Object> rows = new ArrayList<>();
				champs.forEach((id, ch) -> {
					long n = matches.values().stream().filter(m -> m.champ == id && m.live() == (b("live") ? 1 : 0)).count();
					if ((i("sport") == -1 || i("sport") == Integer.parseInt(ch[0])) && n > 0) rows.add(map("id", id, "name", ch[1], "count", n, "logo_id", id));
				});
				return ok("champs", rows);
			}
			case "loadEvents": {
				List<Object> rows = new ArrayList<>();
				// "day" is the championship the list is for, -1 for all of them.
				for (Match m : matches.values()) {
					boolean shown = m.live() == (b("live") ? 1 : 0) && (i("day") == -1 || m.champ == i("day"));
					if (shown && (i("sport") == -1 || i("sport") == m.sport)) {
						rows.add(map("id", m.id, "sport_id", m.sport, "name1", m.name1, "name2", m.name2, "score", m.score, "page_name", champs.get(m.champ)[1],
								"start_time", date(m.start), "live", m.live(), "timer", timer(m), "champ_name", champs.get(m.champ)[1], "champ_logo_id", m.champ,
								"logo_id_t1", m.logo, "logo_id_t2", m.logo + 1, "bets", markets(m, "MAIN")));
					}
				}
				return ok("events", rows);
			}
			case "loadMatch": {
				Match m = matches.get(i("match_id"));
				return ok("match", map("name1", m.name1, "name2", m.name2, "champ", champs.get(m.champ)[1], "score", m.score, "sub_score", "",
						"board_text", m.live() == 1 ? "LIVE" : "", "start_time", date(m.start), "timestamp", m.start / 1000, "turn", 0, "live", m.live(),
						"stats", List.of(List.of("FB_REMOVE", "Red cards", "0:0")), "stats_ext", "", "timer", timer(m), "logo_id_t1", m.logo,
						"logo_id_t2", m.logo + 1, "pages", List.of(List.of("MAIN", "Main"), List.of("TOTALS", "Totals"))));
			}
			case "loadMatchBets":
				return ok("bets", markets(matches.get(i("match_id")), s("page")));
			case "makeBet": {
				List<Outcome> legs = new ArrayList<>();
				for (String id : s("bets").trim().split(" ")) legs.add(outcomes.get(Integer.parseInt(id)));
				if (legs.stream().anyMatch(o -> o == null || o.match.live() == 2)) return ok("bet_done", 0, "bet_error_id", 3);
				long amount = l("amount");
				Member m = self;
				int min = m == null ? 1 : legs.get(0).match.live() == 1 ? active.liveMin : active.lineMin;
				int max = m == null ? Integer.MAX_VALUE : legs.get(0).match.live() == 1 ? active.liveMax : active.lineMax;
				if (amount < min || amount > max || amount > (m == null ? p.money : m.money)) return ok("bet_done", 0, "bet_error_id", 2);
				Ticket t = new Ticket();
				t.id = ++nextId;
				t.player = p.id;
				t.club = p.activeClub;
				t.time = System.currentTimeMillis();
				t.money = amount;
				t.legs = legs;
				// In hundredths, each step truncated, as the slip shows the total (BetsPage.recalculateTotal).
				t.kf = legs.stream().mapToLong(o -> Math.round(o.kf * 100)).reduce(100, (x, y) -> x * y / 100) / 100f;
				// A private club (bet mode -1) of level 3 or more holds each bet for its owner's answer.
				t.accept = active != null && active.betMode == -1 && active.level >= 3 ? 1 : 0;
				t.state = -2 * t.accept;
				tickets.add(t);
				if (m == null) p.money -= amount;
				else m.money -= amount;
				tourneyScores.computeIfPresent(p.id, (k, v) -> v + (int) amount);
				if (tourneyScores.containsKey(p.id)) spinBets.merge(p.id, 1, Integer::sum);
				return ok("bet_done", 1, "bet_state", t.accept);
			}
			case "loadLiveBets": {
				Map<String, Object> bets = new LinkedHashMap<>();
				for (String id : s("bets").trim().split(" ")) {
					Outcome o = id.isEmpty() ? null : outcomes.get(Integer.parseInt(id));
					if (o != null) bets.put(id, map("kf", o.kf, "state", o.match.live() < 2 ? 1 : 0));
				}
				return ok("bets", bets);
			}
			case "loadBets": {
				int day = i("day");
				String date = LocalDate.now().minusDays(day - 1).toString();
				Map<String, Object> bets = new LinkedHashMap<>();
				for (int k = tickets.size() - 1; k >= 0; k--) {
					Ticket t = tickets.get(k);
					if (t.player == p.id && t.club == p.activeClub && (day <= 0 || date(t.time).startsWith(date))) bets.put("" + t.id, ticket(t));
				}
				return ok("bets", bets);
			}
			case "loadBetNotification": {
				Ticket t = tickets.stream().filter(x -> x.id == i("bet_id") && x.player == p.id).findFirst().orElse(null);
				return t == null ? map("state", 0) : ok("club_id", t.club, "bets", map("" + t.id, ticket(t)));
			}
			case "markSeen":
			case "confirmBetNotification":
				tickets.stream().filter(t -> t.id == i(path.equals("markSeen") ? "ticket_id" : "bet_id") && t.player == p.id).forEach(t -> t.alert = 0);
				return ok();
			case "loadChats": {
				List<Object> rows = new ArrayList<>();
				for (Chat ch : chats) {
					Club shared = clubs.get(ch.id);
					if ((shared == null ? ch.a != p.id && ch.b != p.id : !shared.members.containsKey(p.id)) || ch.messages.isEmpty()) continue;
					Message last = ch.messages.get(ch.messages.size() - 1);
					// A club's chat is shown by its last writer.
					Player q = players.get(shared != null ? last.user : ch.a == p.id ? ch.b : ch.a);
					rows.add(map("chat_id", ch.id, "user_id", q.id, "username", q.name, "text", last.text, "is_read", last.read || last.user == p.id,
							"timestamp", date(last.time), "icon_id", q.iconId, "frame_id", q.frameId, "icon_custom_id", q.customIcon));
				}
				return ok("chats", rows);
			}
			case "loadChatMessages":
			case "sendChatMessage": {
				Chat ch = chat();
				if (ch == null) return map("state", 0);
				if (path.equals("sendChatMessage")) {
					Message m = new Message();
					m.id = ++nextId;
					m.user = p.id;
					m.text = s("text");
					m.time = System.currentTimeMillis();
					ch.messages.add(m);
					return ok();
				}
				List<Object> rows = new ArrayList<>();
				for (Message m : ch.messages) {
					Player q = players.get(m.user);
					rows.add(map("id", m.id, "user_id", m.user, "username", q.name, "text", m.text, "is_read", m.read, "timestamp", date(m.time),
							"icon_id", q.iconId, "frame_id", q.frameId, "icon_custom_id", q.customIcon));
					if (m.user != p.id) m.read = true;
				}
				return ok("chat_id", ch.id, "last_read", ch.messages.isEmpty() ? 0 : ch.messages.get(ch.messages.size() - 1).id, "messages", rows);
			}
			case "loadMails": {
				List<Object> rows = new ArrayList<>();
				for (Mail m : mails) {
					if (m.to == p.id && (m.fromClub > 0) == (i("tab") == 1)) {
						rows.add(0, map("id", m.id, "message", m.text, "sender", m.sender, "alert", m.alert, "timestamp", date(m.time), "from_club", Math.min(m.fromClub, 1)));
					}
				}
				return ok("mails", rows);
			}
			case "removeMails":
				mails.removeIf(m -> m.to == p.id && Arrays.asList(s("ids").split(" ")).contains("" + m.id));
				return ok();
			case "markMessageRead":
				mails.stream().filter(m -> m.id == i("mail_id") && m.to == p.id).forEach(m -> m.alert = 0);
				return ok();
			case "joinTourney":
				tourneyScores.putIfAbsent(p.id, 0);
				return ok();
			case "loadTourneyData":
				return ok("title", "Weekly tourney", "subtitle", "Bet more, rise higher", "description", "The sum of your stakes is your score.",
						"awards", new int[] {5000, 3000, 2000, 1000, 500, 300, 100}, "board", 1);
			case "takeTourneyAward": {
				int award = award(p.id);
				if (award == 0 || !tourneyClaimed.add(p.id)) return map("state", 0);
				p.money += award;
				return ok();
			}
			case "requestTourneyBoard": {
				List<Object> rows = new ArrayList<>();
				tourneyScores.entrySet().stream().sorted(Map.Entry.comparingByValue(Comparator.reverseOrder())).forEach(e -> {
					Player q = players.get(e.getKey());
					rows.add(map("id", q.id, "username", q.name, "score", e.getValue(), "icon_id", q.iconId, "icon_custom_id", q.customIcon, "frame_id", q.frameId));
				});
				return ok("players", rows, "user_score", tourneyScores.getOrDefault(p.id, 0), "user_place", place(p.id));
			}
			case "requestTourneyAction": {
				// A spin is earned by 5 bets or by 4 watched ads.
				Map<Integer, Integer> spins = s("type").equals("bet") ? spinBets : adSpins;
				if (spins.getOrDefault(p.id, 0) < (spins == spinBets ? 5 : 4)) return map("state", 0);
				spins.put(p.id, 0);
				// The slot machine's three cards (0-4), or the wheel's segment (0-3) first.
				int[] slots = {random.nextInt(tourneyType == 4 ? 5 : 4), random.nextInt(5), random.nextInt(5)};
				spinWins.put(p.id, tourneyType == 4 ? PAYOUTS[slots[0]] + PAYOUTS[slots[1]] + PAYOUTS[slots[2]] : PAYOUTS[slots[0]]);
				tourneyScores.computeIfPresent(p.id, (k, v) -> v + slots[0] + slots[1] + slots[2]);
				return ok("slots", slots);
			}
			case "createClub": {
				String name = s("name").trim();
				if (clubs.values().stream().anyMatch(x -> x.name.equalsIgnoreCase(name) && x != c)) return map("state", 2);
				// With a club id the owner renames that club, at the price of a new one.
				int price = f.containsKey("price") ? i("price") : CLUB_PRICE;
				if (p.gems < price) return map("state", 0);
				p.gems -= price;
				Club n = c != null ? c : new Club();
				if (c == null) {
					n.id = ++nextId;
					n.owner = p.id;
					Member m = new Member();
					m.role = 4;
					n.members.put(p.id, m);
					clubs.put(n.id, n);
				}
				n.name = name;
				return ok("id", n.id, "name", n.name, "role", 4, "icon_id", n.iconId, "frame_id", n.frameId, "back_id", n.backId, "level", n.level);
			}
			case "loadUserClubs":
			case "clubRating": {
				List<Object> rows = new ArrayList<>();
				for (Club x : path.equals("clubRating") ? clubs.values() : myClubs()) {
					Member m = x.members.get(p.id);
					rows.add(map("id", x.id, "name", x.name, "role", m == null ? -1 : m.role, "level", x.level, "members", x.members.size(),
							"bets", tickets.stream().filter(t -> t.club == x.id).count(), "lim_min", x.lineMin, "lim_max", x.lineMax, "lim_ok", x.betMode,
							"date", date(x.created).substring(0, 10), "icon_id", x.iconId, "icon_custom_id", x.customIcon, "frame_id", x.frameId, "back_id", x.backId));
				}
				return ok("clubs", rows);
			}
			case "findClub":
				return c == null ? map("state", 2) : own != null ? map("state", 3) : ok("name", c.name);
			case "signInClub": {
				if (c == null || own != null) return map("state", 3);
				c.members.put(p.id, new Member());
				mail(c.owner, p.name + " asks to join " + c.name + ".", c.name, c.id);
				return ok();
			}
			case "signOutClub":
				return own == null || own.role == 4 ? map("state", 0) : st(c.members.remove(p.id) != null);
			case "deleteClub":
				return st(c != null && c.owner == p.id && clubs.remove(c.id) != null);
			case "connectClub": {
				if (own == null || own.role == 0) return map("state", 2);
				p.activeClub = c.id;
				return ok("server_time", System.currentTimeMillis(), "money", String.format(Locale.ROOT, "%.2f", own.money), "gems", p.gems, "name", c.name,
						"count_players", count(c, 1), "count_new_members", count(c, 0), "count_agents", count(c, 2), "count_managers", count(c, 3),
						"description", map("ru", c.ru, "en", c.en), "lim_ok", c.betMode, "limits", map("line", map("min", c.lineMin, "max", c.lineMax),
								"live", map("min", c.liveMin, "max", c.liveMax)),
						"bet_alert", tickets.stream().filter(t -> t.player == p.id && t.club == c.id && t.alert == 1).count(), "mail_alert", 0, "bet_hint", 0,
						"update_speed", 10000, "level", c.level, "level_days", 30, "bet_wait", tickets.stream().filter(t -> t.club == c.id && t.state == -2).count(),
						"req_join", count(c, 0), "req_money_p", c.members.values().stream().filter(m -> m.request > 0 && m.role == 1).count(),
						"req_money_a", c.members.values().stream().filter(m -> m.request > 0 && m.role == 2).count(), "req_accept", 0, "chat_alert", 0,
						"icon_id", c.iconId, "frame_id", c.frameId, "back_id", c.backId, "icon_custom_id", c.customIcon, "role", own.role);
			}
			case "loadClubInfo":
				return c == null ? map("state", 0) : ok("club", map("id", c.id, "role", own == null ? -1 : own.role, "name", c.name, "icon_id", c.iconId,
						"icon_custom_id", c.customIcon, "frame_id", c.frameId, "back_id", c.backId, "level", c.level), "create_date", date(c.created),
						"frames", c.frames, "icons", c.icons, "fons", c.fons, "contacts", map("wa", c.wa, "tg", c.tg, "vb", c.vb));
			case "requestMoney":
				if (own == null || i("amount") <= 0) return map("state", 0);
				own.request += i("amount");
				return ok();
			case "acceptBet": {
				Ticket t = tickets.stream().filter(x -> x.id == i("bet_id") && active != null && x.club == active.id && x.state == -2).findFirst().orElse(null);
				if (t == null || self == null || self.role < 3) return map("state", 0);
				t.accept = 0;
				t.state = b("accepted") ? 0 : 3;
				if (t.state == 3) active.members.get(t.player).money += t.money;
				return ok();
			}
			case "requestAgentMembers":
				return active == null ? map("state", 0) : ok("members", members(active, m -> m.agent == i("user_id")));
			case "requestBets": {
				if (mine == null) return map("state", 0);
				Map<String, Object> bets = new LinkedHashMap<>();
				for (Ticket t : tickets) if (t.club == mine.id) bets.put("" + t.id, ticket(t));
				return ok("bets", bets);
			}
		}
		if (mine == null) return map("state", 0);
		Member bank = mine.members.get(p.id);
		switch (path) {
			case "sendClubMessage":
				mine.ru = s("ru");
				mine.en = s("en");
				return ok();
			case "buyBetcoin":
				if (!pay(i("amount"))) return map("state", 0);
				bank.money += i("amount") / (Integer) CONFIG.get("exchangeRateFrom") * (Integer) CONFIG.get("exchangeRateTo");
				return ok();
			case "buyLevel":
				if (!pay(i("amount"))) return map("state", 0);
				mine.level = i("level");
				return ok();
			case "setPlayerToAgent": {
				Member m = mine.members.get(i("user_id"));
				if (m == null || m.role == 4) return map("state", 0);
				m.agent = i("agent_id");
				return ok();
			}
			case "memberAction": {
				Member m = mine.members.get(i("first"));
				if (m == null || m.role == 4) return map("state", 0);
				if (i("second") < 1 || i("second") > 3) mine.members.remove(i("first"));
				else m.role = i("second");
				return ok();
			}
			case "uploadClubAvatar":
			case "buyIcon":
			case "buyFon":
			case "buyFrame":
			case "setBetMode":
			case "setBetRange":
			case "saveContacts": {
				if (bank.money < i("price")) return map("state", 0);
				bank.money -= i("price");
				int slot = i("slot");
				if (path.equals("uploadClubAvatar")) {
					images.put(mine.customIcon = ++nextId, s("file"));
					mine.iconId = 0;
				}
				if (path.equals("buyIcon")) mine.icons[(mine.iconId = slot) - 1] = 1;
				if (path.equals("buyFon")) mine.fons[(mine.backId = slot) - 1] = 1;
				if (path.equals("buyFrame")) mine.frames[(mine.frameId = slot) - 1] = 1;
				if (path.equals("setBetMode")) mine.betMode = i("mode");
				if (path.equals("setBetRange")) {
					mine.lineMin = mine.liveMin = i("min");
					mine.lineMax = mine.liveMax = i("max");
				}
				if (path.equals("saveContacts")) {
					mine.wa = s("wa");
					mine.tg = s("tg");
					mine.vb = s("vb");
				}
				return ok();
			}
			case "requestMembers": {
				String filter = s("filter").toLowerCase();
				return ok("members", members(mine, m -> (i("page") < 0 ? m.role > 0 : m.role == i("page")) && (bank.role != 2 || m.agent == p.id)).stream()
						.filter(row -> filter.isEmpty() || ("" + ((Map<?, ?>) row).get("username")).toLowerCase().contains(filter) || ("" + ((Map<?, ?>) row).get("user_id")).equals(filter))
						.collect(Collectors.toList()));
			}
			case "requestTransactions": {
				List<Object> rows = new ArrayList<>();
				for (Object[] t : mine.transactions) {
					if (s("filter").isEmpty() || ("" + t[1] + players.get((int) t[1]).name).toLowerCase().contains(s("filter").toLowerCase())) {
						rows.add(0, map("user_id", t[0], "member_id", t[1], "money", t[2], "user_name", players.get((int) t[0]).name,
								"member_name", players.get((int) t[1]).name, "timestamp", date((long) t[3])));
					}
				}
				return ok("transactions", rows.stream().skip(20L * Math.max(0, i("page") - 1)).limit(20).collect(Collectors.toList()));
			}
			case "purchase": {
				Member m = mine.members.get(i("user_id")), agent = mine.members.get(i("index"));
				if (m == null || m.role != 1 || agent == null || agent.role != 2) return map("state", 2);
				m.agent = i("index");
				return ok();
			}
			case "placeBet":
			case "repeatBet": {
				List<Integer> ids = new ArrayList<>();
				for (String id : s("users").split(" ")) ids.add(Integer.parseInt(id));
				if (ids.stream().anyMatch(id -> mine.members.get(id) == null || mine.members.get(id).role == 0)) return map("state", 2);
				double[] amounts = ids.stream().mapToDouble(id -> i("amount") == -1 ? mine.members.get(id).last : i("amount")).toArray();
				double stakes = Arrays.stream(amounts).sum(), cost = bank.role == 2 ? stakes : stakes * (Float) CONFIG.get("tax");
				if (stakes <= 0) return map("state", 2);
				if (cost > bank.money) return map("state", path.equals("placeBet") ? 3 : 0);
				bank.money -= cost - stakes;
				for (int k = 0; k < ids.size(); k++) transfer(mine, ids.get(k), amounts[k]);
				return ok();
			}
			case "sendRangeRequest":
				if (!pay(i("amount"))) return map("state", 0);
				mail(p.id, "Report " + s("from") + " - " + s("to") + (b("doubled") ? " (extended)" : "") + ": " + s("message"), mine.name, mine.id);
				return ok();
		}
		return map("state", 0);
	}

	// ---- helpers

	private String s(String key) {
		return f.getOrDefault(key, "");
	}

	private int i(String key) {
		return s(key).isEmpty() ? 0 : Integer.parseInt(s(key));
	}

	private long l(String key) {
		return s(key).isEmpty() ? 0 : Long.parseLong(s(key));
	}

	private boolean b(String key) {
		return s(key).equals("true");
	}

	private boolean spend(int coins) {
		if (p.money < coins) return false;
		p.money -= coins;
		return true;
	}

	private boolean pay(int gems) {
		if (p.gems < gems) return false;
		p.gems -= gems;
		return true;
	}

	private void transfer(Club c, int member, double amount) {
		Member m = c.members.get(member);
		m.money += amount;
		c.members.get(p.id).money -= amount;
		if (amount > 0) m.deposit += amount;
		if (amount > 0) m.last = amount;
		if (amount > 0) m.request = Math.max(0, m.request - amount);
		c.transactions.add(new Object[] {p.id, member, (int) Math.round(amount), System.currentTimeMillis()});
	}

	private void mail(int to, String text, String sender, int club) {
		Mail m = new Mail();
		m.id = ++nextId;
		m.to = to;
		m.text = text;
		m.sender = sender;
		m.fromClub = club;
		mails.add(m);
	}

	// A chat is asked for by its id, by target_id, or by a club: a club's id as chat_id is the club's
	// chat (under the club's id), which its owner and members share; a club's id as owner_id with a
	// member's id as chat_id is the chat between that member and the club's owner.
	private Chat chat() {
		int target = i("target_id");
		Club club = clubs.get(i("owner_id")), shared = clubs.get(i("chat_id"));
		if (shared != null && !shared.members.containsKey(p.id)) return null;
		if (target == 0 && club != null && club.members.containsKey(i("chat_id"))) target = p.id == club.owner ? i("chat_id") : club.owner;
		for (Chat ch : chats) {
			if (ch.id == i("chat_id") && (shared != null || ch.a == p.id || ch.b == p.id)) return ch;
			if (shared == null && (ch.a == p.id && ch.b == target || ch.b == p.id && ch.a == target)) return ch;
		}
		if (shared == null && !players.containsKey(target)) return null;
		Chat ch = new Chat();
		ch.id = shared != null ? shared.id : ++nextId;
		ch.a = shared != null ? 0 : p.id;
		ch.b = target;
		chats.add(ch);
		return ch;
	}

	private List<Club> myClubs() {
		return clubs.values().stream().filter(x -> x.members.containsKey(p.id)).collect(Collectors.toList());
	}

	private List<Object> members(Club c, java.util.function.Predicate<Member> which) {
		List<Object> rows = new ArrayList<>();
		c.members.forEach((id, m) -> {
			if (m.role == 4 || !which.test(m)) return;
			Player q = players.get(id);
			rows.add(map("user_id", id, "agent_id", m.agent, "agent_name", m.agent > 0 ? players.get(m.agent).name : "", "role", m.role, "username", q.name,
					"money", String.format(Locale.ROOT, "%.2f", m.money), "deposit", "" + (long) m.deposit, "players_count", c.members.values().stream().filter(x -> x.agent == id).count(),
					"request_money", (long) m.request, "icon_id", q.iconId, "icon_custom_id", q.customIcon, "frame_id", q.frameId,
					"bet_win", tickets.stream().filter(t -> t.player == id && t.club == c.id && t.state == 1).count(),
					"bet_lose", tickets.stream().filter(t -> t.player == id && t.club == c.id && t.state == -1).count()));
		});
		return rows;
	}

	private long count(Club c, int role) {
		return c.members.values().stream().filter(m -> m.role == role).count();
	}

	private long count(int player, int state) {
		return tickets.stream().filter(t -> t.player == player && t.club == 0 && t.state == state).count();
	}

	private int dailyDay() {
		return p.dailyTaken.equals(LocalDate.now().toString()) ? 0 : p.dailyStreak % DAILY.length + 1;
	}

	// The award groups count bets, wins and multi bets.
	private long score(Player q, int group) {
		return group == 1 ? count(q.id, 1) : tickets.stream().filter(t -> t.player == q.id && (group == 0 || t.legs.size() > 1)).count();
	}

	private int level(Player q, int group) {
		long score = score(q, group);
		return (int) Arrays.stream(AWARD_STEPS).filter(step -> score >= step).count();
	}

	private List<Object> awards(Player q) {
		List<Object> rows = new ArrayList<>();
		for (int g = 0; g < q.leveled.length; g++) {
			int level = level(q, g);
			long score = score(q, g);
			rows.add(map("id", g, "level", level, "leveled", q.leveled[g], "alert", level, "alerted", q.alerted[g],
					"score", score, "next_score", AWARD_STEPS[Math.min(level, AWARD_STEPS.length - 1)], "gift", 100 * level));
		}
		return rows;
	}

	private int place(int player) {
		if (!tourneyScores.containsKey(player)) return 0;
		return 1 + (int) tourneyScores.values().stream().filter(v -> v > tourneyScores.get(player)).count();
	}

	private int award(int player) {
		int[] awards = {5000, 3000, 2000, 1000, 500, 300, 100};
		int place = place(player), tier = (int) Arrays.stream(new int[] {1, 2, 3, 10, 25, 50, 100}).filter(last -> last < place).count();
		return tourneyEnd > System.currentTimeMillis() || place == 0 || tier == awards.length || tourneyClaimed.contains(player) ? 0 : awards[tier];
	}

	private String timer(Match m) {
		return m.live() == 1 ? "0 " + m.start + " 1 LIVE 0" : m.live() == 2 ? "0 0 0 FT 0" : "0 0 0 - 0";
	}

	private Map<String, Object> markets(Match m, String page) {
		Map<String, Object> markets = new LinkedHashMap<>();
		for (Outcome o : m.outcomes) {
			if (page.equals("TOTALS") && !o.market.startsWith("Total")) continue;
			@SuppressWarnings("unchecked")
			Map<String, Object> market = (Map<String, Object>) markets.computeIfAbsent(o.market, k -> map("type", k.equals("Result") ? "ALL_W" : k.startsWith("Total") ? "ALL_F" : "OTHER",
					"temp", k.equals("Result") ? (m.sport == 2 ? "TEMP_C2" : "TEMP_C3") : k.startsWith("Total") ? "TEMP_C2" : "TEMP_YN"));
			market.put("" + o.id, List.of(o.label, o.kf, m.live() < 2 ? 1 : 0));
		}
		return markets;
	}

	private Map<String, Object> ticket(Ticket t) {
		Map<String, Object> legs = new LinkedHashMap<>();
		for (Outcome o : t.legs) {
			Match m = o.match;
			legs.put("" + o.id, map("event_id", m.id, "sport_id", m.sport, "name", m.name1 + " - " + m.name2, "page_name", champs.get(m.champ)[1], "block_name", o.market,
					"bet_name", o.label, "score", m.score, "kf", o.kf, "state", m.live() < 2 ? 0 : o.won() ? 1 : -1, "live", m.live(), "event_time", date(m.start)));
		}
		return map("user_id", t.player, "username", players.get(t.player).name, "money", t.money, "alert", t.alert, "state", t.state, "type", t.legs.size() > 1 ? 1 : 0,
				"kf", t.kf, "timestamp", date(t.time), "accept_state", t.accept, "accept_time", t.time + ACCEPT_MS, "bets", legs);
	}

	// Settles each open ticket once all its matches have ended: a won ticket pays stake * kf.
	private void settle() {
		for (Ticket t : tickets) {
			// A bet left unanswered past its accept time stands.
			if (t.state == -2 && t.time + ACCEPT_MS < System.currentTimeMillis()) t.state = t.accept = 0;
			if (t.state != 0 || t.legs.stream().anyMatch(o -> o.match.live() < 2)) continue;
			t.state = t.legs.stream().allMatch(Outcome::won) ? 1 : -1;
			t.alert = 1;
			long win = Math.round(t.money * (double) t.kf);
			if (t.state == 1 && t.club == 0) players.get(t.player).money += win;
			if (t.state == 1 && clubs.containsKey(t.club)) clubs.get(t.club).members.get(t.player).money += win;
		}
	}

	private static String png(int seed) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(seed & 0xFFFFFF));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static String date(long millis) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("state", 1);
		m.putAll(map(kv));
		return m;
	}

	private static Map<String, Object> st(boolean done) {
		return map("state", done ? 1 : 0);
	}

	private static StringBuilder json(Object o, StringBuilder sb) {
		if (o instanceof Map) {
			sb.append('{');
			int k = 0;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) json(e.getValue(), json(e.getKey(), k++ > 0 ? sb.append(',') : sb).append(':'));
			return sb.append('}');
		}
		if (o instanceof Collection || o != null && o.getClass().isArray()) {
			Object[] items = o instanceof Collection ? ((Collection<?>) o).toArray() : new Object[Array.getLength(o)];
			for (int k = 0; !(o instanceof Collection) && k < items.length; k++) items[k] = Array.get(o, k);
			sb.append('[');
			for (int k = 0; k < items.length; k++) json(items[k], k > 0 ? sb.append(',') : sb);
			return sb.append(']');
		}
		if (o instanceof String) return sb.append('"').append(((String) o).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append('"');
		return sb.append(o);
	}
}
