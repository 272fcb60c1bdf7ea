package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

/**
 * Stand-in for the 4399 ad union's interstitial.
 */
public class AdUnionInterstitial extends AdUnionAd {
    private final OnAuInterstitialAdListener listener;

    public AdUnionInterstitial(Activity activity, String posId, OnAuInterstitialAdListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onInterstitialLoaded();
    }

    @Override
    void onFailed(String message) {
        listener.onInterstitialLoadFailed(message);
    }

    /**
     * Only the close is reported; onInterstitialClicked is never called.
     */
    @Override
    void play() {
        listener.onInterstitialClosed();
    }
}
