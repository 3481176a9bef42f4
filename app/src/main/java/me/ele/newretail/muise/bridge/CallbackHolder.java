/*
 * Wraps one MUSCallback; getSubmitTimeData posts it as an event-bus message.
 */
package me.ele.newretail.muise.bridge;

import com.taobao.android.weex_framework.bridge.MUSCallback;

public class CallbackHolder {
    public MUSCallback callback;

    public CallbackHolder(MUSCallback callback) {
        this.callback = callback;
    }
}
