/*
 * Keeps the one Application instance in a static field, so code with no Context, such as the JS
 * bridge helpers, can reach it. On create it starts the ad SDK that matches the channel in the
 * manifest meta-data. It starts analytics only when the saved consent flag is set. getAD later
 * builds that channel's ADIml once and caches it. adInit turns true only from the m4399 SDK's
 * success callback.
 */
package com.evnelia.color.pixel.digit;

import android.app.Application;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evnelia.color.pixel.digit.ad.ADIml;
import com.evnelia.color.pixel.digit.ad.M233AD;
import com.evnelia.color.pixel.digit.ad.M4399AD;
import com.evnelia.color.pixel.digit.ad.MomoyuAD;
import com.evnelia.color.pixel.digit.ad.TTAD;
import com.meta.android.mpg.cm.MetaAdApi;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.ss.union.game.sdk.v.ad.VGameAd;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application {
    /**
     * Set in onCreate and null before it, so getApp gives null until the application is created.
     */
    private static App app;

    private boolean adInit = false;

    private ADIml ad;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        initAD();
        // Analytics starts here only once the user has agreed; the first agreement starts it
        // from the policy dialog.
        if (getSharedPreferences("config", MODE_PRIVATE).getBoolean("agreeUserPolicy", false)) {
            initUmeng();
        }
    }

    /**
     * The distribution channel, from the manifest's UMENG_CHANNEL meta-data.
     */
    public String getChannel() {
        try {
            // Any failure, such as a missing meta-data bundle, gives an empty channel. A missing
            // key gives null from Bundle.getString, and every equals check below also treats null
            // as an unknown channel.
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return "";
        }
    }

    public void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", getChannel());
    }

    /**
     * Starts the ad SDK of the channel. For m4399 the SDK's reported success makes getADInit true.
     */
    public void initAD() {
        String channel = getChannel();
        if ("m233".equals(channel)) {
            MetaAdApi.get().init(this, "YOUR_233_APPKEY");
        } else if ("m4399".equals(channel)) {
            AdUnionSDK.init(this, "YOUR_4399_APPID", new OnAuInitListener() {
                @Override
                public void onSucceed() {
                    adInit = true;
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        } else {
            // Any other channel, momoyu included, starts the Pangle SDK here.
            TTAdSdk.init(this, "YOUR_TT_APPID");
        }
    }

    public void initMomoyu() {
        VGameAd.init(this);
    }

    public boolean getADInit() {
        return adInit;
    }

    /**
     * The ads of the channel, made and initialised on first use.
     */
    public ADIml getAD() {
        // The first call fixes the implementation, so a later channel change is not picked up
        // while this instance lives.
        if (ad == null) {
            String channel = getChannel();
            if ("m233".equals(channel)) {
                ad = new M233AD();
            } else if ("m4399".equals(channel)) {
                ad = new M4399AD();
            } else if ("momoyu".equals(channel)) {
                ad = new MomoyuAD();
            } else {
                ad = new TTAD();
            }
            ad.initAD();
        }
        return ad;
    }
}
