/*
 * Forwards the live SDK's log calls to TLog, skipping null messages and logging the message's
 * toString. Error, info and debug pass "TBLive" as the module together with the caller's tag. Warn
 * passes "TBLive" without the tag, and verbose passes the caller's tag as the module.
 */
package me.ele.live.adapterimpl.log;

import com.taobao.tao.log.TLog;
import com.taobao.taolive.sdk.adapter.log.ITLogAdapter;

public class LogAdapter2 implements ITLogAdapter {
    private static final String TAG = "TBLive";

    @Override
    public void loge(String tag, Object msg) {
        if (msg != null) {
            TLog.loge(TAG, tag, msg.toString());
        }

    }

    @Override
    public void logi(String tag, Object msg) {
        if (msg != null) {
            TLog.logi(TAG, tag, msg.toString());
        }

    }

    @Override
    public void logd(String tag, Object msg) {
        if (msg != null) {
            TLog.logd(TAG, tag, msg.toString());
        }

    }

    @Override
    public void logw(String tag, Object msg) {
        if (msg != null) {
            TLog.logw(TAG, msg.toString());
        }

    }

    @Override
    public void logv(String tag, Object msg) {
        if (msg != null) {
            TLog.logv(tag, msg.toString());
        }

    }
}
