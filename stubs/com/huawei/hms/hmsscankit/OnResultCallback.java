// Stand-in for HMS ScanKit's OnResultCallback (no registry serves ScanKit): what a RemoteView read.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
