/*
 * Pairs an integer callbackId with a MUSCallback in one public, mutable object.
 */
package me.ele.newretail.muise.bridge;

import com.taobao.android.weex_framework.bridge.MUSCallback;

public class CallbackRequest {
    public int callbackId;

    public MUSCallback callback;

    public CallbackRequest(int callbackId, MUSCallback callback) {
        this.callback = callback;
        this.callbackId = callbackId;
    }
}
