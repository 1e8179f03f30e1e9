/*
 * Drives the login screen's update prompt through the values map of the server's RemoteConfigApi
 * area, filled before the screen is built or resumed. A minimum version above the build's 162
 * gives a prompt that can't be cancelled and has no negative button. Its positive button opens the
 * store page for this package and finishes the login screen. A newer current version with the
 * minimum met gives a prompt that the negative button dismisses, leaving login running.
 * awaitPrompt is shared by both tests to wait for the latest alert and confirm it is the update
 * prompt by its title.
 */
package com.priralio.csatoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.standin.RemoteConfigApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The update prompt of the login screen from remote config, against this build's version code 162. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * The live map inside the RemoteConfigApi area; tests put keys here before the login screen
     * reads them.
     */
    private Map<String, String> remoteConfig;

    @Before
    public void setUp() {
        // Only the remote config area of the server that AppHost.start() returns is needed by
        // these tests.
        remoteConfig = AppHost.start().area(RemoteConfigApi.class).values;
    }

    @Test
    public void aVersionBelowTheMinimumMustUpdate() throws Exception {
        // 163 is above this build's 162, so the running version is below the minimum.
        remoteConfig.put("min_app_version", "163");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog prompt = awaitPrompt();
        // A mandatory prompt ignores back and outside taps and hides its negative button, leaving
        // the update as the only path.
        assertFalse(shadowOf(prompt).isCancelable());
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(login).getNextStartedActivity();
        // Other intents can be queued before the store link, so the queue is read until the
        // ACTION_VIEW one appears.
        while (!Intent.ACTION_VIEW.equals(store.getAction())) {
            store = shadowOf(login).getNextStartedActivity();
        }
        // The link must point at the Play site with this app's package as its id parameter.
        assertEquals("play.google.com", store.getData().getHost());
        assertEquals("com.priralio.csatoday", store.getData().getQueryParameter("id"));
        // After sending the user to the store, the forced update also finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aNewerPublishedVersionMayBeSkipped() throws Exception {
        // The controller is kept so the screen can be paused and resumed once the remote value
        // changes.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The fetched values (none) are in force once the version fields hold the defaults.
        AppHost.await(() -> CSATodayApplication.getInstance().getIAARemoteConfig().minimumBuyerAppVersion == 162L,
                10_000);
        // With the defaults naming 162, equal to the build, no dialog of any kind has been shown
        // yet.
        assertNull("the defaults name this version: no prompt", ShadowAlertDialog.getLatestAlertDialog());
        // Only the current version rises to 170; the minimum stays at 162, so updating is
        // optional.
        remoteConfig.put("current_app_version", "170");
        // Pausing and resuming makes the login screen check the config again and find 170.
        login.pause().resume();
        AlertDialog prompt = awaitPrompt();
        // Clicking the negative button must close the dialog without finishing the login screen,
        // unlike the mandatory case.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(login.get().isFinishing());
    }

    /**
     * Waits with a 10_000 limit for any alert, then fails unless its title is the update prompt's.
     */
    private static AlertDialog awaitPrompt() throws Exception {
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Available!", shadowOf(prompt).getTitle().toString());
        return prompt;
    }
}
