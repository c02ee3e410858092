/*
 * Interface through which the game reaches Android-side features: ads, billing, analytics, device
 * and version info, sharing, storage permission, push tokens and screen cutouts. AndroidLauncher
 * implements it and forwards each call to its helper objects.
 */
package com.cyralix.blackmakerx;

public interface PlatformServices {
    /**
     * In AndroidLauncher this is where billing and ads are started and the launch push data is
     * handed to the game.
     */
    void saveAndPause();
    void ensureStoragePermission(String uploadDescription);
    void setAdsVisible(boolean visible);
    void logFirebaseEvent(String eventName);
    void logEvent(String eventName);
    void logPurchase(String skuName, String dollarPrice, String currency, double price);
    void submitScore(String productId);
    void showReviewPrompt();
    boolean isReviewReady();
    String getVersionName();
    int getVersionCode();
    String getDeviceInfo();
    void shareImage(String title, String text, String filename);
    void applySafeArea();
    void fetchPushToken();
    void loginAsGuest();
    void completeRegistration();
    String getDeviceUid();
    String getDeviceName();
    void onGiftReceived();
}
