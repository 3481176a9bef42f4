/*
 * Stand-in for the payment SDK's cross-process callback step (com.alipay.android.phone.inside.framework.ipc.IPCCallbackResponse):
 * work that a service callback runs on the caller's side.
 */
package com.alipay.android.phone.inside.framework.ipc;

public interface IPCCallbackResponse {
    void onResponse();
}
