/*
 * Shortens tab labels by an approximate display width, counting each character as one or two units
 * depending on whether it encodes to a single byte.
 */
package me.ele.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabTextUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(822739914);
    }

    /**
     * Truncates a tab label by display width: single-byte characters count 1, others 2.
     * Tabs below index 3 allow 8 units, tab 3 allows 6, later tabs are not truncated.
     *
     * @param content Tab text
     */
    public static String truncateLabel(int index, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"54957")) {
            return (String)ipChange.ipc$dispatch("54957", new Object[]{index, content});
        }
        int limit = 8;
        int sum = 0;
        // Counts the characters that fit within the limit; the loop breaks before incrementing on
        // the first one that overflows.
        int cutoff = 0;
        boolean exceeded = false;
        for (char word : content.toCharArray()) {
            if (isSingleByte(String.valueOf(word))) {
                sum += 1;
            } else {
                sum += 2;
            }
            if (index < 3) {
                limit = 8;
            } else if (index == 3) {
                limit = 6;
            }
            if (index <= 3 && sum > limit) {
                exceeded = true;
                break;
            }
            cutoff++;
        }
        // the label fits, keep it whole
        if (!exceeded) {
            cutoff = 0;
        }
        // One more fitting character is dropped to make room for the ellipsis: index 0 with
        // "abcdefghij" fits 8 characters, breaks at the ninth, and returns "abcdefg..."; an empty
        // label is returned as is.
        return cutoff > 0 ? content.substring(0, cutoff - 1) + "..." : content;
    }

    /**
     * 是否是代码编码是单字节
     */
    public static boolean isSingleByte(String content) {
        IpChange ipChange = $ipChange;
        boolean singleByte;
        if (AndroidInstantRuntime.support(ipChange,"54958")) {
            return ((Boolean)ipChange.ipc$dispatch("54958", new Object[]{content})).booleanValue();
        }
        // Compares encoded byte count with char count using the platform default charset, UTF-8 on
        // Android, so only ASCII characters pass.
        singleByte = content.getBytes().length == content.length();
        return singleByte;
    }

}
