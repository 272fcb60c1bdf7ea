/*
 * Launches whichever activity the manifest declares for the launcher, under Robolectric, and
 * prints the dialog's title, body and two button labels.
 */
package com.evnelia.color.pixel.digit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does, in Robolectric, and prints what the screen shows. Not a
 * test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TestSupport.app().getPackageName());
        // Takes the first launcher match; if there is none, get(0) throws.
        ResolveInfo launcher = TestSupport.app().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // The channel printed is the manifest meta-data that App.getChannel reads.
        System.out.println("Started " + launcher.activityInfo.name + " (channel " + TestSupport.app().getChannel() + ")");
        // setup drives the activity through create, start and resume, so anything shown during
        // those steps is already on screen.
        Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(android.app.Activity.class), launch).setup();
        // Assumes the latest dialog is an AlertDialog with a tv_content view; otherwise the cast
        // or the lookups below throw.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Dialog: " + ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        System.out.println(((TextView) dialog.findViewById(R.id.tv_content)).getText());
        System.out.println("[" + dialog.getButton(Dialog.BUTTON_NEGATIVE).getText() + "]  [" + dialog.getButton(Dialog.BUTTON_POSITIVE).getText() + "]");
    }
}
