/*
 * Shows ads through MetaAdApi on two paths: a rewarded video, whose result goes to the Cocos2d-x
 * JavaScript layer, and a full-screen video, whose events are only logged. Each SDK callback logs
 * a MobclickAgent event. Rewarded outcomes are sent by evaluating a script on the GL thread
 * through Cocos2dxJavascriptJavaBridge. The full-screen path shares lastFullVideoTime with its own
 * onAdShow callback, which sets it. initAD and showInterAD do nothing.
 */
package com.evnelia.color.pixel.digit.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.utils.ReflectUtils;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class M233AD implements ADIml {

    /**
     * Time in milliseconds of the last full-screen video that actually showed. It is zero until
     * then, so the first call is never throttled.
     */
    private long lastFullVideoTime = 0;

    @Override
    public void showVideoAD() {
        // Without an activity no ad is requested and no JS callback fires, so the game's pending
        // window.videoEndCallback stays set.
        if (ReflectUtils.activity != null) {
            MetaAdApi.get().showVideoAd(999124700, new IAdCallback.IVideoIAdCallback() {
                @Override
                public void onAdShow() {
                    MobclickAgent.onEvent(ReflectUtils.activity, "m233_video", "onVideoShow");
                }

                @Override
                public void onAdShowFailed(int i, String s) {
                    // A failure with exactly this message re-runs the app-level ad init. The
                    // current request is not retried.
                    if ("uninitialized verification".equals(s)) {
                        App.getApp().initAD();
                    }
                    if(ReflectUtils.activity!=null){
                        // When the device is online, the failure is reported to JS as a completed
                        // view (true), so the game proceeds as if rewarded. When it is offline,
                        // videoErrorCallback is called instead.
                        if(isNetConnected(ReflectUtils.activity)){
                            MobclickAgent.onEvent(ReflectUtils.activity, "m233_video", "success onVideoShowFail："+s+i);
                            ReflectUtils.activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The script clears window.videoEndCallback after calling it,
                                    // so a later callback for the same request finds nothing and
                                    // does nothing.
                                    Cocos2dxJavascriptJavaBridge.evalString("if(window.videoEndCallback) {window.videoEndCallback(true); window.videoEndCallback=null;}");
                                }
                            });
                        } else{
                            MobclickAgent.onEvent(ReflectUtils.activity, "m233_video", "error onVideoShowFail："+s+i);
                            ReflectUtils.activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("if(window.videoErrorCallback) {window.videoErrorCallback();}");
                                }
                            });
                        }
                    }
                }

                // Closing is not reported to JS; the reward or skip callbacks are what resolve the
                // game's pending callback.
                @Override
                public void onAdClose() {

                }

                @Override
                public void onAdClose(Boolean aBoolean) {

                }

                @Override
                public void onAdClick() {
                    MobclickAgent.onEvent(ReflectUtils.activity, "m233_video", "onVideoClick");
                }

                @Override
                public void onAdClickSkip() {
                    MobclickAgent.onEvent(ReflectUtils.activity, "m233_video", "onVideoShowSkip");
                    if(ReflectUtils.activity!=null){
                        ReflectUtils.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // A skip resolves the callback with false, meaning no reward.
                                Cocos2dxJavascriptJavaBridge.evalString("if(window.videoEndCallback) {window.videoEndCallback(false); window.videoEndCallback=null;}");
                            }
                        });
                    }
                }

                @Override
                public void onAdReward() {
                    MobclickAgent.onEvent(ReflectUtils.activity, "m233_video", "onVideoReward");
                    if(ReflectUtils.activity!=null){
                        ReflectUtils.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("if(window.videoEndCallback) {window.videoEndCallback(true); window.videoEndCallback=null;}");
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void initAD() {

    }

    @Override
    public void showInterAD() {

    }

    @Override
    public void showFullVideoAD() {
        // When ReflectUtils.isTest() is true, calls within 3*60*1000 = 180000 ms of the last shown
        // full video return without a request. For example, after a show at t=0, a call at
        // t=120000 is dropped and one at t=180000 proceeds.
        if(ReflectUtils.isTest() && System.currentTimeMillis()-lastFullVideoTime<3*60*1000){
            return;
        }
        if (ReflectUtils.activity != null) {
            MetaAdApi.get().showVideoAd(999000001, new IAdCallback.IVideoIAdCallback() {
                @Override
                public void onAdShow() {
                    MobclickAgent.onEvent(ReflectUtils.activity, "m233_full_video", "onVideoShow");
                    // The timestamp is set when the ad shows, not when it is requested, so failed
                    // requests do not start the cooldown.
                    lastFullVideoTime = System.currentTimeMillis();
                }

                @Override
                public void onAdShowFailed(int i, String s) {
                    if ("uninitialized verification".equals(s)) {
                        App.getApp().initAD();
                    }
                    // The event value is the error code followed by the message. The full-screen
                    // path never calls into JS.
                    MobclickAgent.onEvent(ReflectUtils.activity, "m233_full_video", i+s);
                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onAdClose(Boolean aBoolean) {

                }

                @Override
                public void onAdClick() {
                    MobclickAgent.onEvent(ReflectUtils.activity, "m233_full_video", "onVideoClick");
                }

                @Override
                public void onAdClickSkip() {
                    MobclickAgent.onEvent(ReflectUtils.activity, "m233_full_video", "onVideoShowSkip");
                }

                @Override
                public void onAdReward() {
                    MobclickAgent.onEvent(ReflectUtils.activity, "m233_full_video", "onVideoReward");
                }
            });
        }
    }

    //检测网络连接
    private boolean isNetConnected(Context context) {
        // Returns true only when there is an active network that reports isConnected and whose
        // state is CONNECTED. A null ConnectivityManager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
