/*
 * Reports loads, failures and a complete video to the listener without showing one.
 */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuFullScreenVideoAdListener;

/**
 * Stand-in for the 4399 ad union's full-screen video.
 */
public class AdUnionFullScreenVideo extends AdUnionAd {
    private final OnAuFullScreenVideoAdListener listener;

    public AdUnionFullScreenVideo(Activity activity, String posId, int orientation, OnAuFullScreenVideoAdListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onVideoAdLoaded();
    }

    @Override
    void onFailed(String message) {
        listener.onVideoAdFailed(message);
    }

    @Override
    void play() {
        listener.onVideoAdShow();
        listener.onVideoAdComplete(true);
        listener.onVideoAdClosed();
    }
}
