package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob's initialization status, handed to the listener once the SDK is initialised. */
public class InitializationStatus {
}
