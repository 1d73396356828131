// Stand-in for HMS Core's task OnFailureListener (HMS Core is absent here).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
