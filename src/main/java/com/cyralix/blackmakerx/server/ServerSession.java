/*
 * Keeps the player's account, club, tourney, sale and gift state in memory and keeps it in step
 * with the server through app.billing callbacks. The constructor restores user id, auth token,
 * language, odds setting and a device uuid from one XOR-encoded preference string. startSession
 * then runs checkAuth, which registers or authenticates and finally calls refreshProfile.
 * refreshProfile polls the club endpoint when clubId is non-zero and the player endpoint
 * otherwise, and fills the inner Tourney and BigSale objects from the player response.
 * refreshIfDue starts the next poll once nextUpdateTime has passed and the loading flag is clear.
 * Most callbacks retry by calling their own method again when a request fails without being
 * canceled.
 */
package com.cyralix.blackmakerx.server;

import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.XorUtils;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.ldutils.SimpleDate;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerApi.ResponseStatus;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Arrays;
import java.util.UUID;

/**
 * Central holder for player account, balance, notifications, profile, club, language,
 * daily bonus, tourney, sale and gift state.
 */
public class ServerSession {
	/**
	 * Current tourney as last reported by the player endpoint. refreshProfile writes its private
	 * fields directly and calls reset when the response has no "tourney" entry.
	 */
	public class Tourney {
		private int id, type, state;
		private long endTime;
		private String title, subtitle, description;
		private int[] awards;
		private int userState, userScore, userPlace, userAward;
		private int[] userData;
		private TextureRegion boardRegion;
		/**
		 * The private constructor means only the enclosing session creates the single instance,
		 * which it then reuses for every refresh.
		 */
		private Tourney() {
			reset();
		}
		/**
		 * Puts the object in its "no tourney" state. awards gets seven zero slots so prize lookups
		 * return 0 before loadDetails replaces the array. boardRegion is left untouched, so a
		 * board chosen earlier survives a reset.
		 */
		private void reset() {
			id = 0;
			type = 0;
			title = "";
			subtitle = "";
			description = "";
			endTime = 0;
			state = 0;
			userState = 0;
			userScore = 0;
			userPlace = 0;
			userAward = 0;
			userData = new int[0];
			awards = new int[7];
		}
		public int getId() {
			return id;
		}
		public int getType() {
			return type;
		}
		public int getState() {
			return state;
		}
		public long getEndTime() {
			return endTime;
		}
		/**
		 * The added 60000 ms makes the display round up to the next minute. Example: 1 day 1 h 1
		 * min 1 s left is 90061000 ms; plus 60000 gives 90121000, so minutes is 1502, hours 25 and
		 * days 1, which fills the format with (1, 1, 2). Once more than a minute has passed since
		 * the deadline, the clamp yields (0, 0, 0).
		 */
		public String getDate() {
			if (state == 3) {
				return LocalizedStrings.endedLabel.toUpperCase();
			} else {
				long timeLeft = getEndTime() - getServerNow() + 60000;
				if (timeLeft < 0) timeLeft = 0;
				int minutes = (int) (timeLeft / 1000 / 60);
				int hours = minutes / 60;
				int days = hours / 24;
				return TextRenderer.fillPlaceholders(LocalizedStrings.timeLeftFormat, new Object[] {days, hours % 24, minutes % 60});
			}
		}
		/**
		 * Board types outside 1..3 fall back to 1, so the looked-up region name is always one of
		 * tourney_board1, tourney_board2 or tourney_board3.
		 */
		private void setBoard(int boardType) {
			int index = boardType;
			if (index < 1 || index > 3) index = 1;
			boardRegion = SocialBettingGame.findRegion("tourney_board" + index);
		}
		public TextureRegion getBoard() {
			return boardRegion;
		}
		public String getTitle() {
			return title;
		}
		public String getSubtitle() {
			return subtitle;
		}
		public String getDescription() {
			return description;
		}
		public int getPrize(int index) {
			return awards[index];
		}
		public int getStatus() {
			return userState;
		}
		public int getTotal() {
			return userScore;
		}
		public int getLevel() {
			return userPlace;
		}
		public int getAmount() {
			return userAward;
		}
		public int[] getProgress() {
			return userData;
		}
		public boolean isStarted() {
			return state > 0;
		}
		/**
		 * Returns true when the user has no entry state (userState 0) or the tourney has ended
		 * (state 3). For types 4 and 5 it also compares the two spin counters that refreshProfile
		 * stores in userData, bet at index 0 and ads at index 1.
		 */
		public boolean isPending() {
			if (userState == 0 || state == 3) {
				return true;
			} else if (type == 4 || type == 5) {
				return userData[0] == 5 || userData[1] == 4;
			}
			return false;
		}
		/**
		 * Joins tourney id and passes a progress text to billing. Only a response with state 1
		 * switches to the Tourney panel and closes the dialog. Any other result is dropped without
		 * a retry.
		 */
		public void register() {
			app.billing.joinTourney(id, (ResponseStatus status, String response) -> {
				if (status == ResponseStatus.Complete) {
					JsonValue json = app.billing.jsonReader.parse(response);
					int responseState = json.getInt("state", 0);
					if (responseState == 1) {
						app.navigationPanel.startTransition(MainMenuPanel.PanelMode.Tourney);
						app.dialogManager.dismiss();
					}
				}
			}, LocalizedStrings.tourneyJoinText);
		}
		/**
		 * Details are requested by tourney type, not id. A Complete response whose state is not 1
		 * is retried at once, and so is any other status except Canceled. There is no retry count.
		 */
		public void loadDetails() {
			app.billing.loadTourneyData(type, (ResponseStatus status, String response) -> {
				if (status == ResponseStatus.Complete) {
					JsonValue json = app.billing.jsonReader.parse(response);
					int responseState = json.getInt("state", 0);
					if (responseState == 1) {
						title = json.getString("title", "");
						subtitle = json.getString("subtitle", "");
						description = json.getString("description", "");
						// The award array is replaced by the server's, so getPrize indices must
						// stay within its length. reset allocates seven slots.
						awards = json.get("awards").asIntArray();
						// The server board value goes through setBoard, so any out-of-range number
						// still maps to a valid region.
						setBoard(json.getInt("board", 1));
					} else {
						loadDetails();
					}
				} else if (status != ResponseStatus.Canceled) {
					loadDetails();
				}
			});
		}
		/**
		 * Claims userAward for this tourney id. On success it starts a profile refresh, so the
		 * balance and tourney fields come back from the server instead of being changed locally.
		 */
		public void confirmEntry() {
			app.billing.takeTourneyAward(id, userAward, (ResponseStatus status, String response) -> {
				if (status == ResponseStatus.Complete) {
					JsonValue json = app.billing.jsonReader.parse(response);
					int responseState = json.getInt("state", 0);
					if (responseState == 1) {
						requestRefresh();
						app.dialogManager.dismiss();
					}
				}
			}, LocalizedStrings.tourneyAwardText);
		}
	}
	/**
	 * Offer state copied from the player response's "big_sale" entry. opened records whether the
	 * offer has been reported as seen, and it drives the highlight.
	 */
	public class BigSale {
		private int id, state;
		private int countAll, countLeft;
		private long endTime;
		private boolean opened;
		private String productId;
		private BigSale() {
			reset();
		}
		/**
		 * Clears only opened, endTime and state. id, the counts and productId keep their old
		 * values, but isActive turns false because state becomes 0.
		 */
		private void reset() {
			opened = false;
			endTime = 0;
			state = 0;
		}
		public int getTotal() {
			return countAll;
		}
		public int getCurrent() {
			return countLeft;
		}
		public long getEndTime() {
			return endTime;
		}
		/**
		 * Uses the same round-up-to-the-minute arithmetic as Tourney.getDate and shows the ended
		 * label for state 3.
		 */
		public String getTimeLeftText() {
			if (state == 3) {
				return LocalizedStrings.endedLabel.toUpperCase();
			} else {
				long timeLeft = getEndTime() - getServerNow() + 60000;
				if (timeLeft < 0) timeLeft = 0;
				int minutes = (int) (timeLeft / 1000 / 60);
				int hours = minutes / 60;
				int days = hours / 24;
				return TextRenderer.fillPlaceholders(LocalizedStrings.timeLeftFormat, new Object[] {days, hours % 24, minutes % 60});
			}
		}
		public boolean isHighlighted() {
			return !opened;
		}
		public boolean isActive() {
			return state > 0;
		}

		/**
		 * The early return keeps an already opened sale from being reported again. opened is set
		 * only on response state 1. A non-1 state is not retried, but a failed request other than
		 * Canceled is.
		 */
		public void load() {
			if (opened) return;
			app.billing.openBigSale((ResponseStatus status, String response) -> {
				if (status == ResponseStatus.Complete) {
					JsonValue json = app.billing.jsonReader.parse(response);
					int responseState = json.getInt("state", 0);
					if (responseState == 1) {
						opened = true;
					}
				} else if (status != ResponseStatus.Canceled) {
					load();
				}
			});
		}

		/**
		 * An ended sale (state 3) uses white, every other state uses black.
		 */
		public Color getColor() { return state == 3 ? Color.WHITE : Color.BLACK; }
	}

	/**
	 * Game object through which every network call, page, panel and dialog is reached.
	 */
	private final SocialBettingGame app;
	private int iconId, frameId, iconCustomId;
	private int clubAvatarId, clubFrameId, clubBannerId, clubCustomIconId;
	private int[] iconsOwned, framesOwned;
	private TextureRegion avatarRegion, frameRegion, bannerRegion;
	private TextureRegion clubAvatarRegion, clubFrameRegion;
	/**
	 * Club counters and alert counts. refreshProfile's club branch overwrites them and joinClub
	 * zeroes them.
	 */
	private int countNewMembers, countPlayers, countAgents, countManagers, betHint, betWait, role, reqJoin, reqMoneyPlayer, reqMoneyAgent, reqAccept, chatAlert;
	private String clubName;
	private String telegram, viber, whatsapp;
	/**
	 * joinClub sets levelDays to -1, which marks that no club refresh has filled it yet.
	 */
	private int level, levelDays, rateAppPrompts;
	public int getRole() {
		return role;
	}
	public int getAlertNumber() {
		return betWait;
	}
	public boolean hasTransactionAlert() {
		return (reqMoneyPlayer + reqMoneyAgent) > 0;
	}
	public boolean hasIncomingAlert() {
		return reqMoneyPlayer > 0;
	}
	public boolean hasOutgoingAlert() {
		return reqMoneyAgent > 0;
	}
	public boolean hasNewRequests() {
		return reqJoin > 0;
	}
	public boolean hasPendingTake() {
		return reqAccept > 0;
	}
	public int getLevel() {
		return level;
	}
	/**
	 * A levelDays of -1 is excluded, so a club that was just joined shows no warning. Example:
	 * level 2 with levelDays 7 gives true and with levelDays 8 gives false. Level 0 never warns.
	 */
	public boolean isLevelExpiring() {
		return levelDays <= 7 && levelDays != -1 && level > 0;
	}
	/**
	 * Level 0 always has access. Any other level needs levelDays above 0, so right after joinClub
	 * (levelDays -1) a club with a level above 0 reports no access until the first club refresh.
	 */
	public boolean hasAccess() {
		return level == 0 || levelDays > 0;
	}
	public int getGems() {
		return gems;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getEmail() {
		return email;
	}
	public long getCoins() {
		return money;
	}
	public double getEnergy() {
		return moneyValue;
	}
	public String getBucksText() {
		return moneyText;
	}
	public int getAlertCount() {
		return betHint;
	}
	/**
	 * Only the local copy is cleared. The next club refresh replaces betHint with the server's
	 * bet_hint.
	 */
	public void clearAlert() {
		betHint = 0;
	}
	public boolean isSuspended() {
		return suspended;
	}
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
	public boolean isVerified() {
		return verified;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public boolean isRenamed() {
		return renamed;
	}
	public void setRenamed(boolean renamed) {
		this.renamed = renamed;
	}
	// Socials
	public boolean isVkJoined() {
		return vkLinked;
	}
	public boolean isFbJoined() {
		return fbLinked;
	}
	public boolean isIgJoined() {
		return igLinked;
	}
	public boolean isTwJoined() {
		return twLinked;
	}
	// Config
	public int getDaysLeft() {
		return levelDays;
	}
	public int getMemberCount() {
		return countPlayers;
	}
	public int getRequestCount() {
		return countNewMembers;
	}
	public int getAgentCount() {
		return countAgents;
	}
	public int getSubAgentCount() {
		return countManagers;
	}
	public String getName() {
		return clubName;
	}
	public int getBetMode() {
		return limitOk;
	}
	public boolean hasBetAlert() {
		return betAlert > 0;
	}
	/**
	 * Local decrement after a notification is shown. The next refresh replaces betAlert with the
	 * server count.
	 */
	public void decreaseBetAlert() {
		betAlert--;
	}
	public boolean hasUnreadMail() {
		return mailAlert > 0;
	}
	public void decrementUnread() {
		mailAlert--;
	}
	public void decreaseReqAccept() {
		reqAccept--;
	}
	public boolean hasNewMail() {
		return chatAlert > 0;
	}
	private int lineMin, lineMax, liveMin, liveMax;
	public int getLineMin() {
		return lineMin;
	}
	public int getLineMax() {
		return lineMax;
	}
	public int getLiveMin() {
		return liveMin;
	}
	public int getLiveMax() {
		return liveMax;
	}
	/**
	 * Smallest stake across pre-match and live limits. For example, lineMin 10 and liveMin 20 give
	 * 10.
	 */
	public int getMinLimit() {
		return Math.min(getLineMin(), getLiveMin());
	}
	/**
	 * Largest of the two maximum limits. For example, lineMax 5000 and liveMax 3000 give 5000.
	 */
	public int getMaxEnergy() {
		return Math.max(getLineMax(), getLiveMax());
	}
	public int getClubId() {
		return clubId;
	}
	/**
	 * Returns the club's custom icon id, not the player's. The player's value is getIconCustomId.
	 */
	public int getAvatarId() {
		return clubCustomIconId;
	}
	public int getIconIndex() {
		return clubAvatarId;
	}
	public int getFrameIndex() {
		return clubFrameId;
	}
	public int getFonIndex() {
		return clubBannerId;
	}
	/**
	 * Returns the club avatar region, which can be replaced by a downloaded custom icon in
	 * setClubAppearance.
	 */
	public TextureRegion getAccountColor() {
		return clubAvatarRegion;
	}
	/**
	 * Returns the club frame region.
	 */
	public TextureRegion getAccountIcon() {
		return clubFrameRegion;
	}
	public TextureRegion getAvatarRegion() {
		return avatarRegion;
	}
	public TextureRegion getFrameRegion() {
		return frameRegion;
	}
	/**
	 * Returns the club banner region, which setClubAppearance also hands to app.setOverlayRegion
	 * while in a club.
	 */
	public TextureRegion getAccountBanner() {
		return bannerRegion;
	}
	public int getClubCount() {
		return clubCount;
	}
	public void setClubCount(int clubCount) {
		this.clubCount = clubCount;
	}
	public int getClubOwnerCount() {
		return clubOwnerCount;
	}
	public void setClubOwnerCount(int clubOwnerCount) {
		this.clubOwnerCount = clubOwnerCount;
	}
	/**
	 * clubId 0 means no club. This check picks the endpoint in refreshProfile, the poll interval
	 * and whether the balance methods use club money or coins.
	 */
	public boolean isInClub() {
		return clubId != 0;
	}
	public boolean isRestricted() {
		return role == 2;
	}
	/**
	 * Ownership flags hold 1 for owned. The index must lie within the array last set by setIcons.
	 */
	public boolean hasIcon(int index) {
		return iconsOwned[index] == 1;
	}
	public void unlockIcon(int index) {
		iconsOwned[index] = 1;
	}
	public boolean hasFrame(int index) {
		return framesOwned[index] == 1;
	}
	public void unlockFrame(int index) {
		framesOwned[index] = 1;
	}
	/**
	 * A null JSON gives an all-zero array, meaning nothing owned, sized from
	 * RemoteConfig.userIcons. checkAuth calls this before RemoteConfig.loadConfig, so that size
	 * comes from the config loaded earlier.
	 */
	public void setIcons(JsonValue json) {
		iconsOwned = json == null ? new int[RemoteConfig.userIcons.length] : json.asIntArray();
	}
	public void setFrames(JsonValue json) {
		framesOwned = json == null ? new int[RemoteConfig.userFrames.length] : json.asIntArray();
	}
	/**
	 * Flags are cleared first, so a null JSON or a missing key leaves that network unlinked
	 * instead of keeping an old value.
	 */
	public void setSocials(JsonValue json) {
		vkLinked = false;
		fbLinked = false;
		igLinked = false;
		twLinked = false;
		if (json == null) return;
		vkLinked = json.getInt("vk", 0) == 1;
		fbLinked = json.getInt("fb", 0) == 1;
		igLinked = json.getInt("ig", 0) == 1;
		twLinked = json.getInt("tw", 0) == 1;
	}
	/**
	 * Each contact is reset first, and the null checks after the reads keep the getters from
	 * returning null.
	 */
	public void setContacts(JsonValue json) {
		whatsapp = "";
		telegram = "";
		viber = "";
		if (json == null) return;
		whatsapp = json.getString("wa", "");
		telegram = json.getString("tg", "");
		viber = json.getString("vb", "");
		if (whatsapp == null) whatsapp = "";
		if (telegram == null) telegram = "";
		if (viber == null) viber = "";
	}
	public int getAvatarIndex() {
		return iconId;
	}
	public int getFrameId() {
		return frameId;
	}
	public int getIconCustomId() {
		return iconCustomId;
	}
	public int getDailyDay() {
		return dailyDay;
	}
	public void resetDailyDay() {
		dailyDay = 0;
	}
	public boolean isGuest() {
		return guest;
	}
	public boolean isAuthenticated() {
		return authenticated;
	}
	public boolean isDebug() {
		return debug;
	}
	public int getUserId() {
		return userId;
	}
	/**
	 * Guests see the guest account label marked with "(!)" instead of an email.
	 */
	public String getUserLabel() {
		return "" + LocalizedStrings.emailLabel + ": " + (isGuest() ? (LocalizedStrings.guestAccount + " (!)") : getEmail());
	}
	public String getPlayerLabel() {
		return "" + (isGuest() ? LocalizedStrings.guestIdLabel : LocalizedStrings.userIdLabel) + ": " + getUserId();
	}
	public String getAccountInfo() {
		return "" + LocalizedStrings.clubIdLabel + ": " + getClubId();
	}
	public String getAuthToken() {
		return authToken;
	}
	public String getUuid() {
		return uuid;
	}
	public int getLang() {
		return lang;
	}
	public SimpleDate getFirstDate() {
		return tempDate;
	}
	public void setCreateDate(SimpleDate tempDate) {
		this.tempDate = tempDate;
	}
	public SimpleDate getToday() {
		return serverDate;
	}
	/**
	 * serverDate is set only by a successful authenticate response in checkAuth, so the date
	 * getters rely on that having happened.
	 */
	public int getDay() {
		return serverDate.getDay();
	}
	public int getServerDateHour() {
		return serverDate.getHour();
	}
	public int getServerDateMinute() {
		return serverDate.getMinute();
	}
	public boolean isLogoVisible() {
		return logoVisible;
	}
	public int getRewardCount() {
		return moneyRateApp;
	}
	public String getWhatsapp() {
		return whatsapp;
	}
	public String getTelegram() {
		return telegram;
	}
	public String getViber() {
		return viber;
	}
	public int getOdd() {
		return odd;
	}
	public BigSale getBigSale() {
		return bigSale;
	}
	public Tourney getTourney() {
		return tourney;
	}
	// Timing
	public long getServerNow() {
		return TimeUtils.millis() + serverTimeOffset;
	}
	private long serverTimeOffset;
	// Club data
	private int clubId;
	private String[] descriptions;
	public String[] getDescriptions() {
		return descriptions;
	}
	/**
	 * descriptions[0] holds the "ru" text and descriptions[1] the "en" text from the club
	 * response. Language 0 prefers index 0 and the other languages prefer index 1, each falling
	 * back to the other slot when empty. Example: lang 0 with {"", "Hi"} returns "Hi".
	 */
	public String getDescription() {
		if (lang == 0) {
			return descriptions[descriptions[0].equals("") ? 1 : 0];
		} else {
			return descriptions[descriptions[1].equals("") ? 0 : 1];
		}
	}
	private boolean suspended, verified, renamed, logoVisible;
	private int userId, lang, odd, clubCount, clubOwnerCount;
	private String username, email;
	// Socials
	private boolean vkLinked, fbLinked, igLinked, twLinked;
	private String uuid, authToken;
	// Money & engagement
	private String moneyText;
	private double moneyValue;
	private int gems;
	private long money;
	private int betAlert, mailAlert;
	// Rates & bonuses
	private boolean rateApp, guest, authenticated, debug;
	private int moneyRateApp, dailyDay;
	private SimpleDate tempDate, serverDate;
	// Gift
	private boolean giftPending;
	private String giftEmail;
	private int giftAmount;
	private BigSale bigSale;
	private Tourney tourney;
	/**
	 * Number of checkAuth calls since startSession. After the fifth, checkAuth switches to
	 * fetchClientToken.
	 */
	private int loadAttempts;
	/**
	 * Set while an auth or profile request is pending, and it blocks refreshIfDue.
	 */
	private boolean loading;
	private long nextUpdateTime;
	/**
	 * Earliest time the next text-rendering report in refreshProfile may be sent.
	 */
	private long nextExcLogTime;
	/**
	 * joinClub sets it to -2 until the club response supplies lim_ok.
	 */
	private int limitOk;
	/**
	 * Action stored by openShare for sendPendingAction. 0 means none.
	 */
	private int pendingAction;
	
	/**
	 * Restores persisted identity before any network call. The stored language is published to
	 * LocalizedStrings so the first screens use it.
	 */
	public ServerSession(SocialBettingGame app) {
		this.app = app;
		this.userId = -1;
		this.iconId = -1;
		this.uuid = "";
		this.authToken = "";
		this.lang = -1;
		this.odd = 0;
		// Two slots, index 0 for the "ru" and index 1 for the "en" club description.
		this.descriptions = new String[] {"", ""};
		this.clubId = 0;
		// Passing null makes all three contacts empty strings instead of null.
		setContacts(null);
		this.bigSale = new BigSale();
		this.tourney = new Tourney();
		String prefsString = app.preferences.getString("j4dNqfU8a3", "");
		prefsString = XorUtils.decodeXor(prefsString, "j4dNqfU8a3");
		// Stored as "userId authToken lang odd uuid"
		if (!prefsString.equals("")) {
			// Fields are positional and separated by single spaces, so the order must match
			// savePrefs and neither the token nor the uuid may contain a space. A non-numeric id,
			// lang or odd field makes Integer.parseInt throw.
			String[] parts = prefsString.split(" ");
			if (parts.length > 0) this.userId = Integer.parseInt(parts[0]);
			if (parts.length > 1) this.authToken = parts[1];
			if (parts.length > 2) this.lang = Integer.parseInt(parts[2]);
			if (parts.length > 3) this.odd = Integer.parseInt(parts[3]);
			if (parts.length > 4) this.uuid = parts[4];
		}
		// -1 means no language was stored, so the device language is detected instead.
		if (lang == -1) {
			lang = LocalizedStrings.detectLanguage();
		}
		// A freshly generated uuid is saved at once, so later launches send the same value to the
		// server.
		if (uuid.equals("")) {
			uuid = UUID.randomUUID().toString();
			savePrefs();
		}
		LocalizedStrings.currentLanguage = lang;
	}

	/**
	 * Each call counts one attempt. With no stored user id it registers through login(false),
	 * which calls back into checkAuth. Otherwise it authenticates with device data and the local
	 * time in seconds, and a failed request calls checkAuth again. Example: startSession plus five
	 * failures reaches the sixth call, which goes to fetchClientToken instead.
	 */
	private void checkAuth() {
		loadAttempts++;
		loading = true;
		if (loadAttempts > 5) {
			fetchClientToken();
		} else {
			if (userId == -1) {
				login(false);
			} else {
				app.billing.authenticate(app.platform.getDeviceUid(), app.getLocaleCode(), app.platform.getDeviceName(), TimeUtils.millis() / 1000, uuid, (ResponseStatus status, String response) -> {
					if (status == ResponseStatus.Complete) {
						JsonValue json = app.billing.jsonReader.parse(response);
						int responseState = json.getInt("state", 0);
						// State 0 stops silently with loading still set, so refreshIfDue() does not
						// start a profile refresh.
						if (responseState == 0) {
							return;
						}
						// The offset is set before the dialog branches, so getServerNow is correct
						// even when the session stops at a dialog.
						setServerTime(json.getLong("server_time", 0));
						app.startRequested = true;
						if (responseState == 2) {
							app.dialogOpen = true;
							app.dialogManager.showDialog(27);
							return;
						} else if (responseState == 3) {
							app.overlayOpen = true;
							app.dialogManager.showDialog(28);
							// tech_break_end arrives in seconds and is stored in milliseconds.
							app.lastTouchTime = json.getLong("tech_break_end", 0) * 1000;
							return;
						}
						authenticated = json.getBoolean("auth");
						if (!authenticated) {
							// clearAuth stores user id 0, not -1, so a later checkAuth takes the
							// authenticate branch rather than login.
							clearAuth();
							return;
						}
						logoVisible = json.getInt("logo_visible", 0) == 1;
						if (!logoVisible) {
							// With the logo hidden, the local "freebet" folder is deleted if it
							// exists as a directory.
							FileHandle logoFolder = Gdx.files.local("freebet");
							if (logoFolder.exists() && logoFolder.isDirectory()) logoFolder.deleteDirectory();
						}
						serverDate = SimpleDate.parse(json.getString("date"));
						userId = json.getInt("user_id");
						odd = json.getInt("odd");
						lang = json.getInt("lang");
						gems = json.getInt("gems");
						money = json.getLong("money");
						email = json.getString("email");
						username = json.getString("username");
						renamed = json.getInt("renamed", 0) == 1;
						json.getInt("sessions");
						guest = json.getBoolean("guest");
						rateApp = json.getBoolean("rate_app");
						moneyRateApp = json.getInt("money_rate_app", 0);
						setClubCount(json.getInt("count_club", 0));
						setClubOwnerCount(json.getInt("count_club_owner", 0));
						setIcons(json.get("icons"));
						setFrames(json.get("frames"));
						setSocials(json.get("socials"));
						// Remote config and language are applied before savePrefs and initPages,
						// so the rebuilt pages and the persisted string use the server values.
						RemoteConfig.loadConfig(json.get("server_data"));
						LocalizedStrings.currentLanguage = lang;
						savePrefs();
						app.initPages();
						app.platform.fetchPushToken();
						// Runs after initPages, and the avatar it sets is pushed to livePage and
						// authDialog.
						setAvatarAndFrame(json.getInt("icon_id"), json.getInt("frame_id"), json.getInt("icon_custom_id"));
						app.profilePage.requestBetInfo();
						// Starts the polling cycle. From here, scheduleRefresh and refreshIfDue
						// drive the refreshes.
						refreshProfile();
					} else {
						checkAuth();
					}
				});
			}
		}
	}
	
	/**
	 * Marks the session verified only for role 1 when the server reports sessions equal to 1.
	 * Failed requests other than Canceled are retried.
	 */
	private void checkSessionState() {
		app.billing.checkSessions(getClubId(), (ResponseStatus status, String response) -> {
			if (status == ResponseStatus.Complete) {
				JsonValue json = app.billing.jsonReader.parse(response);
				int responseState = json.getInt("state", 0);
				if (responseState == 1) {
					if (role == 1 && json.getInt("sessions", 0) == 1) {
						app.session.setVerified(true);
					}
				}
			} else if (status != ResponseStatus.Canceled){
				checkSessionState();
			}
		});
	}
	
	/**
	 * Requests club data when in a club and player data otherwise. Both branches call
	 * scheduleRefresh after any Complete response, whatever its state, and retry at once on other
	 * statuses except Canceled.
	 */
	private void refreshProfile() {
		// Keeps refreshIfDue() from starting a second refresh. scheduleRefresh clears it only after a
		// Complete response, and a failure retries immediately while it stays set.
		loading = true;
		if (isInClub()) {
			app.billing.connectClub(clubId, (ResponseStatus status, String response) -> {
				if (status == ResponseStatus.Complete) {
					JsonValue json = app.billing.jsonReader.parse(response);
					int responseState = json.getInt("state", 0);
					if (responseState == 1) {
						setServerTime(json.getLong("server_time", 0));
						moneyText = json.getString("money");
						// moneyValue keeps the parsed raw string, and moneyText is then replaced
						// by its two-decimal formatting for display.
						moneyValue = Double.parseDouble(moneyText);
						moneyText = TextRenderer.formatTwoDecimals(moneyText);
						gems = json.getInt("gems");
						clubName = json.getString("name", "");
						countPlayers = json.getInt("count_players", 0);
						countNewMembers = json.getInt("count_new_members", 0);
						countAgents = json.getInt("count_agents", 0);
						countManagers = json.getInt("count_managers", 0);
						JsonValue descJson = json.get("description");
						descriptions[0] = descJson.getString("ru", "");
						descriptions[1] = descJson.getString("en", "");
						limitOk = json.getInt("lim_ok");
						JsonValue limitsJson = json.get("limits");
						JsonValue lineJson = limitsJson.get("line");
						JsonValue liveJson = limitsJson.get("live");
						lineMin = lineJson.getInt("min");
						lineMax = lineJson.getInt("max");
						liveMin = liveJson.getInt("min");
						liveMax = liveJson.getInt("max");
						betAlert = json.getInt("bet_alert", 0);
						mailAlert = json.getInt("mail_alert", 0);
						betHint = json.getInt("bet_hint", 0);
						json.getInt("update_speed", 10000);
						level = json.getInt("level", 0);
						levelDays = json.getInt("level_days", 0);
						betWait = json.getInt("bet_wait", 0);
						reqJoin = json.getInt("req_join", 0);
						reqMoneyPlayer = json.getInt("req_money_p", 0);
						reqMoneyAgent = json.getInt("req_money_a", 0);
						reqAccept = json.getInt("req_accept", 0);
						chatAlert = json.getInt("chat_alert", 0);
						setClubAppearance(json.getInt("icon_id"), json.getInt("frame_id"), json.getInt("back_id"), json.getInt("icon_custom_id"));
						int newRole = json.getInt("role");
						// A role of 0 means no role was known yet (fresh session or after
						// leaveClub), so it is adopted without running the role-change navigation.
						if (role == 0) {
							role = newRole;
						} else {
							if (newRole != role) {
								role = newRole;
								onRoleChanged();
							}
						}
					} else if (responseState == 2) {
						// Response state 2 makes the session leave the club locally, which
						// switches later polls to the player branch.
						leaveClub();
					}
					scheduleRefresh();
				} else if (status != ResponseStatus.Canceled) {
					refreshProfile();
				}
			});
		} else {
			app.billing.connectPlayer((ResponseStatus status, String response) -> {
				if (status == ResponseStatus.Complete) {
					JsonValue json = app.billing.jsonReader.parse(response);
					int responseState = json.getInt("state", 0);
					if (responseState == 1) {
						setServerTime(json.getLong("server_time", 0));
						gems = json.getInt("gems");
						money = json.getLong("money");
						debug = json.getBoolean("debug", false);
						guest = json.getBoolean("guest");
						dailyDay = json.getInt("daily_day", 0);
						json.getInt("update_speed", 10000);
						betAlert = json.getInt("bet_alert", 0);
						mailAlert = json.getInt("mail_alert", 0);
						setAvatarAndFrame(json.getInt("icon_id"), json.getInt("frame_id"), json.getInt("icon_custom_id"));
						
						// Tourney
						if (json.has("tourney")) {
							JsonValue tourneyJson = json.get("tourney");
							
							// Old id and type are kept so that changes can be detected after the
							// new values are copied in.
							int tourneyId = tourney.id, tourneyType = tourney.type;
							tourney.id = tourneyJson.getInt("id");
							tourney.type = tourneyJson.getInt("type");
							tourney.state = tourneyJson.getInt("state");
							// The server sends seconds. Stored milliseconds are compared with
							// getServerNow in getDate.
							tourney.endTime = tourneyJson.getLong("end_time", 0) * 1000;
							tourney.userState = tourneyJson.getInt("user_state", 0);
							tourney.userScore = tourneyJson.getInt("user_score", 0);
							tourney.userPlace = tourneyJson.getInt("user_place", 0);
							tourney.userAward = tourneyJson.getInt("user_award", 0);
							JsonValue userDataJson = tourneyJson.get("user_data");
							// isPending reads userData[0] and userData[1] only for types 4 and 5, so
							// those types always get two slots, zero-filled when no spin data is
							// sent.
							if (tourney.type == 4 || tourney.type == 5) {
								tourney.userData = new int[2];
								if (userDataJson != null && userDataJson.has("spins")) {
									JsonValue spinsJson = userDataJson.get("spins");
									tourney.userData[0] = spinsJson.getInt("bet", 0);
									tourney.userData[1] = spinsJson.getInt("ads", 0);
								}
							}
							// Gives a tourney a default board as soon as one is reported, before
							// loadDetails supplies the real one.
							if (tourney.getBoard() == null) {
								tourney.setBoard(1);
							}
							// Details are fetched only when the id changes, which includes the
							// first tourney after a reset, since reset sets id to 0.
							if (tourneyId != tourney.id) {
								tourney.loadDetails();
							}
							// Moves a user off the Tourney panel once the tourney state is no
							// longer 1.
							if (tourney.state != 1 && app.navigationPanel.mode == MainMenuPanel.PanelMode.Tourney) {
								app.navigationPanel.startTransition(MainMenuPanel.PanelMode.Live);
							} else if (tourney.type != tourneyType && app.navigationPanel.mode == MainMenuPanel.PanelMode.Tourney) {
								// The page puts its buttons and slot dialog on stage for the type it is shown with.
								app.tourneyPage.show();
							}
						} else {
							tourney.reset();
						}
						
						// Big sale
						if (json.has("big_sale")) {
							JsonValue salePackJson = json.get("big_sale");
							bigSale.id = salePackJson.getInt("id");
							bigSale.state = salePackJson.getInt("state");
							bigSale.countAll = salePackJson.getInt("count_all");
							bigSale.countLeft = salePackJson.getInt("count_left");
							bigSale.endTime = salePackJson.getLong("end_time", 0) * 1000;
							// The server's opened flag replaces the local one, so a sale opened on
							// another device shows as not highlighted.
							bigSale.opened = salePackJson.getBoolean("opened", false);
							bigSale.productId = salePackJson.getString("product_id");
						} else {
							bigSale.reset();
						}
						
					}
					scheduleRefresh();
				} else if (status != ResponseStatus.Canceled) {
					refreshProfile();
				}
			});
		}
		// Report text rendering failures at most once a minute
		if (TextRenderer.drawStats[2] + TextRenderer.cacheStats[2] > 0 && nextExcLogTime < TimeUtils.millis()) {
			nextExcLogTime = TimeUtils.millis() + 60000;
			// The report goes out as one string through app.verifyPurchase. The first three
			// entries of each counter array are then zeroed, so the next report counts only new
			// failures. This check runs on each refreshProfile call, whatever the network outcome.
			app.verifyPurchase("LdTextExcepts d" + Arrays.toString(TextRenderer.drawStats) + " dc" + Arrays.toString(TextRenderer.cacheStats) + " w" + Arrays.toString(TextRenderer.widthStats) + " h" + Arrays.toString(TextRenderer.heightStats));
			for (int i = 0; i < 3; i++) {
				TextRenderer.drawStats[i] = 0;
				TextRenderer.cacheStats[i] = 0;
				TextRenderer.widthStats[i] = 0;
				TextRenderer.heightStats[i] = 0;
			}
		}
		
	}
	
	/**
	 * Clears the loading flag and schedules the next poll. The interval is chosen by club
	 * membership at the moment this runs.
	 */
	private void scheduleRefresh() {
		loading = false;
		nextUpdateTime = TimeUtils.millis() + getUpdateInterval();
	}
	
	public int getUpdateInterval() {
		return isInClub() ? RemoteConfig.clubUpdateInterval : RemoteConfig.socialUpdateInterval;
	}
	
	/**
	 * Hides an open action panel before navigating, so it does not stay up over a view for the old
	 * role.
	 */
	private void onRoleChanged() {
		if (app.actionPanel.active) app.actionPanel.hidePanel();
		if (role == 1) {
			app.navigationPanel.startTransition(MainMenuPanel.PanelMode.Live);
		} else {
			// Role 1 goes to the live view. Role 0 and below leave the club. Role 2 and higher go
			// to the owner view.
			if (role < 2) {
				leaveClub();
				// leaveClub already resets bets and alerts and starts a refresh, so returning here
				// avoids doing that twice.
				return;
			}
			app.navigationPanel.startTransition(MainMenuPanel.PanelMode.Owner);
		}
		// Clears bets and the bet alert from the old role and fetches data for the new one.
		app.betsPage.reset();
		betAlert = 0;
		refreshProfile();
	}
	
	/**
	 * Asks for a separate client endpoint. On state 1 it installs the returned URL and token, then
	 * restarts via startSession, which resets the attempt count. A failed request also restarts.
	 * States other than 1, 2 and 3 end the flow.
	 */
	private void fetchClientToken() {
		app.billing.reserveConnect(app.getPlatformType(), app.platform.getDeviceUid(), (ResponseStatus status, String response) -> {
			if (status == ResponseStatus.Complete) {
				JsonValue json = app.billing.jsonReader.parse(response);
				int responseState = json.getInt("state", 0);
				setServerTime(json.getLong("server_time", 0));
				if (responseState == 1) {
					String clientUrl = json.getString("client_url");
					String clientToken = json.getString("client_token");
					app.billing.setCredentials(clientUrl, clientToken);
					startSession();
				} else if (responseState == 2) {
					app.dialogOpen = true;
					app.dialogManager.showDialog(27);
				} else if (responseState == 3) {
					app.overlayOpen = true;
					app.dialogManager.showDialog(28);
					app.lastTouchTime = json.getLong("tech_break_end", 0) * 1000;
				}
			} else {
				startSession();
			}
		});
	}
	
	/**
	 * Writes the same space-separated order the constructor parses, XOR-encodes it and flushes so
	 * it persists right away.
	 */
	public void savePrefs() {
		String prefsString = XorUtils.join(" ", userId, authToken, lang, odd, uuid);
		prefsString = XorUtils.encodeXor(prefsString, "j4dNqfU8a3");
		app.preferences.putString("j4dNqfU8a3", prefsString);
		app.preferences.flush();
	}
	
	public void clearAuth() {
		userId = 0;
		authToken = "";
		savePrefs();
	}
	
	public void setAuth(int userId, String authToken) {
		this.userId = userId;
		this.authToken = authToken;
		savePrefs();
	}
	
	/**
	 * Resets the attempt counter, so checkAuth gets five tries again before falling back to
	 * fetchClientToken.
	 */
	public void startSession() {
		loadAttempts = 0;
		checkAuth();
	}
	
	/**
	 * Does nothing while a request is pending, so polls never overlap through this path.
	 */
	public void refreshIfDue() {
		if (loading) return;
		if (nextUpdateTime < TimeUtils.millis()) {
			refreshProfile();
		}
	}
	
	public void requestRefresh() {
		refreshProfile();
	}
	
	/**
	 * Brings the next poll forward to about 100 ms from now, but it still waits for any pending
	 * request because of the loading check.
	 */
	public void refreshSoon() {
		nextUpdateTime = TimeUtils.millis() + 100;
	}
	
	// Server time offset rounded down to whole seconds
	private void setServerTime(long serverTime) {
		// A zero time, which is the default when the key is missing, clears the offset.
		if (serverTime == 0) {
			serverTimeOffset = 0;
		} else {
			// Integer division truncates toward zero. A difference of 2500 ms gives 2000, and a
			// difference of -2500 ms gives -2000.
			serverTimeOffset = (serverTime - TimeUtils.millis()) / 1000 * 1000;
		}
	}
	
	/**
	 * Registers a new account in the current language. The input processor is restored first in
	 * every outcome. With openPages set, success restarts the intro and hides the auth page, and
	 * failures are left to the caller. Without it, every outcome returns to checkAuth.
	 */
	public void login(boolean openPages) {
		app.billing.register(app.session.getLang(), (ResponseStatus status, String response) -> {
			Gdx.input.setInputProcessor(app.inputMultiplexer);
			if (status == ResponseStatus.Complete) {
				JsonValue json = app.billing.parseJson(response);
				if (json.getInt("state", 0) == 1) {
					int newUserId = json.getInt("user_id", 0);
					String token = json.getString("auth_token", "");
					if (newUserId != 0 && !token.equals("")) {
						// The gift is recorded before the credentials are stored. onPrimaryAction
						// shows it later to any account, because its email is empty.
						setRegistrationGift(json.getInt("gift", 0));
						setAuth(newUserId, token);
						if (openPages) {
							app.restartIntro();
							app.authPage.hide();
						} else {
							checkAuth();
						}
					} else if (!openPages) {
						checkAuth();
					}
				} else if (!openPages) {
					checkAuth();
				}
			} else if (!openPages) {
				checkAuth();
			}
		});
	}
	
	/**
	 * The server logout is sent without waiting for its result. Guests keep their stored id and
	 * token, so the same guest account is authenticated on the next start.
	 */
	public void logout() {
		app.billing.logout((ResponseStatus status, String response) -> {});
		authenticated = false;
		if (!isGuest()) {
			clearAuth();
		}
		app.dialogManager.deactivate(true);
		app.resetPages();
	}
	
	public void onSecondChoice() {
		logout();
		app.showSplashPage();
		// autoLogin is set after the splash page is shown.
		app.authPage.autoLogin = true;
	}

	public void addGems(int addGems) {
		gems += addGems;
	}
	
	public void addMoney(long addMoney) {
		money += addMoney;
	}
	
	/**
	 * Skips the work when nothing changed and both regions are loaded. Icon 0 with a positive
	 * custom id shows the icon_avatar_user0 region until the downloaded icon replaces
	 * avatarRegion.
	 */
	public void setAvatarAndFrame(int icon, int frame, int customIcon) {
		if (icon == iconId && frame == frameId && customIcon == iconCustomId && avatarRegion != null && frameRegion != null) {
			return;
		}
		iconId = icon;
		frameId = frame;
		iconCustomId = customIcon;
		avatarRegion = SocialBettingGame.findRegion("icon_avatar_user" + icon);
		frameRegion = SocialBettingGame.findRegion("icon_frame_user" + frame);
		app.livePage.updateUserIcon();
		app.authDialog.refreshProfile();
		if (icon == 0 && customIcon > 0) {
			app.toolbar.loadIcon(customIcon, (iconStatus, region) -> {
				if (iconStatus == ServerIconManager.LoadStatus.Complete && region != null) {
					avatarRegion = region;
					app.livePage.updateUserIcon();
					app.authDialog.refreshProfile();
				}
			});
		}
	}
	
	/**
	 * Same change check as setAvatarAndFrame, extended to the banner. The banner overlay and owner
	 * page are updated only while in a club. The icon-load callback checks membership again, since
	 * the club may have been left while the icon was loading.
	 */
	public void setClubAppearance(int avatarId, int frameId, int bannerId, int customIconId) {
		if (avatarId == clubAvatarId && frameId == clubFrameId && bannerId == clubBannerId && customIconId == clubCustomIconId
				&& clubAvatarRegion != null && clubFrameRegion != null && bannerRegion != null) {
			return;
		}
		clubBannerId = bannerId;
		clubAvatarId = avatarId;
		clubFrameId = frameId;
		clubCustomIconId = customIconId;
		bannerRegion = SocialBettingGame.findRegion("banner_club" + clubBannerId);
		clubAvatarRegion = SocialBettingGame.findRegion("icon_avatar_club" + clubAvatarId);
		clubFrameRegion = SocialBettingGame.findRegion("icon_frame_club" + clubFrameId);
		if (isInClub()) {
			app.setOverlayRegion(bannerRegion);
			app.ownerPage.updateAvatar();
		}
		app.livePage.updateUserIcon();
		if (clubAvatarId == 0 && clubCustomIconId > 0) {
			app.toolbar.loadIcon(customIconId, (iconStatus, region) -> {
				if (iconStatus == ServerIconManager.LoadStatus.Complete && region != null) {
					clubAvatarRegion = region;
					if (isInClub()) {
						app.ownerPage.updateAvatar();
					}
					app.livePage.updateUserIcon();
				}
			});
		}
	}
	
	/**
	 * Roles of 0 or less are ignored. Club data is set to placeholders and sentinel values
	 * (limitOk -2, levelDays -1) until the first club refresh replaces them.
	 */
	public void joinClub(int id, int newRole, String name, int avatarId, int frameId, int bannerId, int customIconId, int newLevel) {
		if (newRole <= 0) return;
		clubId = id;
		moneyValue = 0.0;
		moneyText = "0.00";
		role = newRole;
		clubName = name;
		level = newLevel;
		countPlayers = 0;
		countNewMembers = 0;
		countAgents = 0;
		countManagers = 0;
		descriptions[0] = LocalizedStrings.loadingText + "...";
		descriptions[1] = LocalizedStrings.loadingText + "...";
		limitOk = -2;
		betHint = 0;
		levelDays = -1;
		tempDate = null;
		chatAlert = 0;
		betWait = 0;
		reqJoin = 0;
		reqMoneyPlayer = 0;
		reqMoneyAgent = 0;
		reqAccept = 0;
		app.ownerPage.resetScroll();
		app.ownerPage.clearLists();
		setContacts(null);
		app.ownerPage.loadClubState();
		// The regions are cleared so that setClubAppearance cannot take its early return and keep
		// the previous club's images.
		bannerRegion = null;
		clubAvatarRegion = null;
		clubFrameRegion = null;
		setClubAppearance(avatarId, frameId, bannerId, customIconId);
		app.livePage.applySportOrder(true);
		app.betsPage.reset();
		betAlert = 0;
		// The refresh starts before navigation. clubId is already set, so it goes to the club
		// endpoint.
		refreshProfile();
		if (role == 1) {
			app.navigationPanel.startTransition(MainMenuPanel.PanelMode.Line);
		} else if (role >= 2) {
			app.navigationPanel.startTransition(MainMenuPanel.PanelMode.Owner);
		}
		checkSessionState();
	}
	
	/**
	 * Clears club identity, so isInClub turns false and the refresh at the end uses the player
	 * endpoint. Club money is not reset, but getBalance no longer reads it.
	 */
	public void leaveClub() {
		clubId = 0;
		role = 0;
		setContacts(null);
		clubAvatarId = -1;
		clubFrameId = 0;
		clubBannerId = 0;
		betWait = 0;
		if (app.actionPanel.active) app.actionPanel.hidePanel();
		app.ownerPage.closePanel();
		app.livePage.updateUserIcon();
		app.livePage.applySportOrder(false);
		app.navigationPanel.startTransition(MainMenuPanel.PanelMode.Club);
		app.betsPage.reset();
		betAlert = 0;
		refreshProfile();
	}
	
	/**
	 * Guests cannot open clubs. The Club panel is shown before the data loads, and joinClub
	 * ignores a role of 0 or less, so a non-member stays on that panel.
	 */
	private void openClub(int id) {
		if (guest) return;
		app.navigationPanel.startTransition(MainMenuPanel.PanelMode.Club);
		app.billing.loadClubInfo(id, (ResponseStatus status, String response) -> {
			if (status == ResponseStatus.Complete) {
				JsonValue json = app.billing.jsonReader.parse(response);
				if (json.getInt("state", 0) == 1) {
					JsonValue clubJson = json.get("club");
					int clubIconId = clubJson.getInt("icon_id");
					// The custom icon id is used only when the club has no stock icon (icon_id 0).
					// Otherwise 0 is passed.
					int customIcon = clubIconId == 0 ? clubJson.getInt("icon_custom_id", 0) : 0;
					joinClub(clubJson.getInt("id"), clubJson.getInt("role"), clubJson.getString("name"), clubIconId,
							clubJson.getInt("frame_id"), clubJson.getInt("back_id"), customIcon, clubJson.getInt("level"));
				}
			} else if (status != ResponseStatus.Canceled) {
				openClub(id);
			}
		});
	}
	
	/**
	 * Reads the first entry under "bets". Only states 1 and -1 open a dialog, and they use
	 * different dialog ids. Each nested event is logged with sport_id shifted by one and odds
	 * formatted with the current odds setting. The alert is decremented and the server is told,
	 * without waiting for a reply. Other states do nothing.
	 */
	private void showBetNotification(int betId) {
		app.billing.loadBetNotification(betId, (ResponseStatus status, String response) -> {
			if (status == ResponseStatus.Complete) {
				JsonValue json = app.billing.jsonReader.parse(response);
				if (json.getInt("state", 0) == 1) {
					JsonValue betJson = json.get("bets").child;
					int betState = betJson.getInt("state");
					if (betState == 1 || betState == -1) {
						app.dialogManager.showDialog(betJson.getInt("state") == 1 ? 8 : 9, betJson.get("bets").size, json.getInt("club_id", 0));
						app.dialogManager.setAmounts(betJson.getLong("money"), betJson.getFloat("kf"));
						for (JsonValue eventJson = betJson.get("bets").child; eventJson != null; eventJson = eventJson.next) {
							String[] dateTime = DisplayFormat.splitDateTime(eventJson.getString("event_time"));
							app.dialogManager.logBet(dateTime[1], dateTime[0], eventJson.getString("name"),
									eventJson.getString("page_name") + ". " + eventJson.getString("block_name"),
									eventJson.getString("bet_name"), DisplayFormat.formatMultiplier(eventJson.getFloat("kf"), getOdd()),
									eventJson.getInt("sport_id") + 1, eventJson.getInt("state"));
						}
						decreaseBetAlert();
						app.billing.confirmBetNotification((long) betId, (ResponseStatus confirmStatus, String confirmResponse) -> {});
					}
				}
			} else if (status != ResponseStatus.Canceled) {
				showBetNotification(betId);
			}
		});
	}
	
	/**
	 * A pending gift takes priority over the launch source. It is shown when it has no email or
	 * the email matches the current account, then cleared so it appears once. Otherwise the app's
	 * launch source and argument choose the follow-up.
	 */
	public void onPrimaryAction() {
		if (giftPending && giftAmount > 0 && (giftEmail.equals(email) || giftEmail.equals(""))) {
			app.dialogManager.showGiftDialog(0, giftAmount);
			giftPending = false;
			giftAmount = 0;
		} else {
			if (app.launchSource == SocialBettingGame.LaunchSource.Bet && app.launchArgument > 0) {
				showBetNotification(app.launchArgument);
				return;
			}
			if (app.launchSource == SocialBettingGame.LaunchSource.Daily && getDailyDay() > 0) {
				app.dialogManager.showDialog(11);
			} else if (app.launchSource == SocialBettingGame.LaunchSource.Mail) {
				app.navigationPanel.startTransition(MainMenuPanel.PanelMode.Mail);
			} else if (app.launchSource == SocialBettingGame.LaunchSource.Club) {
				openClub(app.launchArgument);
			}
		}
	}
	
	/**
	 * An empty gift email means the gift is not tied to a particular account.
	 */
	private void setRegistrationGift(int giftAmount) {
		app.platform.completeRegistration();
		giftPending = true;
		giftEmail = "";
		this.giftAmount = giftAmount;
	}
	
	/**
	 * Stores a gift tied to giftEmail. onPrimaryAction shows it only to that account.
	 */
	public void saveLogin(String giftEmail, int giftAmount) {
		app.platform.onGiftReceived();
		giftPending = true;
		this.giftEmail = giftEmail;
		this.giftAmount = giftAmount;
	}
	
	/**
	 * Local language changes only after the server confirms. A Failed status retries, while other
	 * non-Complete statuses drop the change. Tourney texts are fetched again after the switch.
	 */
	public void changeLanguage(int newLang) {
		if (newLang == lang) return;
		app.billing.setLanguage(newLang, (ResponseStatus status, String response) -> {
			if (status == ResponseStatus.Complete) {
				lang = newLang;
				LocalizedStrings.currentLanguage = newLang;
				app.initPages();
				app.navigationPanel.changeMode(app.navigationPanel.mode);
				app.dialogManager.showDialog(15);
				app.dialogManager.refresh();
				if (tourney.isStarted()) {
					tourney.loadDetails();
				}
				savePrefs();
			} else if (status == ResponseStatus.Failed) {
				changeLanguage(newLang);
			}
		}, LocalizedStrings.loadingText);
	}
	
	/**
	 * Same confirm-then-apply flow as changeLanguage. Redrawing the current mode makes displayed
	 * odds use the new setting.
	 */
	public void changeOdd(int newOdd) {
		if (newOdd == odd) return;
		app.billing.setOdd(newOdd, (ResponseStatus status, String response) -> {
			if (status == ResponseStatus.Complete) {
				odd = newOdd;
				app.navigationPanel.changeMode(app.navigationPanel.mode);
				savePrefs();
			} else if (status == ResponseStatus.Failed) {
				changeOdd(newOdd);
			}
		}, LocalizedStrings.loadingText);
	}
	
	/**
	 * The stored action is later sent by sendPendingAction.
	 */
	public void openShare(int pendingAction) {
		this.pendingAction = pendingAction;
		app.platform.showReviewPrompt();
	}
	
	/**
	 * The action is cleared only after a state-1 response. The callback reads the field again, so
	 * an openShare call made meanwhile changes which follow-up runs.
	 */
	public void sendPendingAction() {
		int action = pendingAction;
		if (action == 0) return;
		app.billing.sendPendingAction(action, SocialBettingGame.currentRewardId, (ResponseStatus status, String response) -> {
			if (status == ResponseStatus.Complete) {
				if (app.billing.parseJson(response).getInt("state", 0) == 1) {
					if (pendingAction == 1) {
						app.dialogManager.showDialog(40, new int[] {SocialBettingGame.currentRewardId});
					} else if (pendingAction == 2) {
						refreshSoon();
					}
					pendingAction = 0;
				}
			} else if (status != ResponseStatus.Canceled) {
				sendPendingAction();
			}
		}, LocalizedStrings.loadingText);
	}
	
	/**
	 * On success it closes the dialog and refreshes so the reward shows up in the balance.
	 */
	public void claimReward() {
		app.billing.claimReward(SocialBettingGame.currentRewardId, (ResponseStatus status, String response) -> {
			if (status == ResponseStatus.Complete) {
				if (app.billing.parseJson(response).getInt("state", 0) == 1) {
					app.dialogManager.dismiss();
					requestRefresh();
				}
			} else if (status != ResponseStatus.Canceled) {
				claimReward();
			}
		}, LocalizedStrings.loadingText);
	}
	
	/**
	 * Retries both on a non-1 state and on failed requests other than Canceled.
	 */
	public void reportEvent(int eventId) {
		app.billing.reportEvent(eventId, (ResponseStatus status, String response) -> {
			if (status == ResponseStatus.Complete) {
				if (app.billing.jsonReader.parse(response).getInt("state", 0) != 1) {
					reportEvent(eventId);
				}
			} else if (status != ResponseStatus.Canceled) {
				reportEvent(eventId);
			}
		});
	}
	
	/**
	 * Sent without waiting for or handling a response.
	 */
	public void sendEvent(String text) {
		app.billing.sendMessage(text, (ResponseStatus status, String response) -> {});
	}
	
	/**
	 * Uses an exact match, so the dialog can appear only on the third close for this session
	 * object, and only when checkAuth reported rate_app.
	 */
	public void onPromptClosed() {
		rateAppPrompts++;
		if (rateAppPrompts == 3 && rateApp) app.dialogManager.showDialog(30);
	}

	// In a club the balance is the club money, outside it the coins.
	public int getBalance() { return (int) (isInClub() ? moneyValue : money); }
	/**
	 * Changes only the local value. moneyText stays stale until the next club refresh rewrites it.
	 */
	public void addBalance(int amount) { if (isInClub()) moneyValue += amount; else money += amount; }
	/**
	 * Also true for roles above 2, while isRestricted matches role 2 only.
	 */
	public boolean isClubMember() { return role >= 2; }
	public int getMonth() { return serverDate.getMonth(); }
	public int getYear() { return serverDate.getYear(); }

}
