// Stand-in for HMS Core's secure-SSL kit SSL socket factory: one per process, updated from the app's trust store.
package com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab;

import android.content.Context;

public final class f_2 extends SecureTrust {
    private static f_2 instance;

    private f_2(Context context) {
        super(null, context);
    }

    public static synchronized f_2 a(Context context) {
        if (instance == null) {
            instance = new f_2(context);
        }
        return instance;
    }
}
