/*
 * Immutable pair of a logged-in flag and an accompanying Intent, both fixed by the constructor.
 */
package com.priralio.csatoday.managers;

import android.content.Intent;

public class OnLoginStateChangeEvent {

    public final boolean isLoggedIn;
    public final Intent intent;

    public OnLoginStateChangeEvent(boolean isLoggedIn, Intent intent) {

        this.isLoggedIn = isLoggedIn;
        this.intent = intent;
    }
}
