/*
 * Stand-in for part of the app's back end (see StandInServer); its routes are added with the issue of its area.
 */
package com.priralio.standin;

public final class OnYardApi implements StandInServer.Area {

    @Override
    public void reset() {
    }

    @Override
    public void register(StandInServer server) {
    }
}
