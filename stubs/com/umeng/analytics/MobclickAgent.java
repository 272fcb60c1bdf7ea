package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

/**
 * Stand-in for Umeng analytics: records nothing until UMConfigure started it, then logs each
 * event to logcat.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, "");
    }

    public static void onEvent(Context context, String eventId, String label) {
        String channel = UMConfigure.startedChannel(context);
        if (channel != null) {
            Log.i("MobclickAgent", channel + " " + eventId + " " + label);
        }
    }
}
