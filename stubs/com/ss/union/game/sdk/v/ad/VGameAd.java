package com.ss.union.game.sdk.v.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ss.union.game.sdk.v.ad.callback.IAdListener;

/**
 * Stand-in for Momoyu's VGame ad service: no ad service is reached. An ad plays through on the
 * main looper; before init, while another ad plays (402) or without a network it fails.
 */
public class VGameAd {
    private static VGameAd service = new VGameAd(null);

    private final Context context;

    private boolean showing;

    private VGameAd(Context context) {
        this.context = context;
    }

    /**
     * Starts the service for the app; a second call for the same app changes nothing.
     */
    public static void init(Context context) {
        if (service.context != context.getApplicationContext()) {
            service = new VGameAd(context.getApplicationContext());
        }
    }

    public static VGameAd getAdService() {
        return service;
    }

    public void showAd(final int requestCode, final String scene, final int count, final int adType, final String extra, final IAdListener listener) {
        final int error;
        if (context == null) {
            error = 401;
        } else if (showing) {
            error = 402;
        } else if (!isOnline()) {
            error = 403;
        } else {
            error = 0;
            showing = true;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    listener.onError(error, error == 402 ? "an ad is playing" : "no ad: sdk not started or network unavailable");
                    return;
                }
                Log.i("VGameAd", "ad type " + adType + " for " + scene + " shown");
                showing = false;
                listener.onSuccess(requestCode, scene, count, adType, extra);
            }
        });
    }

    private boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
