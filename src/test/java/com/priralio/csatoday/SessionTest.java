/*
 * Robolectric tests of how a signed-in session ends: by sign-out from the drawer, by the idle
 * limit checked when the menu resumes, and by SessionTimerService while the app is in the
 * background. Each test signs in through login() and pauses the menu where the test needs it. It
 * then backdates the last recorded action with idleFor and checks the outcome with
 * assertLoginScreenReplaces. The repository and LoginManager come from the application's injector,
 * fetched after AppHost.start, so the test and the app use the same injector.
 */
package com.priralio.csatoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.inject.Injector;
import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.activities.MenuActivity;
import com.priralio.csatoday.managers.LoginManager;
import com.priralio.csatoday.service.SessionTimerService;
import com.priralio.csatoday.utils.SimpleRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import roboguice.RoboGuice;

/** Plain sign-out and session timeout (timeout_limit: 900 idle seconds), from a login. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private Injector injector;

    @Before
    public void setUp() {
        AppHost.start();
        injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signOutFromTheDrawerReturnsToLogin() throws Exception {
        MenuActivity menu = login().get();
        menu.findViewById(R.id.sign_out_layout).performClick();
        assertLoginScreenReplaces(menu);
    }

    @Test
    public void returnAfterTheIdleLimitEndsTheSessionAtLogin() throws Exception {
        ActivityController<MenuActivity> menu = login();
        menu.pause();
        // 899 seconds is one under the 900-second limit, so this resume must keep the session.
        idleFor(899);
        menu.resume();
        assertTrue(injector.getInstance(LoginManager.class).isLoggedIn());
        menu.pause();
        // 901 seconds is one over the limit, so this resume must end the session.
        idleFor(901);
        menu.resume();
        assertLoginScreenReplaces(menu.get());
    }

    @Test
    public void timerServiceEndsAnIdleSessionInTheBackground() throws Exception {
        ActivityController<MenuActivity> menu = login();
        menu.pause();
        // Pausing the menu started the timer service; Robolectric only records that start, so the
        // test reads the intent and runs the service itself.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SessionTimerService.class.getName(), timer.getComponent().getClassName());
        idleFor(901);
        // The service runs with start flags 0 and start id 1; it must notice the 901 idle seconds
        // and end the session.
        Robolectric.buildService(SessionTimerService.class, timer).create().startCommand(0, 1);
        // The service's work may end the session asynchronously, so the test polls for up to 10
        // seconds until the menu finishes.
        AppHost.await(() -> menu.get().isFinishing(), 10_000);
        assertFalse(injector.getInstance(LoginManager.class).isLoggedIn());
    }

    private static ActivityController<MenuActivity> login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.signIn(login, "adjuster1", "Salvage#1");
        // The menu is built from the intent that LoginActivity started, so it gets the extras the
        // login put there.
        return Robolectric.buildActivity(MenuActivity.class, AppHost.awaitNextActivity(login, 10_000)).setup();
    }

    /** The last action, which the check-out on pause recorded, lies the given seconds back. */
    private void idleFor(int seconds) {
        // The long factor keeps the multiplication out of int overflow; for example, 901 seconds
        // becomes 901000 milliseconds before the subtraction.
        injector.getInstance(SimpleRepository.class).setLastActionMillis(System.currentTimeMillis() - seconds * 1000L);
    }

    private void assertLoginScreenReplaces(MenuActivity menu) throws Exception {
        Intent next = AppHost.awaitNextActivity(menu, 10_000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());
        assertFalse(injector.getInstance(LoginManager.class).isLoggedIn());
    }
}
