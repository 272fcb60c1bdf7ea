/*
 * Checks that the game screen is the activity the JS bridge reaches, only while it lives. Also
 * checks that ReflectUtils.showSplashAD opens the splash screen in its return-to-ad form.
 */
package org.cocos2dx.javascript;

import static com.evnelia.color.pixel.digit.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.ui.activity.SplashActivity;
import com.evnelia.color.pixel.digit.utils.ReflectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void gameScreenIsTheBridgeActivityWhileItLives() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("from_splash", true)).setup();
        assertSame(game.get(), ReflectUtils.activity);
        // Destroying the screen must clear the static reference, so later bridge calls return
        // early.
        game.destroy();
        assertNull(ReflectUtils.activity);
    }

    @Test
    public void gameOpensSplashAdAgainWithoutArtOrDialog() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ReflectUtils.showSplashAD();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent, carrying fromMain, is passed on unchanged.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // On this path the splash art is hidden and no policy dialog appears.
        assertEquals(View.GONE, splash.findViewById(R.id.splash).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // The ad view is expected at three seconds, with no permission step before it.
        idleFor(3000);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.container)).getChildCount());
    }
}
