/*
 * Declares one no-argument callback, OnRemoteConfigAvailable, for implementers to receive.
 */
package com.priralio.csatoday.remoteconfig;

public interface FetchRemoteConfigCallback {

	void OnRemoteConfigAvailable();

}
