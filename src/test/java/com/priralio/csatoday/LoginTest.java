/*
 * Checks login against the server from AppHost.start(): the flags passed on to MenuActivity, the
 * message shown for a refused login and when the sign-in button turns on. It also checks the
 * device registration sent with the push token and how suggestion changes applied after login
 * reach the suggestion provider. setUp keeps the server so tests can seed LoginApi's suggestions
 * and pacing before logging in, and read its registrations afterwards.
 */
package com.priralio.csatoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.activities.MenuActivity;
import com.priralio.csatoday.fcm.FcmListenerService;
import com.priralio.csatoday.model.Login.SecurityModel;
import com.priralio.standin.LoginApi;
import com.priralio.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Log in with user name and password against the stand-in server; the device registration and the suggestion
 * update, which follow a login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @Test
    public void loginOpensMenuWithTheLoginsFlags() throws Exception {
        // On a slow network the login and the negotiation token it sends at once still go one at a time.
        server.area(LoginApi.class).pace.answerDelayMs = 300;
        // AppHost.login returns the MenuActivity that the login opened.
        MenuActivity menu = AppHost.login("adjuster1", "Salvage#1");
        // With each answer held for 300 ms, overlapping requests would push this counter above 1.
        assertEquals(1, server.area(LoginApi.class).pace.mostAtOnce);
        SecurityModel flags = menu.getIntent().getParcelableExtra("security_model_extra");
        assertEquals("adjuster1", menu.getIntent().getStringExtra("login_user_id"));
        // The SecurityModel extra carries the login's feature flags, and all three are set for
        // this user.
        assertTrue(flags.standardAssignments && flags.mobileAssignmentplus && flags.LiveRep);
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.signIn(login, "adjuster1", "wrong-password");
        // ProgressDialog is itself an AlertDialog, so the wait skips past the progress dialog to
        // the message dialog.
        AppHost.await(() -> ShadowAlertDialog.getLatestDialog() != null
                && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog), 10_000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("The user ID or password is not correct.",
                shadowOf(dialog).getMessage().toString());
        // The refused login leaves the login screen open.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void loginButtonStaysOffWhileAFieldIsBlank() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.userid);
        EditText password = login.findViewById(R.id.password);
        View button = login.findViewById(R.id.sign_in_button);
        // The button turns on only when both fields are non-blank; a user id of spaces alone
        // counts as blank and turns it off again.
        assertFalse(button.isEnabled());
        user.setText("adjuster1");
        assertFalse(button.isEnabled());
        password.setText("Salvage#1");
        assertTrue(button.isEnabled());
        user.setText("  ");
        assertFalse(button.isEnabled());
    }

    @Test
    public void loginRegistersTheDeviceWithThePushToken() throws Exception {
        // The token is delivered before login so that the registration sent after login carries
        // it.
        Robolectric.setupService(FcmListenerService.class).onNewToken("fcm-token-42");
        AppHost.login("adjuster1", "Salvage#1");
        LoginApi api = server.area(LoginApi.class);
        // Registration is sent after login completes, so the test polls until one arrives.
        AppHost.await(() -> !api.registrations.isEmpty(), 10_000);
        JsonObject registration = api.registrations.get(0);
        assertEquals("adjuster1", registration.get("UserId").getAsString());
        assertEquals("fcm-token-42", registration.get("DeviceCertificateId").getAsString());
        assertEquals("ANDROID", registration.get("DeviceType").getAsString());
        assertEquals(1, registration.get("Status").getAsInt());
    }

    @Test
    public void loginAppliesTodaysSuggestionChangesWhichTheSearchBoxThenGets() throws Exception {
        // Today's date in MM/dd/yyyy with the US locale, the same form as the dates of the seeded
        // changes.
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        List<JsonObject> changes = server.area(LoginApi.class).suggestions;
        // Status "A" adds a suggestion and "R" removes one, as the checks below show.
        changes.add(change("Polestar 2", "A", today));
        changes.add(change("BMW X5", "R", today));
        AppHost.login("adjuster1", "Salvage#1");
        AppHost.await(() -> suggestions("pole").equals(Arrays.asList("Polestar 2")), 10_000);
        // "BMW X5" was removed, which leaves two BMW entries.
        assertEquals(Arrays.asList("BMW", "BMW 3 Series"), suggestions("bmw"));
        // Changes older than the posted date are not sent again.
        assertEquals(Arrays.asList("Acura", "Acura MDX", "Acura TL"), suggestions("acura"));
        // A term that was never added gives an empty result.
        assertTrue(suggestions("lucid").isEmpty());
    }

    private static JsonObject change(String suggestion, String status, String date) {
        JsonObject change = new JsonObject();
        change.addProperty("Suggestions", suggestion);
        change.addProperty("StatusCode", status);
        change.addProperty("Date", date);
        return change;
    }

    /** What the suggestion provider offers for the typed text, as the search box asks it. */
    private static List<String> suggestions(String typed) {
        // Builds the query URI the way the search box does: the provider authority,
        // SUGGEST_URI_PATH_QUERY, then the typed text.
        Uri query = Uri.parse("content://com.priralio.csatoday.providers.SuggestionProvider/"
                + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + typed);
        List<String> offered = new ArrayList<>();
        // try-with-resources closes the cursor; the last query argument sorts by the suggestion
        // text column.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(query, null, null, null,
                SearchManager.SUGGEST_COLUMN_TEXT_1)) {
            while (cursor.moveToNext()) {
                offered.add(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        }
        return offered;
    }
}
