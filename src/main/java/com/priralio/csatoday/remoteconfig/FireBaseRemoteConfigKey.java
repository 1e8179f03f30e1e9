package com.priralio.csatoday.remoteconfig;

public class FireBaseRemoteConfigKey {

	/**
	 * @description This is to only hold the keys/tags used for firebase remote
	 *              config
	 */

	public enum FirebaseKey {
		/**
		 * toString gives the remote config key name that lookups pass through String.valueOf.
		 */
		GOOGLE_PLAY_BUYER_APP_VERSION {
			@Override
			public String toString() {
				return "current_app_version";
			}
		},
		MINIMUM_BUYER_APP_VERSION {
			@Override
			public String toString() {
				return "min_app_version";
			}
		};
	}
}
