/*
 * Wraps AdUnion rewarded-video, interstitial and full-screen video objects, which initAD creates
 * lazily and keeps in fields for reuse. Nothing is created while App.getADInit() is false.
 * showVideoAD runs on the UI thread and shows the rewarded ad if it is ready; otherwise it waits
 * one second once, then shows it or sends videoErrorCallback to JS. Rewarded results reach JS
 * through the listener's videoEndCallback script on the GL thread. showInterAD is routed to the
 * full-screen path, which shows or drops the ad silently.
 */
package com.evnelia.color.pixel.digit.ad;

import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.utils.ReflectUtils;
import com.mob4399.adunion.AdUnionFullScreenVideo;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionRewardVideo;
import com.mob4399.adunion.listener.OnAuFullScreenVideoAdListener;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class M4399AD implements ADIml {
    /**
     * Created once by initAD and then reused. It stays null if its constructor threw, and
     * showVideoAD treats that like an ad that is not loaded.
     */
    private AdUnionRewardVideo adUnionVideo = null;
    private AdUnionInterstitial adUnionInterstitial = null;
    @Override
    public void initAD() {
        // Every creation step waits until App reports the ad SDK as initialised, so calls made
        // before then leave all three fields null.
        if(!App.getApp().getADInit()){
            return;
        }
        // The null checks make repeated initAD calls keep the existing objects and listeners
        // rather than replacing them.
        if(adUnionVideo==null){
            try {
                adUnionVideo = new AdUnionRewardVideo(ReflectUtils.activity, "13337", new OnAuRewardVideoAdListener() {
                    @Override
                    public void onVideoAdLoaded() {

                    }

                    @Override
                    public void onVideoAdFailed(String s) {
                        // A load failure logs its message and tells JS to run its error callback.
                        // Scripts are evaluated on the GL thread, where the Cocos2d-x bridge runs
                        // them.
                        MobclickAgent.onEvent(ReflectUtils.activity, "VideoAdFailed", s);
                        if(ReflectUtils.activity!=null){
                            ReflectUtils.activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("if(window.videoErrorCallback) {window.videoErrorCallback();}");
                                }
                            });
                        }
                    }

                    @Override
                    public void onVideoAdShow() {
                        MobclickAgent.onEvent(ReflectUtils.activity, "m4399_video", "onVideoAdShow");
                    }

                    @Override
                    public void onVideoAdClicked() {
                        MobclickAgent.onEvent(ReflectUtils.activity, "m4399_video", "onVideoAdClicked");

                    }

                    @Override
                    public void onVideoAdComplete() {
                        if(ReflectUtils.activity!=null){
                            ReflectUtils.activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A completed view resolves the callback with true and clears
                                    // it.
                                    Cocos2dxJavascriptJavaBridge.evalString("if(window.videoEndCallback) {window.videoEndCallback(true); window.videoEndCallback=null;}");
                                }
                            });
                        }
                        MobclickAgent.onEvent(ReflectUtils.activity, "m4399_video", "onVideoAdComplete");
                    }

                    @Override
                    public void onVideoAdClosed() {
                        // When completion ran first, window.videoEndCallback is already null and
                        // this does nothing. A close without completion resolves the callback with
                        // false, meaning no reward.
                        if(ReflectUtils.activity!=null){
                            ReflectUtils.activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("if(window.videoEndCallback) {window.videoEndCallback(false); window.videoEndCallback=null;}");
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
        if(adUnionInterstitial==null){
            try {
                adUnionInterstitial = new AdUnionInterstitial(ReflectUtils.activity, "13336", new OnAuInterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded() {
                        MobclickAgent.onEvent(ReflectUtils.activity, "m4399_inter", "onInterstitialLoaded");
                    }

                    @Override
                    public void onInterstitialLoadFailed(String s) {

                    }

                    @Override
                    public void onInterstitialClicked() {
                        MobclickAgent.onEvent(ReflectUtils.activity, "m4399_inter", "onInterstitialClicked");
                    }

                    @Override
                    public void onInterstitialClosed() {
                        MobclickAgent.onEvent(ReflectUtils.activity, "m4399_inter", "onInterstitialClosed");
                    }
                });
            } catch (Exception e) {

            }
        }
        // Unlike the two objects above, this constructor is not inside a try. When initAD is
        // called from showFullVideoAD, that method's try block catches a throw.
        if(adUnionFullScreenVideo==null){
            adUnionFullScreenVideo = new AdUnionFullScreenVideo(ReflectUtils.activity,
                    "21935", 1,
                    new OnAuFullScreenVideoAdListener() {
                        // None of the full-screen listener events are logged or reported to JS.
                        @Override
                        public void onVideoAdLoaded() {

                        }

                        @Override
                        public void onVideoAdFailed(String s) {

                        }

                        @Override
                        public void onVideoAdClosed() {

                        }

                        @Override
                        public void onVideoAdShow() {

                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onVideoAdComplete(boolean b) {

                        }
                    });
        }
    }

    @Override
    public void showInterAD() {
        // Interstitial requests are served by the full-screen video path, including its one-second
        // readiness wait.
        showFullVideoAD();
    }

    @Override
    public void showVideoAD() {
        // All readiness checks and show calls run on the UI thread. The result reaches JS later,
        // through either the listener or the error script.
        ReflectUtils.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the SDK is not initialised, JS gets the error callback at once instead of
                // waiting for a load.
                if(!App.getApp().getADInit()){
                    if(ReflectUtils.activity!=null){
                        ReflectUtils.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("if(window.videoErrorCallback) {window.videoErrorCallback();}");
                            }
                        });
                    }
                    return;
                }
                // After a first-time init the ad gets one second to load. A constructor that threw
                // in initAD leaves adUnionVideo null, and JS then gets the error callback.
                if(adUnionVideo==null) {
                    initAD();
                    ReflectUtils.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(adUnionVideo!=null&&adUnionVideo.isReady()) {
                                adUnionVideo.show();
                            } else{
                                ReflectUtils.activity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString("if(window.videoErrorCallback) {window.videoErrorCallback();}");
                                    }
                                });
                            }
                        }
                    }, 1000);
                } else {
                    // An existing ad that is not ready gets exactly one more check after 1000 ms.
                    // If it is still loading after that second, JS gets the error callback and
                    // there is no further retry.
                    if(adUnionVideo.isReady()) {
                        adUnionVideo.show();
                    } else{
                        ReflectUtils.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // No null check is needed here: this branch runs only when the
                                // field is non-null, and nothing in the class sets it back to
                                // null.
                                if(adUnionVideo.isReady()) {
                                    adUnionVideo.show();
                                } else{
                                    ReflectUtils.activity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("if(window.videoErrorCallback) {window.videoErrorCallback();}");
                                        }
                                    });
                                }
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * The full-screen video object, created by initAD and reused. Unlike the other two fields it
     * is package-private.
     */
    AdUnionFullScreenVideo adUnionFullScreenVideo;

    @Override
    public void showFullVideoAD() {
        // When the SDK is not initialised, this returns silently and sends no JS notification,
        // unlike showVideoAD.
        if(!App.getApp().getADInit()){
            return;
        }
        // The try catches exceptions from initAD, isReady and show during this call. It does not
        // cover the delayed runnables, which run later on the UI thread outside it.
        try {
            if(ReflectUtils.activity!=null){
                if(adUnionFullScreenVideo==null){
                    initAD();
                    ReflectUtils.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After a first-time init, the ad is shown only if it loaded within
                            // one second; otherwise the request is dropped silently.
                            if(adUnionFullScreenVideo!=null&&adUnionFullScreenVideo.isReady()){
                                adUnionFullScreenVideo.show();
                            }
                        }
                    }, 1000);
                } else {
                    if(adUnionFullScreenVideo.isReady()){
                        adUnionFullScreenVideo.show();
                    } else {
                        ReflectUtils.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This is the single retry for an existing ad. If it is still not
                                // ready, nothing is shown and nothing is reported.
                                if(adUnionFullScreenVideo.isReady()){
                                    adUnionFullScreenVideo.show();
                                }
                            }
                        }, 1000);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
