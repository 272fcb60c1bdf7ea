package com.mob4399.adunion;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.mob4399.adunion.listener.OnAuInitListener;

/**
 * Stand-in for the 4399 ad union SDK: no ad service is reached. Init succeeds when there is a
 * network; the ads then play placeholders on the main looper.
 */
public class AdUnionSDK {
    private static Context started;

    public static void init(final Context context, String appId, final OnAuInitListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (isOnline(context)) {
                    started = context.getApplicationContext();
                    listener.onSucceed();
                } else {
                    listener.onFailed("network unavailable");
                }
            }
        });
    }

    /**
     * Whether an ad can be fetched for this context: the SDK was started for its app and there is
     * a network.
     */
    static boolean canRequest(Context context) {
        return context != null && context.getApplicationContext() == started && isOnline(context);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
