/*
 * Routes the Log adapter's debug and error calls to android.util.Log, passing the tag and message
 * through unchanged.
 */
package com.taobao.update.adapter.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.adapter.Log;

public class LogImpl implements Log {
    private static transient IpChange $ipChange;

    @Override
    public void debug(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154677")) {
            change.ipc$dispatch("154677", new Object[]{this, tag, msg});
        } else {
            android.util.Log.d(tag, msg);
        }
    }

    @Override
    public void error(String tag, String msg, Throwable... t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154684")) {
            change.ipc$dispatch("154684", new Object[]{this, tag, msg, t});
            return;
        }
        // Only the first Throwable of the varargs is logged with its stack trace and any others
        // are ignored; a null or empty array falls back to the message-only overload.
        if (t != null && t.length > 0) {
            android.util.Log.e(tag, msg, t[0]);
        } else {
            android.util.Log.e(tag, msg);
        }
    }
}
