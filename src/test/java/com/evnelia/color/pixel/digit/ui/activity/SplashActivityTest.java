/*
 * Drives the launch screen under Robolectric along each path the tests name. These are the
 * first-launch consent dialog and its links, the permission request and its once-a-day retry, and
 * the splash ad with each way out of it to the game. Consent lives in the "config" preferences,
 * and a later launch is imitated by saving consent and running App.onCreate again, as a new
 * process would. Time moves only when the main looper idles, so each delay is exact. The helpers
 * read the ad container, the latest dialog and the next started activity.
 */
package com.evnelia.color.pixel.digit.ui.activity;

import static com.evnelia.color.pixel.digit.TestSupport.app;
import static com.evnelia.color.pixel.digit.TestSupport.idleFor;
import static com.evnelia.color.pixel.digit.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.TestSupport;
import com.umeng.commonsdk.UMConfigure;
import com.yanzhenjie.permission.PermissionActivity;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Both storage permissions are granted or denied together in these tests.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SharedPreferences config() {
        // Mode 0 is MODE_PRIVATE, the same file that App.onCreate reads.
        return app().getSharedPreferences("config", 0);
    }

    private static SplashActivity firstLaunch() {
        // setup takes the launch screen through create, start and resume, with no consent stored
        // unless a test saved it.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        // Runs whatever the click posted before the caller checks.
        idleFor(0);
    }

    /** A launch after consent was saved: the app process starts anew, then the launcher. */
    private ActivityController<SplashActivity> laterLaunch() {
        // commit writes at once, so the flag is in place before onCreate reads it.
        config().edit().putBoolean("agreeUserPolicy", true).commit();
        // Running onCreate again starts analytics now that consent is stored.
        app().onCreate();
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** A later launch with the permissions granted, run to the moment the splash ad is fetched. */
    private SplashActivity atSplashAd() {
        shadowOf(app()).grantPermissions(STORAGE);
        SplashActivity splash = laterLaunch().get();
        // Four seconds is the point where the tests expect the ad to be fetched and placed in the
        // container.
        idleFor(4000);
        return splash;
    }

    private static int adViews(SplashActivity splash) {
        // Counts the views in the ad container; a shown ad adds one.
        return ((ViewGroup) splash.findViewById(R.id.container)).getChildCount();
    }

    private static void assertGameStarted(SplashActivity splash) {
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
        // The game must start with from_splash set, and the splash must be finishing.
        assertTrue(game.getBooleanExtra("from_splash", false));
        assertTrue(splash.isFinishing());
    }

    private static ClickableSpan link(AlertDialog dialog, int phrase) {
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        int start = text.toString().indexOf(dialog.getContext().getString(phrase));
        return text.getSpans(start, start, ClickableSpan.class)[0];
    }

    @Test
    public void firstLaunchShowsPolicyDialogWithRedPhrases() {
        firstLaunch();
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.policy_title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        for (int phrase : new int[]{R.string.private_policy, R.string.user_policy, R.string.umeng_policy}) {
            int start = text.toString().indexOf(app().getString(phrase));
            ForegroundColorSpan[] red = text.getSpans(start, start + 1, ForegroundColorSpan.class);
            // 0xffff0000 is opaque red in ARGB.
            assertEquals(0xffff0000, red[0].getForegroundColor());
        }
        assertEquals("拒绝", dialog.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("同意", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        // Before consent, analytics must not have started.
        assertNull(UMConfigure.startedChannel(app()));
    }

    @Test
    public void refuseFinishesAndSavesNothing() {
        SplashActivity splash = firstLaunch();
        press(Dialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        // Refusal must leave the key absent, not stored as false.
        assertFalse(config().contains("agreeUserPolicy"));
        assertNull(UMConfigure.startedChannel(app()));
    }

    @Test
    public void agreeSavesConsentStartsUmengAndAsksPermissions() {
        SplashActivity splash = firstLaunch();
        press(Dialog.BUTTON_POSITIVE);
        assertTrue(config().getBoolean("agreeUserPolicy", false));
        // The channel expected is the manifest's, since this test sets none.
        assertEquals("m4399", UMConfigure.startedChannel(app()));
        // Without granted permissions, agreeing leads straight to the permission library's request
        // screen.
        assertEquals(PermissionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyLinksOpenTheirPages() {
        SplashActivity splash = firstLaunch();
        AlertDialog dialog = dialog();
        View content = dialog.findViewById(R.id.tv_content);
        link(dialog, R.string.private_policy).onClick(content);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals("https://docs.example/file/private_policy.html", page.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("隐私政策", web.getTitle().toString());
        // The page opens in a WebView built in code, which is the only child of the content frame.
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        // The googleplay channel is expected to get its own privacy page while the user agreement
        // stays shared. The dialog is not rebuilt, so the links read the channel on each click.
        TestSupport.setChannel("googleplay");
        link(dialog, R.string.private_policy).onClick(content);
        assertEquals("https://docs.example/file/private_policy_google.html", shadowOf(splash).getNextStartedActivity().getStringExtra("url"));
        link(dialog, R.string.user_policy).onClick(content);
        page = shadowOf(splash).getNextStartedActivity();
        assertEquals("https://docs.example/file/user_policy.html", page.getStringExtra("url"));
        assertEquals("用户协议", page.getStringExtra("title"));
    }

    @Test
    public void ageBadgeShowsAgeTip() {
        SplashActivity splash = laterLaunch().get();
        splash.findViewById(R.id.iv_age).performClick();
        AlertDialog tip = dialog();
        assertTrue(tip.isShowing());
        assertTrue(((TextView) tip.findViewById(android.R.id.message)).getText().toString().contains("年满12周岁"));
    }

    @Test
    public void grantLeadsToSplashAd() {
        shadowOf(app()).grantPermissions(STORAGE);
        SplashActivity splash = firstLaunch();
        press(Dialog.BUTTON_POSITIVE);
        // With permissions already granted, nothing is started; the splash ad follows three
        // seconds later.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(3000);
        assertEquals(1, adViews(splash));
    }

    @Test
    public void denialIsRememberedAndLeadsToSplashAd() {
        SplashActivity splash = firstLaunch();
        press(Dialog.BUTTON_POSITIVE);
        Intent request = shadowOf(splash).getNextStartedActivity();
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        // Both denials go straight to the permission screen's result callback.
        permissions.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idleFor(3500);
        // A denial must store when permissions were last asked for.
        assertTrue(config().getLong("last_request_permission_time", 0) > 0);
        assertEquals(1, adViews(splash));
    }

    @Test
    public void laterLaunchSkipsDialogAndAsksAgainOnlyAfterADay() {
        // One hour ago is inside the one-day window, so no request is expected.
        config().edit().putLong("last_request_permission_time", System.currentTimeMillis() - 3600 * 1000L).commit();
        SplashActivity splash = laterLaunch().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("m4399", UMConfigure.startedChannel(app()));
        idleFor(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Twenty-five hours ago is past that window, so the next launch asks again.
        config().edit().putLong("last_request_permission_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1000);
        assertEquals(PermissionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testBuildGoesStraightToGame() {
        // A debuggable build is expected to skip the splash ad and open the game within a second.
        TestSupport.setTestBuild();
        shadowOf(app()).grantPermissions(STORAGE);
        SplashActivity splash = laterLaunch().get();
        idleFor(1000);
        assertGameStarted(splash);
    }

    @Test
    public void backBeforeSplashAdFetchStartsNothing() {
        shadowOf(app()).grantPermissions(STORAGE);
        ActivityController<SplashActivity> controller = laterLaunch();
        idleFor(2000);
        // Back is pressed at two seconds, before the ad is fetched at four.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Long after every expected delay, neither an ad nor the game may appear.
        idleFor(20000);
        assertEquals(0, adViews(controller.get()));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void dismissedSplashAdLeadsToGame() {
        SplashActivity splash = atSplashAd();
        assertEquals(1, adViews(splash));
        // The analytics label is empty, hence the trailing space.
        assertTrue(logs("MobclickAgent").contains("m4399 m4399_splash "));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Five more seconds with no click ends the ad and opens the game.
        idleFor(5000);
        assertGameStarted(splash);
    }

    @Test
    public void failedSplashAdLeadsToGame() {
        idleFor(0);
        TestSupport.goOffline();
        SplashActivity splash = atSplashAd();
        assertTrue(logs("MobclickAgent").contains("m4399 failed "));
        assertGameStarted(splash);
    }

    @Test
    public void noAdSdkLeadsToGame() {
        TestSupport.goOffline();
        SplashActivity splash = atSplashAd();
        // Unlike the failed-ad test, the app goes offline with no idling first. No ad view is
        // expected, only the game.
        assertEquals(0, adViews(splash));
        assertGameStarted(splash);
    }

    @Test
    public void clickedSplashAdWaitsForReturn() {
        shadowOf(app()).grantPermissions(STORAGE);
        ActivityController<SplashActivity> controller = laterLaunch();
        idleFor(4000);
        ((ViewGroup) controller.get().findViewById(R.id.container)).getChildAt(0).performClick();
        // Pausing stands for leaving to the ad's target after the click.
        controller.pause();
        idleFor(20000);
        // While paused, even twenty seconds must not start the game.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        // Resuming is what moves on to the game.
        assertGameStarted(controller.get());
    }

    @Test
    public void splashAdEndsAtDeadline() {
        SplashActivity splash = atSplashAd();
        ((ViewGroup) splash.findViewById(R.id.container)).getChildAt(0).performClick();
        // A click keeps the splash from moving on at once, and seven seconds later it still waits.
        idleFor(7000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Eight seconds after the fetch, twelve after launch, the deadline starts the game.
        idleFor(1000);
        assertGameStarted(splash);
    }
}
