/*
 * Holds two app-version numbers that start at 137 and are replaced by values read from the
 * application's Firebase Remote Config when fetchAndActivateRemoteConfigValues runs.
 */
package com.priralio.csatoday.remoteconfig;

import android.util.Log;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.remoteconfig.FireBaseRemoteConfigKey.FirebaseKey;

public class IAARemoteConfig {

	public Long googlePlayBuyerAppVersion = 137L;
	public Long minimumBuyerAppVersion = 137L;

	public void fetchAndActivateRemoteConfigValues() {

		try {

			Long googlePlayVersion = CSATodayApplication.getInstance().getmFirebaseRemoteConfig()
					.getLong(String.valueOf(FirebaseKey.GOOGLE_PLAY_BUYER_APP_VERSION));

			Long minimumVersion = CSATodayApplication.getInstance().getmFirebaseRemoteConfig()
					.getLong(String.valueOf(FirebaseKey.MINIMUM_BUYER_APP_VERSION));

			// Both values are read before either field is assigned, so a failure on either read
			// leaves both fields at their previous values.
			googlePlayBuyerAppVersion = googlePlayVersion;
			minimumBuyerAppVersion = minimumVersion;

		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
		}

	}

}
