// Stand-in for the Firebase Remote Config class FirebaseRemoteConfigSettings: the real SDK fetches from
// Google's server, which can't be had here and can't be pointed elsewhere. Holds the settings the app sets.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private final long mMinimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        mMinimumFetchIntervalInSeconds = builder.mMinimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return mMinimumFetchIntervalInSeconds;
    }

    public static class Builder {

        private long mMinimumFetchIntervalInSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0) {
                throw new IllegalArgumentException("Minimum fetch interval must not be negative: " + seconds);
            }
            mMinimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
