// Stand-in for HMS Core's secure-SSL kit SSL socket factory with client keys: one per process, updated from the app's trust store.
package com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab;

import android.content.Context;

import java.security.KeyStore;

public final class e_2 extends SecureTrust {
    private static e_2 instance;

    private e_2(KeyStore clientKeys, Context context) {
        super(clientKeys, context);
    }

    /** The client key store (may be null) is taken on the first call only. */
    public static synchronized e_2 a(KeyStore clientKeys, Context context) {
        if (instance == null) {
            instance = new e_2(clientKeys, context);
        }
        return instance;
    }
}
