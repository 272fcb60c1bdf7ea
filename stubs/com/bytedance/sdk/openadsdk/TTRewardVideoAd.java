package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Pangle's rewarded video: shown once, it plays through on the main looper: shown,
 * reward verified, closed.
 */
public class TTRewardVideoAd {
    private final String codeId;

    private RewardAdInteractionListener listener;

    private boolean shown;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardVerify(boolean rewardVerify);

        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        // The activity is ignored and no video screen opens, unlike the real SDK; show, reward and
        // close arrive back to back in one main-looper task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("TTAdSdk", "reward video " + codeId + " shown");
                listener.onAdShow();
                listener.onRewardVerify(true);
                listener.onAdClose();
            }
        });
    }
}
