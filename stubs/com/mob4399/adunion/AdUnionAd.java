package com.mob4399.adunion;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an ad of the 4399 ad union: loaded when made, ready until shown, loaded again once
 * it has played.
 */
abstract class AdUnionAd {
    private final Activity activity;

    private final String posId;

    private boolean ready;

    AdUnionAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
        load();
    }

    private void load() {
        AdUnionSDK.post(new Runnable() {
            @Override
            public void run() {
                if (AdUnionSDK.canRequest(activity)) {
                    ready = true;
                    onLoaded();
                } else {
                    onFailed("no ad: sdk not started or network unavailable");
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        AdUnionSDK.post(new Runnable() {
            @Override
            public void run() {
                if (AdUnionSDK.canRequest(activity)) {
                    Log.i("AdUnion", AdUnionAd.this.getClass().getSimpleName() + " " + posId + " shown");
                    play();
                    load();
                } else {
                    ready = true;
                    onFailed("network unavailable");
                }
            }
        });
    }

    abstract void onLoaded();

    abstract void onFailed(String message);

    /**
     * Reports a whole placeholder ad to the listener, shown to closed.
     */
    abstract void play();
}
