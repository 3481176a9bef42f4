/*
 * Stands in for any device brand without a dedicated backend: each call only writes a debug log,
 * applyResource always reports failure and getVersion returns a fixed marker string.
 */
package com.taobao.android.hresource.interactors;

import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;

import me.ele.base.log.LogUtil2;

public class EmptyResourceInteractor implements ResourceInteractor {
    private static final String TAG = "EmptyResource";

    EmptyResourceInteractor() {}

    @Override
    public void querySystemStatus(SystemStatusCallback callback) {
        // The callback is never invoked, so callers must not wait on a status report from this
        // backend.
        LogUtil2.d(TAG, "querySystemStatus: stub!");
    }

    @Override
    public void updateSceneStatus(SceneStatus sceneStatus) {
        LogUtil2.d(TAG, "updateSceneStatus: stub!");
    }

    @Override
    public boolean applyResource(ResourceInfo resourceInfo) {
        LogUtil2.d(TAG, "applyResource: stub!");
        return false;
    }

    @Override
    public void submit(String message) {
        LogUtil2.d(TAG, "submit stub! ");
    }

    @Override
    public String getVersion() {
        return "stub!";
    }
}
