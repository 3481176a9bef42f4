/*
 * Download error raised when storage cannot hold a file; it records both sizes and passes a fixed
 * code 1006 with a formatted message to BaseException.
 */
package com.lorradex.download.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 572, 72})
public class SpaceNotEnoughException extends BaseException {
    private static transient IpChange $ipChange;
    public final long availableSpace;
    public final long requiredSpace;

    // The message lists required space before available space, the reverse of the parameter order;
    // available 100 and required 500 give "space is not enough required space is : 500 but
    // available space is :100".
    public SpaceNotEnoughException(long availableSpace, long requiredSpace) {
        super(1006, String.format("space is not enough required space is : %s but available space is :%s",
                String.valueOf(requiredSpace), String.valueOf(availableSpace)));
        this.availableSpace = availableSpace;
        this.requiredSpace = requiredSpace;
    }

    public long getAvailableSpace() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196924")) {
            return (Long) change.ipc$dispatch("196924", new Object[]{this});
        }
        return availableSpace;
    }

    public long getRequiredSpace() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196912")) {
            return (Long) change.ipc$dispatch("196912", new Object[]{this});
        }
        return requiredSpace;
    }
}
