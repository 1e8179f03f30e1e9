/*
 * Stand-in for Firebase Remote Config's server (part of StandInServer): the Remote Config stand-in in
 * stubs/main fetches its values here as one flat JSON object. Tests set the values.
 */
package com.priralio.standin;

import java.util.Map;
import java.util.TreeMap;

public final class RemoteConfigApi implements StandInServer.Area {

    /** The published values, key to value; empty after a reset, so the app keeps its defaults. */
    public final Map<String, String> values = new TreeMap<>();

    @Override
    public void reset() {
        synchronized (values) {
            values.clear();
        }
    }

    @Override
    public void register(StandInServer server) {
        server.route("GET", "/remoteconfig", request -> {
            synchronized (values) {
                return StandInServer.Response.json(StandInServer.GSON.toJson(values));
            }
        });
    }
}
