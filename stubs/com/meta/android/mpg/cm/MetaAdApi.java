package com.meta.android.mpg.cm;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.cm.api.IAdCallback;

/**
 * Stand-in for 233's ad SDK: no ad service is reached. A video asked for before init or without a
 * network fails; otherwise it plays through on the main looper: shown, rewarded, closed.
 */
public class MetaAdApi {
    private static final MetaAdApi INSTANCE = new MetaAdApi();

    private Application app;

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void init(Application app, String appKey) {
        this.app = app;
    }

    public void showVideoAd(int posId, final IAdCallback.IVideoIAdCallback callback) {
        final Application started = app;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started == null) {
                    callback.onAdShowFailed(1001, "uninitialized verification");
                } else if (!isOnline(started)) {
                    callback.onAdShowFailed(1002, "network unavailable");
                } else {
                    callback.onAdShow();
                    callback.onAdReward();
                    callback.onAdClose();
                }
            }
        });
    }

    private static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
