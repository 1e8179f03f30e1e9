/*
 * Launches the splash screen under Robolectric after installing the app's providers. It checks
 * that a suggestions database file now exists with at least one row in its suggestions table. It
 * then follows the intent the splash starts to the login screen and checks that screen's sign-in
 * widgets.
 */
package com.priralio.csatoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.EditText;

import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The launcher's splash opens the suggestions DB from its asset and hands on to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensSuggestionsDbAndShowsLogin() throws Exception {
        // Providers are installed before the splash is built, because setup() runs the splash
        // through create, start and resume at once.
        AppHost.installProviders();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // getDatabasePath only resolves where a database named suggestions_db would live, so
        // exists() is what proves the splash wrote it there.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("suggestions_db");
        assertTrue("the splash copies the suggestions DB from its asset", db.exists());
        // Opened read-only; the COUNT(*) must be above zero, so an empty table or an empty file
        // created without the asset's content fails.
        try (SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = sqlite.rawQuery("SELECT COUNT(*) FROM suggestions", null)) {
            assertTrue(c.moveToFirst() && c.getInt(0) > 0);
        }

        // The hand-off may come after setup() returns, so the test polls for the next started
        // intent with a 10_000 limit.
        Intent next = AppHost.awaitNextActivity(splash, 10_000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the captured intent, so it starts with whatever extras
        // the splash put in it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.userid));
        assertTrue(login.findViewById(R.id.userid) instanceof EditText);
        assertTrue(login.findViewById(R.id.password) instanceof EditText);
        assertTrue(login.findViewById(R.id.sign_in_button) instanceof Button);
    }
}
