package com.cyralix.blackmakerx.services;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdsManager {
	private final Activity activity;
	private final SocialBettingGame game;
	private final AdView banner;
	private RewardedAd rewardedAd;

	/**
	 * The banner sits at the bottom of the root layout, above the game view.
	 */
	public AdsManager(Activity activity, SocialBettingGame game, RelativeLayout rootLayout) {
		this.activity = activity;
		this.game = game;
		banner = new AdView(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(banner, params);
	}

	public void initAds(boolean bannerVisible) {
		setBannerVisible(bannerVisible);
		loadRewardedAd();
	}

	public void setBannerVisible(boolean visible) {
		banner.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean isRewardedReady() {
		return rewardedAd != null;
	}

	/**
	 * Shown on the UI thread; its earned reward goes to the game's render thread as the session's
	 * pending action. A shown ad is used up; with none ready, another is requested instead.
	 */
	public void showRewardedAd() {
		activity.runOnUiThread(() -> {
			if (rewardedAd != null) {
				rewardedAd.show(activity, () -> Gdx.app.postRunnable(() -> game.session.sendPendingAction()));
				rewardedAd = null;
			}
			loadRewardedAd();
		});
	}

	private void loadRewardedAd() {
		RewardedAd.load(activity, ad -> rewardedAd = ad);
	}
}
