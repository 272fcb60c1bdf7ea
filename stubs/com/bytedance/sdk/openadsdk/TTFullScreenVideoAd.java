package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Pangle's full-screen video: shown once, it is only logged.
 */
public class TTFullScreenVideoAd {
    private final String codeId;

    private boolean shown;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (!shown) {
            shown = true;
            Log.i("TTAdSdk", "full-screen video " + codeId + " shown");
        }
    }
}
