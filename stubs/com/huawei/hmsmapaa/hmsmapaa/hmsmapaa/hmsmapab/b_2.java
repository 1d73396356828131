// Stand-in for HMS Core's secure-SSL kit compatible SSL socket factory with client keys: one per process, updated from the app's trust store.
package com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab;

import android.content.Context;

import java.security.KeyStore;

public final class b_2 extends SecureTrust {
    private static b_2 instance;

    private b_2(KeyStore clientKeys, Context context) {
        super(clientKeys, context);
    }

    /** The client key store (may be null) is taken on the first call only. */
    public static synchronized b_2 a(KeyStore clientKeys, Context context) {
        if (instance == null) {
            instance = new b_2(clientKeys, context);
        }
        return instance;
    }
}
