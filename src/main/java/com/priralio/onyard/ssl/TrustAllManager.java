/*
 * Wraps the platform's default X509 trust manager and forwards every client check, server check
 * and issuer query to it. A CertificateException from the delegate is rethrown unchanged through
 * propagate, so callers still receive it even though the overriding methods declare no checked
 * exception.
 */
package com.priralio.onyard.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
    /**
     * Resolved once, when the instance is built; an IllegalStateException from
     * platformTrustManager stops construction.
     */
    private final X509TrustManager mDefaultTrustManager = platformTrustManager();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            mDefaultTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            TrustAllManager.<RuntimeException>propagate(e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            mDefaultTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            TrustAllManager.<RuntimeException>propagate(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDefaultTrustManager.getAcceptedIssuers();
    }

    /**
     * A null KeyStore makes the factory load the platform's default trust store, and the first
     * X509TrustManager among its managers is returned.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void propagate(Throwable t) throws T {
        // The cast to T is erased, so the original Throwable is thrown as is; because callers pick
        // RuntimeException for T, the compiler asks for no throws clause.
        throw (T) t;
    }
}
