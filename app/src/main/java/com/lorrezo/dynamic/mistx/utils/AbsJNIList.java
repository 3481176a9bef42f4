/*
 * Keeps a list of values built from raw byte arrays. A subclass turns each array into a T through
 * createValue, and add(byte[]) converts it, appends it to the end and returns the new element.
 */
package com.lorrezo.dynamic.mistx.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class AbsJNIList<T> extends ArrayList<T> implements Serializable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-758339201);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Called once per add; whatever it returns, null included, is what gets stored.
     */
    protected abstract T createValue(byte[] data);

    public T add(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "385629214")) {
            return (T) ipChange.ipc$dispatch("385629214", new Object[]{this, data});
        }
        T res = createValue(data);
        super.add(res);
        return res;
    }
}
