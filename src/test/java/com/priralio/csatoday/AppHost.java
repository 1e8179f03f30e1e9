package com.priralio.csatoday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.priralio.csatoday.activities.HomeActivity;
import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.activities.MenuActivity;
import com.priralio.standin.StandInServer;

import com.priralio.csatoday.providers.SuggestionProvider;
import com.priralio.onyardproviderapi.contract.OnYardContract;
import com.priralio.onyardproviderimpl.provider.OnYardProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/**
 * The host's part that Robolectric leaves out: it creates the manifest's providers, waits for the activity an
 * activity starts, and reads a screen back as text and as a picture.
 */
public final class AppHost {

    /** Time-outs are stretched by this factor: a busy two-core machine answers slowly. */
    private static final int SLACK = 3;

    private AppHost() {
    }

    /** Creates the providers the manifest declares, as Android does before the first activity starts. */
    public static void installProviders() {
        Robolectric.setupContentProvider(OnYardProvider.class, OnYardContract.AUTHORITY);
        Robolectric.setupContentProvider(SuggestionProvider.class, "com.priralio.csatoday.providers.SuggestionProvider");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.priralio.csatoday.lifecycle-process");
        // FileProvider keeps the roots of its paths in a static cache, but each test has its own storage directories.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // FileProvider needs its manifest entry (granting URI permissions, naming its paths).
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.priralio.csatoday.provider", 0));
    }

    /**
     * Starts the stand-in server (its data loaded anew) and creates the manifest's providers. The device trusts the
     * server's HTTPS certificate, as one with that certificate installed would.
     */
    public static StandInServer start() {
        StandInServer server = StandInServer.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(StandInServer.tls().getSocketFactory());
        installProviders();
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + SLACK * timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + SLACK * timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** Taps the menu screen's item at the position (as the drawer list shows it) and returns the screen it opens. */
    public static HomeActivity openItem(MenuActivity menu, int position) throws InterruptedException {
        return openItemScreen(menu, position).get();
    }

    /** As openItem, keeping the controller of the screen it opens (to pause, resume or recreate it). */
    public static ActivityController<HomeActivity> openItemScreen(MenuActivity menu, int position)
            throws InterruptedException {
        menu.onListFragmentItemClick(null, position);
        Intent next = awaitNextActivity(menu, 10_000);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Types the user name and password into a login screen and presses Sign In. */
    public static void signIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.userid)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    /** Logs in through the login screen as a user does and returns the menu screen the login opens. */
    public static MenuActivity login(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, user, password);
        Intent next = awaitNextActivity(login, 10_000);
        return Robolectric.buildActivity(MenuActivity.class, next).setup().get();
    }

    /**
     * Runs the main looper until the activity has started one of the app's activities (some start it from a worker
     * thread), and returns its intent; intents for other apps (such as the permission dialog) are passed over.
     */
    public static Intent awaitNextActivity(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + SLACK * timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return next;
            }
            if (next == null) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("no activity started by " + activity.getClass().getSimpleName());
    }

    /** The visible texts, fields and buttons of a view tree, one line each. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
            String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
            String shown = tv.getText().length() > 0 ? tv.getText().toString()
                    : tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
            if (!shown.isEmpty() || !(kind.equals("text"))) {
                out.append(kind).append(' ').append(id).append(": ").append(shown)
                        .append(view.isEnabled() ? "" : " [disabled]").append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void savePng(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
