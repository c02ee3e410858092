package com.cyralix.blackmakerx.services;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.cyralix.blackmakerx.SocialBettingGame;

import java.util.Arrays;

public class BillingManager {
	private final Activity activity;
	private final SocialBettingGame game;
	private final BillingClient client = new BillingClient();

	public BillingManager(Activity activity, SocialBettingGame game) {
		this.activity = activity;
		this.game = game;
	}

	/**
	 * The store's prices replace the defaults shown in the shop.
	 */
	public void initBilling() {
		client.queryPrices(Arrays.asList(SocialBettingGame.productIds), game::updatePrice);
	}

	/**
	 * Only a paid purchase reaches the game; an unpaid one leaves everything as it was.
	 */
	public void purchase(String productId) {
		client.launchBillingFlow(activity, productId, new BillingClient.PurchaseListener() {
			@Override
			public void onPurchased(String productId, String price, String orderId, String purchaseToken, String currency, double amount) {
				game.purchaseProduct(productId, price, orderId, purchaseToken, currency, amount);
			}

			@Override
			public void onUnpaid(String productId) {
			}
		});
	}
}
