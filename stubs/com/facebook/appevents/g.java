package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.f;
import com.facebook.m;

/**
 * Stand-in for the Facebook SDK's app-events logger. There is no Facebook server here: the app's
 * activation and its events are written to the device log when APP_EVENTS logging is on.
 */
public class g {
	private final String packageName;

	private g(Context context) {
		packageName = context.getPackageName();
	}

	public static void a(Application application) {
		if (f.logs(m.APP_EVENTS)) Log.d("FacebookAppEvents", "activate " + application.getPackageName());
	}

	public static g b(Context context) {
		return new g(context);
	}

	public void a(String eventName) {
		if (f.logs(m.APP_EVENTS)) Log.d("FacebookAppEvents", packageName + ": " + eventName);
	}
}
