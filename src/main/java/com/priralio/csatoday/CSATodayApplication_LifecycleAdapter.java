/*
 * Routes process lifecycle events to CSATodayApplication: ON_STOP calls onAppBackgrounded,
 * ON_START calls onAppForegrounded, and every other event does nothing.
 */
package com.priralio.csatoday;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CSATodayApplication_LifecycleAdapter implements GeneratedAdapter {

    final CSATodayApplication mReceiver;

    CSATodayApplication_LifecycleAdapter(CSATodayApplication receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no catch-all handler, so the onAny pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            // When a logger is present, approveCall decides whether the handler runs, so it is not
            // invoked twice for one event.
            if (!hasLogger || logger.approveCall("onAppBackgrounded", 1)) {
                mReceiver.onAppBackgrounded();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
                mReceiver.onAppForegrounded();
            }
            return;
        }
    }
}
