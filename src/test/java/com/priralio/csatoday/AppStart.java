package com.priralio.csatoday;

import android.content.Intent;
import android.view.View;

import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the stand-in server, launches the manifest's launcher activity under
 * Robolectric, lets the splash hand on, prints what the login screen shows and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppHost.awaitNextActivity(splash, 10_000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
        View root = login.getWindow().getDecorView();
        System.out.println("=== " + login.getClass().getSimpleName() + " shows:");
        System.out.print(AppHost.describe(root));
        File png = new File("target/start-login.png");
        AppHost.savePng(root, png);
        System.out.println("=== picture: " + png.getAbsolutePath());
    }
}
