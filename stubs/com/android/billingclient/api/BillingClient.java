package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app store's billing client. The store lists the products added to it, with
 * their prices, and answers every purchase unpaid: only a payment that a test's own call sets
 * with {@link #setPayment} completes one purchase of its product. Answers come on the main looper.
 */
public class BillingClient {
	public interface PriceListener {
		void onPrice(String productId, String price, String currency);
	}

	public interface PurchaseListener {
		void onPurchased(String productId, String price, String orderId, String purchaseToken, String currency, double amount);

		void onUnpaid(String productId);
	}

	private static final Map<String, String[]> prices = new HashMap<>();
	private static final Map<String, String> payments = new HashMap<>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized void addProduct(String productId, String price, String currency) {
		prices.put(productId, new String[]{price, currency});
	}

	public static synchronized void setPayment(String productId, String orderId) {
		payments.put(productId, orderId);
	}

	public void queryPrices(List<String> productIds, PriceListener listener) {
		synchronized (BillingClient.class) {
			for (String id : productIds) {
				String[] listed = prices.get(id);
				if (listed != null) main.post(() -> listener.onPrice(id, listed[0], listed[1]));
			}
		}
	}

	public void launchBillingFlow(Activity activity, String productId, PurchaseListener listener) {
		synchronized (BillingClient.class) {
			String[] listed = prices.get(productId);
			String orderId = listed == null ? null : payments.remove(productId);
			if (orderId == null) main.post(() -> listener.onUnpaid(productId));
			else main.post(() -> listener.onPurchased(productId, listed[0], orderId, UUID.randomUUID().toString(), listed[1], Double.parseDouble(listed[0])));
		}
	}
}
