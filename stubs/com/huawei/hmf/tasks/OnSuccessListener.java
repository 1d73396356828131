// Stand-in for HMS Core's task OnSuccessListener (HMS Core is absent here).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
