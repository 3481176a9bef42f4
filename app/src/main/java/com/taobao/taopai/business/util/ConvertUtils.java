/*
 * Formats a millisecond count as zero-padded minutes and seconds, dropping any leftover
 * milliseconds.
 */
package com.taobao.taopai.business.util;

import android.text.format.DateUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConvertUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(837358434);
    }

    public static String makeTimeString(long milliSecond) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"174766")){
            return (String) ipChange.ipc$dispatch("174766", new Object[]{milliSecond});
        }
        StringBuffer sb = new StringBuffer();
        // Minutes are not wrapped at an hour: 125000 gives 02:05, 3600000 gives 60:00, and 1999
        // gives 00:01.
        long min = milliSecond / DateUtils.MINUTE_IN_MILLIS;
        sb.append((min < 10 ? "0" + min : min)).append(":");
        long sec = ((milliSecond % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS);
        // Padding adds at most one zero, so single digits become two and larger minute counts such
        // as 100 print as they are.
        sb.append((sec < 10 ? "0" + sec : sec));
        return sb.toString();
    }
}
