package com.evnelia.color.pixel.digit.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.ui.activity.SplashActivity;

import org.cocos2dx.javascript.AppActivity;

/**
 * The static methods the game's JS calls through the engine's reflection bridge.
 */
public class ReflectUtils {
    /**
     * The game screen while it exists, else null.
     */
    public static AppActivity activity;

    /**
     * A test build is a debuggable one.
     */
    public static boolean isTest() {
        return (App.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void showVideoAD() {
        App.getApp().getAD().showVideoAD();
    }

    public static void showInterAD() {
        App.getApp().getAD().showInterAD();
    }

    public static void showFullVideoAD() {
        App.getApp().getAD().showFullVideoAD();
    }

    /**
     * Opens the splash ad again over the game: no splash art, policy or permissions.
     */
    public static void showSplashAD() {
        if (activity != null) {
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtra("fromMain", true);
            activity.startActivity(intent);
        }
    }
}
