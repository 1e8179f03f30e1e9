/*
 * Receives SSO results: tokens on success, or an error message and code.
 */
package com.priralio.csatoday.oktasso;

public interface SSOListener {
    void onSuccess(String token, String idToken);

    void onError(String error, int code);
}
