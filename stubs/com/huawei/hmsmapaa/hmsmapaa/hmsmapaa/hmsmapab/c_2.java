// Stand-in for HMS Core's secure-SSL kit X509 trust manager: one per process, updated from the app's trust store.
package com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab;

import android.content.Context;

public final class c_2 extends SecureTrust {
    private static c_2 instance;

    private c_2(Context context) {
        super(null, context);
    }

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2(context);
        }
        return instance;
    }
}
