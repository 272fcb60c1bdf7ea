package com.mob4399.adunion.listener;

/**
 * Stand-in for the 4399 ad union's full-screen video callback.
 */
public interface OnAuFullScreenVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdFailed(String message);

    void onVideoAdClosed();

    void onVideoAdShow();

    void onAdVideoBarClick();

    void onVideoAdComplete(boolean complete);
}
