/*
 * Java callback handed to native code: each instance obtains a native handle when constructed and
 * releases it when finalized. Subclasses implement func, which takes a name and a value and
 * returns an array of objects; DBFSInterface.registerOpWithBizId passes instances to native code.
 */
package com.tmall.android.dai;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class DBFSFunc {
    private static transient IpChange $ipChange;
    private long nativeHandle = 0;

    static {
        ReportUtil.addClassCallTime(1216387687);
    }

    public DBFSFunc() {
        // The handle is obtained in this constructor, so it exists before any subclass constructor
        // body runs.
        this.nativeHandle = DBFSFunc.nativeGetNativeHandle(this);
    }

    protected void finalize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164120")) {
            ipChange.ipc$dispatch("164120", new Object[]{this});
            return;
        }
        // The handle is released and set to 0 before super.finalize, whose failure is only
        // printed.
        DBFSFunc.nativeFinalize(this.nativeHandle);
        this.nativeHandle = 0;
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Keep
    public abstract Object[] func(String name, String value);

    private static native void nativeFinalize(long handle);

    private static native long nativeGetNativeHandle(DBFSFunc func);
}
