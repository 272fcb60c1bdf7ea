package com.ss.union.game.sdk.v.ad.callback;

/**
 * Stand-in for Momoyu's ad callback.
 */
public interface IAdListener {
    void onSuccess(int requestCode, String scene, int count, int adType, String extra);

    void onError(int code, String message);
}
