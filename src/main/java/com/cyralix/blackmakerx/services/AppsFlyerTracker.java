/*
 * Sends named in-app events to AppsFlyerLib's shared instance on behalf of one activity.
 * initAppsFlyer starts the library, and each public track method fills a map of event values and
 * passes it through track.
 */
package com.cyralix.blackmakerx.services;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {
	private final Activity activity;

	public AppsFlyerTracker(Activity activity) {
		this.activity = activity;
	}

	public void initAppsFlyer() {
		AppsFlyerLib.getInstance().start(activity);
	}

	public void trackGuestLogin() {
		track("guest_login", new HashMap<>());
	}

	public void trackRegistration() {
		track("complete_registration", new HashMap<>());
	}

	/**
	 * The price is stored as a boxed double under "revenue", next to the currency code, with the
	 * SKU name as content_id.
	 */
	public void trackPurchase(String skuName, String currency, double price) {
		Map<String, Object> values = new HashMap<>();
		values.put("content_id", skuName);
		values.put("currency", currency);
		values.put("revenue", price);
		track("purchase", values);
	}

	public void trackShare(String filename) {
		Map<String, Object> values = new HashMap<>();
		values.put("content", filename);
		track("share", values);
	}

	private void track(String eventName, Map<String, Object> values) {
		AppsFlyerLib.getInstance().logEvent(activity, eventName, values);
	}
}
