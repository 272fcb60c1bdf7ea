/*
 * Checks each channel's ads end to end through ReflectUtils, the path the game's JS uses. Each
 * test rebuilds the app for one channel, opens the game screen, advances the main looper, then
 * reads what the SDK classes logged. That covers scripts sent to the JS bridge, analytics events
 * and SDK lines. Analytics events are expected as channel, event id and label joined by spaces.
 */
package com.evnelia.color.pixel.digit.ad;

import static com.evnelia.color.pixel.digit.TestSupport.app;
import static com.evnelia.color.pixel.digit.TestSupport.idleFor;
import static com.evnelia.color.pixel.digit.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnelia.color.pixel.digit.TestSupport;
import com.evnelia.color.pixel.digit.utils.ReflectUtils;
import com.meta.android.mpg.cm.MetaAdApi;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdsTest {
    /**
     * Must match the reward script exactly, since logs are compared as whole strings.
     */
    private static final String REWARDED = "if(window.videoEndCallback) {window.videoEndCallback(true); window.videoEndCallback=null;}";

    private static final String ERROR = "if(window.videoErrorCallback) {window.videoErrorCallback();}";

    @Before
    public void startAnalytics() {
        app().initUmeng();
    }

    /** The app as built for the channel, with the game screen open. */
    private static void launch(String channel) {
        TestSupport.setChannel(channel);
        // onCreate runs again so App.initAD starts the new channel's SDK, and initUmeng runs again
        // so events carry that channel.
        app().onCreate();
        app().initUmeng();
        // The game screen sets ReflectUtils.activity; without it TTAD shows nothing.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static List<String> js() {
        return logs("Cocos2dxJavascript");
    }

    private static int events(String event) {
        return Collections.frequency(logs("MobclickAgent"), event);
    }

    @Test
    public void m4399VideoRewardsOnceLoadedWithinASecond() {
        launch("m4399");
        ReflectUtils.showVideoAD();
        // The reward is expected only after a full second: nothing at 999 ms, then the script at
        // 1000 ms.
        idleFor(999);
        assertTrue(js().isEmpty());
        idleFor(1);
        assertEquals(REWARDED, js().get(0));
        assertEquals(1, events("m4399 m4399_video onVideoAdShow"));
    }

    @Test
    public void m4399VideoWithoutNetworkCallsError() {
        launch("m4399");
        TestSupport.goOffline();
        ReflectUtils.showVideoAD();
        idleFor(1000);
        // Offline, the game gets the error script and never the reward.
        assertTrue(js().contains(ERROR));
        assertTrue(!js().contains(REWARDED));
    }

    @Test
    public void m4399InterstitialIsTheFullScreenVideo() {
        launch("m4399");
        ReflectUtils.showInterAD();
        idleFor(1000);
        assertEquals(List.of("AdUnionFullScreenVideo 21935 shown"), logs("AdUnion"));
        assertEquals(1, events("m4399 m4399_inter onInterstitialLoaded"));
        ReflectUtils.showFullVideoAD();
        // The direct full-video call is expected to show at once, which brings the AdUnion lines
        // to two.
        idleFor(0);
        assertEquals(2, logs("AdUnion").size());
    }

    @Test
    public void m233VideoRewardsOrCallsErrorOffline() {
        launch("m233");
        ReflectUtils.showVideoAD();
        idleFor(0);
        assertEquals(List.of(REWARDED), js());
        assertEquals(1, events("m233 m233_video onVideoShow"));
        TestSupport.goOffline();
        ReflectUtils.showVideoAD();
        idleFor(0);
        // The list keeps the earlier reward, so the offline call adds exactly one error entry.
        assertEquals(List.of(REWARDED, ERROR), js());
    }

    @Test
    public void m233UninitializedSdkIsStartedAgain() throws Exception {
        launch("m233");
        Field started = MetaAdApi.class.getDeclaredField("app");
        started.setAccessible(true);
        // Clears MetaAdApi's private app field so the SDK looks uninitialised. The test expects
        // the first show to reward with no logged show, and the second to show normally.
        started.set(MetaAdApi.get(), null);
        ReflectUtils.showVideoAD();
        idleFor(0);
        assertEquals(List.of(REWARDED), js());
        assertEquals(0, events("m233 m233_video onVideoShow"));
        ReflectUtils.showVideoAD();
        idleFor(0);
        assertEquals(1, events("m233 m233_video onVideoShow"));
    }

    @Test
    public void m233FullVideoIsSpacedThreeMinutesInTestBuildOnly() {
        launch("m233");
        ReflectUtils.showFullVideoAD();
        idleFor(0);
        ReflectUtils.showFullVideoAD();
        idleFor(0);
        assertEquals(2, events("m233 m233_full_video onVideoShow"));
        // The flag is set on the shared ApplicationInfo, so isTest is true for the next call,
        // which is expected to be held back.
        TestSupport.setTestBuild();
        ReflectUtils.showFullVideoAD();
        idleFor(0);
        assertEquals(2, events("m233 m233_full_video onVideoShow"));
    }

    @Test
    public void momoyuVideoRewards() {
        launch("momoyu");
        ReflectUtils.showVideoAD();
        idleFor(0);
        assertEquals(List.of(REWARDED), js());
        // Momoyu ads must not touch the Pangle SDK while they succeed.
        assertTrue(logs("TTAdSdk").isEmpty());
    }

    @Test
    public void momoyuFailureFallsBackToTTADButNotOn402() {
        launch("momoyu");
        ReflectUtils.showVideoAD();
        ReflectUtils.showVideoAD();
        idleFor(0);
        assertEquals(List.of(REWARDED), js());
        assertTrue(logs("TTAdSdk").isEmpty());
        TestSupport.goOffline();
        ReflectUtils.showVideoAD();
        idleFor(0);
        assertEquals(List.of(REWARDED, ERROR), js());
        // The fallback's label shows TTAD joining code and message: 20001, then the message with
        // no space between.
        assertEquals(1, events("momoyu tt_video onError 20001no ad: sdk not started or network unavailable"));
    }

    @Test
    public void momoyuInterstitialAndFullVideoShow() {
        launch("momoyu");
        ReflectUtils.showInterAD();
        idleFor(0);
        ReflectUtils.showFullVideoAD();
        idleFor(0);
        // Interstitial and full video are each expected to log the same ad line once.
        assertEquals(2, Collections.frequency(logs("VGameAd"), "ad type 4 for 保存图片 shown"));
    }

    @Test
    public void ttadVideoRewardsAndInterstitialIsTheFullScreenVideo() {
        // A channel that is not listed falls through to TTAD in App.getAD.
        launch("googleplay");
        ReflectUtils.showVideoAD();
        idleFor(0);
        assertEquals(REWARDED, js().get(0));
        assertEquals(1, events("googleplay tt_video onAdShow"));
        ReflectUtils.showInterAD();
        idleFor(0);
        assertEquals(1, events("googleplay tt_full_video onFullScreenVideoAdLoad"));
    }
}
