/*
 * Download error that keeps a free-text detail in its own public field.
 */
package com.lorradex.download.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 572, 39})
public class DetailException extends BaseException {
    private static transient IpChange $ipChange;
    public String detail;

    // Uses BaseException's no-argument constructor, so s is kept only in detail and is not passed
    // on as the exception message.
    public DetailException(String s) {
        detail = s;
    }

    public String getDetail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196905")) {
            return (String) change.ipc$dispatch("196905", new Object[]{this});
        }
        return this.detail;
    }
}
