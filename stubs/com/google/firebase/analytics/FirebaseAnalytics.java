package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Firebase Analytics: with no Firebase server here, each event goes to the device log. */
public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	private final String packageName;

	private FirebaseAnalytics(Context context) {
		packageName = context.getPackageName();
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) instance = new FirebaseAnalytics(context.getApplicationContext());
		return instance;
	}

	public void logEvent(String eventName, Bundle params) {
		Log.d("FirebaseAnalytics", packageName + ": " + eventName + " " + params);
	}
}
