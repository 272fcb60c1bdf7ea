package com.mob4399.adunion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob4399.adunion.listener.OnAuSplashAdListener;

/**
 * Stand-in for the 4399 ad union's splash: a placeholder view shown in the container, dismissed
 * after five seconds unless clicked.
 */
public class AdUnionSplash {
    /**
     * The position id is ignored; every position gets the same placeholder view, unlike the real
     * SDK, which serves the ad set up for that position.
     */
    public void loadSplashAd(Activity activity, ViewGroup container, String posId, final OnAuSplashAdListener listener) {
        if (!AdUnionSDK.canRequest(activity)) {
            AdUnionSDK.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashLoadFailed("no ad: sdk not started or network unavailable");
                }
            });
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                listener.onSplashDismissed();
            }
        };
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(0xFFE65100);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(dismiss);
                listener.onSplashClicked();
            }
        });
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashExposure();
            }
        });
        handler.postDelayed(dismiss, 5000);
    }
}
