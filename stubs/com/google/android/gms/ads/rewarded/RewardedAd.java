package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdMob's rewarded ad. No ad server is reachable here, so every load fails with
 * "no fill" on the main looper and no rewarded ad is ever ready to show.
 */
public abstract class RewardedAd {
	public interface LoadCallback {
		void onAdLoaded(RewardedAd ad);

		void onAdFailedToLoad(String error);
	}

	public static void load(Context context, LoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad("no fill"));
	}

	public abstract void show(Activity activity);
}
