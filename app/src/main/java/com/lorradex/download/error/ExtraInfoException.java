/*
 * Download error with chainable access to BaseException's extra-info slot.
 */
package com.lorradex.download.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 572, 218})
public class ExtraInfoException extends BaseException {
    private static transient IpChange $ipChange;

    public ExtraInfoException(int i, String s) {
        super(i, s);
    }

    // Stores through the inherited setExtraInfo and returns this, so it can be chained straight
    // after construction, e.g. new ExtraInfoException(code, msg).withExtraInfo(info).
    public ExtraInfoException withExtraInfo(String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196894")) {
            return (ExtraInfoException) change.ipc$dispatch("196894", new Object[]{this, info});
        }
        setExtraInfo(info);
        return this;
    }

    // Reads the same slot that withExtraInfo writes, through the inherited getExtraInfo.
    public String readExtraInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196899")) {
            return (String) change.ipc$dispatch("196899", new Object[]{this});
        }
        return getExtraInfo();
    }
}
