/*
 * Exposes one native method that takes a boolean connected state; @Keep stops code shrinking from
 * removing the class.
 */
package com.taobao.android.riverlogger.remote;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
class RemoteNative {

    static {
        ReportUtil.addClassCallTime(-136469984);
    }

    public static native void setConnected(boolean state);
}
