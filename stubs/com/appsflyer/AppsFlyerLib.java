package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK. There is no AppsFlyer server here: once started,
 * each event is written to the device log with its values; events before start are dropped.
 */
public class AppsFlyerLib {
	private static final AppsFlyerLib instance = new AppsFlyerLib();
	private String packageName;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public synchronized void start(Context context) {
		packageName = context.getPackageName();
	}

	public synchronized void logEvent(Context context, String eventName, Map<String, Object> values) {
		if (packageName != null) Log.d("AppsFlyer", packageName + ": " + eventName + " " + values);
	}
}
