/*
 * Wraps one MUSCallback in a public field so it travels as a single object.
 */
package me.ele.newretail.muise.bridge;

import com.taobao.android.weex_framework.bridge.MUSCallback;

public class CallbackWrapper {
    public MUSCallback callback;

    public CallbackWrapper(MUSCallback callback) {
        this.callback = callback;
    }
}
