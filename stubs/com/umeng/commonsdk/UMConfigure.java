package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's SDK start: remembers which app started analytics, with which channel.
 */
public class UMConfigure {
    private static Context started;

    private static String channel;

    public static void init(Context context, String appKey, String channel) {
        UMConfigure.started = context.getApplicationContext();
        UMConfigure.channel = channel;
    }

    /**
     * The channel analytics was started with for this context's app, or null before it started.
     */
    public static String startedChannel(Context context) {
        return context != null && context.getApplicationContext() == started ? channel : null;
    }
}
