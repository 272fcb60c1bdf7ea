package com.meta.android.mpg.cm.api;

/**
 * Stand-in for 233's ad callbacks.
 */
public interface IAdCallback {
    interface IVideoIAdCallback {
        void onAdShow();

        void onAdShowFailed(int code, String message);

        void onAdClose();

        void onAdClose(Boolean rewarded);

        void onAdClick();

        void onAdClickSkip();

        void onAdReward();
    }
}
