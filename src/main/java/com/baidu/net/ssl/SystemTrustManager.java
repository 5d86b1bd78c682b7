/*
 * Delegates client and server certificate checks to the platform's default X509 trust manager.
 * That manager is looked up afresh on every check from a TrustManagerFactory built on the default
 * key store. Lookup failures reach the caller as CertificateException, so a handshake using this
 * manager fails rather than going ahead without a check.
 */
package com.baidu.net.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
    final SslHost host;

    SystemTrustManager(SslHost sslHost) {
        host = sslHost;
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkClientTrusted(chain, authType);
    }

    // Platform default trust manager that validates the certificate chain
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            // Initialising with a null KeyStore makes the factory use the platform's default set
            // of trusted CA certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager among the factory's managers is used, and managers of any
            // other kind are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm and key store errors are wrapped so that callers only handle
            // CertificateException, the type the check methods declare.
            throw new CertificateException(e);
        }
        // Reached only when the factory returned no X509TrustManager at all.
        throw new CertificateException("No system X509TrustManager available");
    }
}
