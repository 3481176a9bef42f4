/*
 * Plain Throwable, not a BaseException, that keeps its message in a public text field as well.
 */
package com.lorradex.download.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 572, 257})
public class MessageThrowable extends Throwable {
    private static transient IpChange $ipChange;
    public String text;

    // text starts equal to the Throwable message, but because it is public and mutable,
    // reassigning it later does not change getMessage().
    public MessageThrowable(String s) {
        super(s);
        text = s;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196893")) {
            return (String) change.ipc$dispatch("196893", new Object[]{this});
        }
        return text;
    }
}
