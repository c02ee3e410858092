package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

/**
 * Stand-in for the Facebook SDK's app-events logger. There is no Facebook server here: the app's
 * activation and its events are written to the device log when APP_EVENTS logging is on.
 */
public class AppEventsLogger {
	private final String packageName;

	private AppEventsLogger(Context context) {
		packageName = context.getPackageName();
	}

	public static void activateApp(Application application) {
		if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) Log.d("FacebookAppEvents", "activate " + application.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger(context);
	}

	public void logEvent(String eventName) {
		if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) Log.d("FacebookAppEvents", packageName + ": " + eventName);
	}
}
