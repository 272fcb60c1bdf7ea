package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Pangle's ad loader: each load answers on the main looper, with a placeholder ad, or
 * with an error before init or without a network.
 */
public class TTAdNative {
    private static final int NO_AD = 20001;

    private static final String NO_AD_MESSAGE = "no ad: sdk not started or network unavailable";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface LoadListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends LoadListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends LoadListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends LoadListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    /**
     * The AdSlot and the timeout are ignored, so onTimeout is never called, unlike the real SDK,
     * which reports onTimeout when a splash load runs past the timeout.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        load(listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        load(listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot.codeId));
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        load(listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(adSlot.codeId));
            }
        });
    }

    private void load(final LoadListener listener, final Runnable onLoad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.canRequest(context)) {
                    onLoad.run();
                } else {
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                }
            }
        });
    }
}
