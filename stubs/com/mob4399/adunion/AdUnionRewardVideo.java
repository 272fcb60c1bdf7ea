package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;

/**
 * Stand-in for the 4399 ad union's rewarded video.
 */
public class AdUnionRewardVideo extends AdUnionAd {
    private final OnAuRewardVideoAdListener listener;

    public AdUnionRewardVideo(Activity activity, String posId, OnAuRewardVideoAdListener listener) {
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

    /**
     * The whole video is reported at once; onVideoAdClicked is never called.
     */
    @Override
    void play() {
        listener.onVideoAdShow();
        listener.onVideoAdComplete();
        listener.onVideoAdClosed();
    }
}
