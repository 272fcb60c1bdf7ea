package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for Pangle's ad SDK: no ad service is reached. It is its own ad manager; an ad can be
 * fetched for the app it was started for while there is a network.
 */
public class TTAdSdk {
    private static final TTAdSdk MANAGER = new TTAdSdk();

    private static Context started;

    public static void init(Context context, String appId) {
        started = context.getApplicationContext();
    }

    public static TTAdSdk getAdManager() {
        return MANAGER;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    static boolean canRequest(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return context.getApplicationContext() == started && info != null && info.isConnected();
    }
}
