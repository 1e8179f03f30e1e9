package com.priralio.csatoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.activities.MenuActivity;
import com.priralio.csatoday.model.Login.SecurityModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: log in with user name and password against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void loginOpensMenuWithTheLoginsFlags() throws Exception {
        MenuActivity menu = AppHost.login("adjuster1", "Salvage#1");
        SecurityModel flags = menu.getIntent().getParcelableExtra("security_model_extra");
        assertEquals("adjuster1", menu.getIntent().getStringExtra("login_user_id"));
        assertTrue(flags.standardAssignments && flags.mobileAssignmentplus && flags.LiveRep);
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.signIn(login, "adjuster1", "wrong-password");
        AppHost.await(() -> ShadowAlertDialog.getLatestDialog() != null
                && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog), 10_000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("The user ID or password is not correct.",
                shadowOf(dialog).getMessage().toString());
        assertTrue(!login.isFinishing());
    }
}
