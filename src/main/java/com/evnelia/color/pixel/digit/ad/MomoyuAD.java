/*
 * Requests each ad kind from the VGameAd ad service first and hands the request to a TTAD instance
 * when the service reports an error other than 402. ttad is created only in initAD, so initAD must
 * run before any show method for the fallback to work. Only a successful rewarded video is
 * reported to JS, as videoEndCallback(true).
 */
package com.evnelia.color.pixel.digit.ad;

import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.utils.ReflectUtils;
import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MomoyuAD implements ADIml{
    /**
     * The fallback provider that the onError handlers use.
     */
    private TTAD ttad;
    @Override
    public void initAD() {
        if(ttad==null){
            ttad = new TTAD();
        }
    }

    @Override
    public void showInterAD() {
        App.getApp().initMomoyu();
        // The fourth argument is 4 here and in showFullVideoAD but 0 in showVideoAD. The
        // interstitial and full-screen requests are therefore identical and differ only in which
        // TTAD method handles a failure.
        VGameAd.getAdService().showAd(1, "保存图片",1, 4, "", new IAdListener() {
            @Override
            public void onSuccess(int i, String s, int i1, int i2, String s1) {

            }

            @Override
            public void onError(int i, String s) {
                // Error code 402 ends the request with nothing more. Any other code passes it to
                // the TTAD fallback.
                if(i!=402){
                    ttad.showInterAD();
                }
            }
        });
    }

    @Override
    public void showVideoAD() {
        App.getApp().initMomoyu();
        VGameAd.getAdService().showAd(1, "保存图片",1, 0, "", new IAdListener() {
            @Override
            public void onSuccess(int i, String s, int i1, int i2, String s1) {
                // Only success resolves the JS callback here. On a 402 error, no JS callback is
                // sent by this class.
                if(ReflectUtils.activity!=null){
                    ReflectUtils.activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("if(window.videoEndCallback) {window.videoEndCallback(true); window.videoEndCallback=null;}");
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                if(i!=402){
                    ttad.showVideoAD();
                }
            }
        });
    }

    @Override
    public void showFullVideoAD() {
        App.getApp().initMomoyu();
        VGameAd.getAdService().showAd(1, "保存图片",1, 4, "", new IAdListener() {
            @Override
            public void onSuccess(int i, String s, int i1, int i2, String s1) {

            }

            @Override
            public void onError(int i, String s) {
                // A failure falls back to TTAD's own full-screen video.
                if(i!=402){
                    ttad.showFullVideoAD();
                }
            }
        });
    }
}
