/*
 * Decides whether the device clock's current hour falls in a fixed daily window from 8:00 through
 * 17:59.
 */
package me.ele.order.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;
import java.util.Locale;

public class BusinessHoursUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1846017789);
    }

    private BusinessHoursUtil() {
    }

    public static boolean isBusinessHours() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39135")) {
            return ((Boolean)ipChange.ipc$dispatch("39135",
                    new Object[0])).booleanValue();
        }
        // Locale.CHINA affects only the calendar's locale rules; the hour comes from the device's
        // default time zone.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Both bounds use whole hours: 7:59 gives false, 8:00 gives true, 17:59 gives true (hour
        // 17), and 18:00 gives false.
        if (hour < 8 || hour > 17) {
            return false;
        }
        return true;
    }
}
