package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for AdMob's entry point: initialises once and tells the listener on the main looper. */
public class MobileAds {
	private static InitializationStatus status;

	public static synchronized void initialize(Context context, OnInitializationCompleteListener listener) {
		if (status == null) status = new InitializationStatus();
		InitializationStatus done = status;
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(done));
	}
}
