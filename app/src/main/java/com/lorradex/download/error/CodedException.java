/*
 * Download error that keeps a second integer, subCode, alongside the int and message handed to
 * BaseException.
 */
package com.lorradex.download.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 572, 57})
public class CodedException extends BaseException {
    private static transient IpChange $ipChange;
    public final int subCode;

    // i and s go to BaseException's (int, String) constructor; j is stored only here and is
    // returned by getSubCode.
    public CodedException(int i, int j, String s) {
        super(i, s);
        subCode = j;
    }

    public int getSubCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196885")) {
            return (Integer) change.ipc$dispatch("196885", new Object[]{this});
        }
        return subCode;
    }
}
