package com.priralio.onyard.utility;

import android.content.Context;

import com.priralio.onyard.classes.OnYardPreferences;

/**
 * Who is signed in to the OnYard part: the user name stored at login.
 */
public final class AuthenticationHelper {

    private AuthenticationHelper() {
    }

    public static String getLoggedInUser(Context context) {
        return new OnYardPreferences(context).getCSATodayUserName();
    }
}
