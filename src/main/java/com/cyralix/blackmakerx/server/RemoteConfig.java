package com.cyralix.blackmakerx.server;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.cyralix.blackmakerx.SocialBettingGame;

/**
 * Settings the server sends as "server_data" when the session authenticates: links, refresh
 * intervals in milliseconds, prices and level tables. Each JSON key is the name of its field.
 */
public class RemoteConfig {
	public static String playStoreUrl = "", appStoreUrl = "", androidLink = "", iosLink = "", privacyPolicyUrl = "";
	public static String firstLinkUrl = "", secondLinkUrl = "", vkUrl = "", facebookUrl = "", instagramUrl = "", twitterUrl = "";
	public static int socialUpdateInterval = 10000, socialSportInterval = 60000, socialChampInterval = 60000, socialLiveInterval = 5000, socialLineInterval = 30000;
	public static int clubUpdateInterval = 10000, clubSportInterval = 60000, clubChampInterval = 60000, clubLiveInterval = 5000, clubLineInterval = 30000;
	public static int failedDelay = 3000;
	public static int userCustomIcon, avatarCost, clubFrames, contact;
	public static int[] userIcons = new int[10], userFrames = new int[10];
	public static int[] levelPrices = new int[8], memberLevels = new int[8], adminLevels = new int[8];
	public static int[] reportLevels = new int[8], reportVbLevels = new int[8];
	public static Float tax = 1f, taxAgent = 1f;

	public static void loadConfig(JsonValue data) {
		// The game's own config statics (prices, bet limits, slot amounts) come by name too.
		for (Class<?> owner : new Class<?>[] {RemoteConfig.class, SocialBettingGame.class}) for (Field field : owner.getFields()) {
			JsonValue value = data.get(field.getName());
			if (value == null || !Modifier.isStatic(field.getModifiers())) continue;
			Class<?> type = field.getType();
			try {
				field.set(null, type == int.class ? value.asInt() : type == int[].class ? value.asIntArray() : type == Float.class ? value.asFloat() : value.asString());
			} catch (IllegalAccessException e) {
				throw new GdxRuntimeException(e);
			}
		}
	}
}
