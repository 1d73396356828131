// Stand-in for the common part of HMS Core's secure-SSL kit factories: an SSL context trusting the app's BKS trust store.
package com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SecureTrust {
    private final KeyStore clientKeys;
    private final Context context;
    private SSLContext sslContext;

    SecureTrust(KeyStore clientKeys, Context context) {
        this.clientKeys = clientKeys;
        this.context = context.getApplicationContext();
    }

    /** Loads the named trust store from the app's files and builds a new SSL context on it. */
    public synchronized void a(String trustStoreName) throws KeyStoreException, IOException, CertificateException,
            NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException, IllegalAccessException {
        KeyStore trustStore = KeyStore.getInstance("BKS");
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), trustStoreName))) {
            trustStore.load(in, null);
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trustStore);
        KeyManagerFactory keys = null;
        if (clientKeys != null) {
            keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(clientKeys, new char[0]);
        }
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys == null ? null : keys.getKeyManagers(), trust.getTrustManagers(), null);
        sslContext = ssl;
    }
}
