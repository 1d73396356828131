// Stand-in for the face-detection SDK's native licence check: this app is never authorized here ("-1").
package com.velmebex.ai.face.tflite;

import android.content.Context;

public final class NativeUtil {

    private NativeUtil() {
    }

    public static String word(Context context) {
        return "-1";
    }
}
