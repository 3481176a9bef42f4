/*
 * Carries a native pointer so native code can receive a string result. onReceiveValue passes the
 * held handle and the string to nCallback. The freePointer override releases a pointer through
 * nRelease.
 */
package me.ele.android.MistNoCode;

import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.dynamic.mistx.JNIPointerHolder;

@Keep
public class JSONStringCallback extends JNIPointerHolder implements ValueCallback<String> {

    private static transient IpChange $ipChange;

    public JSONStringCallback(long p) {
        super(p);
    }

    @Override
    public void onReceiveValue(String jsonString) {
        if (AndroidInstantRuntime.support($ipChange, "146110")) {
            $ipChange.ipc$dispatch("146110", new Object[]{this, jsonString});
            return;
        }
        nCallback(getHandle(), jsonString);
    }

    @Override
    protected void freePointer(long p) {
        if (AndroidInstantRuntime.support($ipChange, "146093")) {
            $ipChange.ipc$dispatch("146093", new Object[]{this, Long.valueOf(p)});
            return;
        }
        nRelease(p);
    }

    private static native void nCallback(long handle, String jsonString);

    private static native void nRelease(long handle);
}
