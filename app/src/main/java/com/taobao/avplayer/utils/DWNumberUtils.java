/*
 * Builds short display text for numbers: getFormatPlayTimes abbreviates large counts and getMSize
 * shows a byte count in megabytes. Both return a new StringBuilder that the caller may append to.
 */
package com.taobao.avplayer.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DWNumberUtils {
    private static transient IpChange $ipChange;

    // Formats a count with the Chinese units for 10^8 and 10^4, keeping one decimal digit
    public static StringBuilder getFormatPlayTimes(long playTimes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145101")) {
            return (StringBuilder) ipChange.ipc$dispatch("145101", new Object[]{new Long(playTimes)});
        }
        StringBuilder sb = new StringBuilder(32);
        long hundredMillion = 100000000;
        if (playTimes / hundredMillion >= 1) {
            sb.append(playTimes / hundredMillion);
            // The tenths digit is cut off, not rounded: 123,456,789 gives "1.2亿" and 199,999,999
            // gives "1.9亿".
            long decimal = (playTimes % hundredMillion) / 10000000;
            // A zero tenths digit is left out, so 100,000,000 gives "1亿".
            if (decimal > 0) {
                sb.append(".");
                sb.append(decimal);
            }
            sb.append("亿");
        } else {
            long tenThousand = 10000;
            if (playTimes / tenThousand >= 1) {
                sb.append(playTimes / tenThousand);
                // The same cut applies here: 15,000 gives "1.5万", 19,999 gives "1.9万" and 10,000
                // gives "1万".
                long decimal = (playTimes % tenThousand) / 1000;
                if (decimal > 0) {
                    sb.append(".");
                    sb.append(decimal);
                }
                sb.append("万");
            } else {
                // Counts under 10,000, negative ones included, are printed unchanged.
                sb.append(playTimes);
            }
        }
        return sb;
    }

    public static StringBuilder getMSize(int bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145123")) {
            return (StringBuilder) ipChange.ipc$dispatch("145123", new Object[]{new Integer(bytes)});
        }
        StringBuilder sb = new StringBuilder(10);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // UP rounds away from zero at one decimal: 1,100,000 bytes is about 1.049 MiB and prints
        // "1.1MB", while 1,048,576 prints "1.0MB". The decimal separator follows the default
        // locale.
        decimalFormat.setRoundingMode(RoundingMode.UP);
        return sb.append(decimalFormat.format(((float) bytes) / 1048576.0f)).append("MB");
    }
}
