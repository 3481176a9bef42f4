/*
 * Handler that returns the default time zone's ID and its raw UTC offset in whole hours, joined by
 * a separator string from pgla.a.
 */
package device.probe;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.TimeZone;

public final class TimeZoneProbe extends CallDispatcher.Handler {
    private static transient IpChange $ipChange;

    TimeZoneProbe() {
    }

    @Override
    public final Object doCall(long dstId, String methodName, Object methodArgs) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{this, dstId, methodName, methodArgs});
        }
        // These defaults are used if reading the zone throws, so the result then contains the text
        // null and 0.
        String name = null;
        int value = 0;

        try {
            TimeZone timeZone = TimeZone.getDefault();
            name = timeZone.getID();
            // raw offset in whole hours
            value = timeZone.getRawOffset() / 60 / 60 / 1000;
        } catch (Throwable throwable) {
        }

        // A raw offset of 19,800,000 ms gives 5, because integer division drops the half hour;
        // -18,000,000 ms gives -5.
        return name + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{101}) + value;
    }
}
