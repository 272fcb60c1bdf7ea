/*
 * Serves the game's ads through the Pangle SDK and reports the results to analytics and, for
 * rewarded video, back to the game's JavaScript. Each show builds a fresh request, loads the ad
 * and shows it as soon as it arrives; nothing is preloaded or kept. Every step needs the game
 * screen held in ReflectUtils.activity, and scripts for the game are posted to the engine's GL
 * thread.
 */
package com.evnelia.color.pixel.digit.ad;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evnelia.color.pixel.digit.utils.ReflectUtils;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Pangle ads: rewarded video answers JS, interstitial is served by the full-screen video.
 */
public class TTAD implements ADIml {
    /**
     * No setup is needed here, because getAD makes this class only for channels whose branch in
     * App.initAD already called TTAdSdk.init.
     */
    @Override
    public void initAD() {

    }

    @Override
    public void showVideoAD() {
        // With no game screen the call ends here, and neither JS callback fires.
        if (ReflectUtils.activity == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_TT_VIDEO_CODE_ID").build();
        TTAdSdk.getAdManager().createAdNative(ReflectUtils.activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Code and message are joined with no separator, so code 20001 with message "no
                // ad" logs "onError 20001no ad".
                MobclickAgent.onEvent(ReflectUtils.activity, "tt_video", "onError " + code + message);
                evalOnGLThread("if(window.videoErrorCallback) {window.videoErrorCallback();}");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        MobclickAgent.onEvent(ReflectUtils.activity, "tt_video", "onAdShow");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify) {
                        // The reward settles the callback, so the close that follows finds it null.
                        if (rewardVerify) {
                            evalOnGLThread("if(window.videoEndCallback) {window.videoEndCallback(true); window.videoEndCallback=null;}");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // A close with no verified reward hands the game false.
                        evalOnGLThread("if(window.videoEndCallback) {window.videoEndCallback(false); window.videoEndCallback=null;}");
                    }
                });
                ad.showRewardVideoAd(ReflectUtils.activity);
            }
        });
    }

    @Override
    public void showInterAD() {
        // The interstitial reuses the full-screen video slot, so both calls load the same ad unit.
        showFullVideoAD();
    }

    @Override
    public void showFullVideoAD() {
        if (ReflectUtils.activity == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_TT_FULL_VIDEO_CODE_ID").build();
        TTAdSdk.getAdManager().createAdNative(ReflectUtils.activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Full-screen video failures are only logged, and the game gets no callback.
                MobclickAgent.onEvent(ReflectUtils.activity, "tt_full_video", "onError " + code + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                MobclickAgent.onEvent(ReflectUtils.activity, "tt_full_video", "onFullScreenVideoAdLoad");
                ad.showFullScreenVideoAd(ReflectUtils.activity);
            }
        });
    }

    /**
     * Queues the script on the engine's GL thread, where Cocos2d-x JS must run, rather than on the
     * SDK's callback thread. The activity is checked again because it can be destroyed while an ad
     * loads.
     */
    private void evalOnGLThread(final String script) {
        if (ReflectUtils.activity != null) {
            ReflectUtils.activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }
    }
}
