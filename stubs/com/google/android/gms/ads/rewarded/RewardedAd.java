package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdMob's rewarded ad. No ad server is reachable here, so every load fills at once
 * on the main looper, and a shown ad reports on the main looper that it was watched to the end.
 */
public class RewardedAd {
	public interface LoadCallback {
		void onAdLoaded(RewardedAd ad);
	}

	public interface OnUserEarnedRewardListener {
		void onUserEarnedReward();
	}

	public static void load(Context context, LoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		new Handler(Looper.getMainLooper()).post(listener::onUserEarnedReward);
	}
}
