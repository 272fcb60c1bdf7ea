package com.mob4399.adunion.listener;

/**
 * Stand-in for the 4399 ad union's splash callback.
 */
public interface OnAuSplashAdListener {
    void onSplashExposure();

    void onSplashDismissed();

    void onSplashLoadFailed(String errCode);

    void onSplashClicked();
}
