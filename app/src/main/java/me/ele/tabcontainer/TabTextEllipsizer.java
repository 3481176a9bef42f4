/*
 * Shortens a tab title using a width count in which ASCII characters weigh 1 and all other
 * characters weigh 2. It cuts once the count exceeds 8 for language types below 3, or 6 for type
 * 3; other types keep the full title.
 */
package me.ele.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 多语言适配的字数超出tab文本省略
 */
public class TabTextEllipsizer {
    private static transient IpChange $ipChange;

    public static String ellipsize(int globalLangType, String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60480")) {
            return (String) change.ipc$dispatch("60480", new Object[]{globalLangType, title});
        }
        int totalLen = 0;
        char[] stringChar = title.toCharArray();
        int sizeIndex;
        for (sizeIndex = 0; sizeIndex < stringChar.length; sizeIndex++) {
            String temp = String.valueOf(stringChar[sizeIndex]);
            if (isAsciiOnly(temp)) {
                totalLen += 1; // 英文半角符号，占一个字节
            } else {
                totalLen += 2; // 中文、韩文、日文、泰文A全角，占2个字节
            }

            // With type 0, "ABCDEFGHIJ" reaches 9 at index 8 and breaks there. Under type 3, five
            // CJK characters reach 8 at index 3.
            if ((globalLangType < 3 && totalLen > 8)
                    || (globalLangType == 3 && totalLen > 6)) {
                break;
            }
        }
        // the whole title fits, so it is kept as is
        if (sizeIndex >= stringChar.length) {
            sizeIndex = 0;
        }
        if (sizeIndex > 0) {
            // Keeps only the characters before sizeIndex - 1, so those examples give "ABCDEFG..."
            // and the first two CJK characters plus "...".
            title = title.substring(0, sizeIndex - 1) + "...";
        }
        return title;
    }


    public static boolean isAsciiOnly(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60485")) {
            return (Boolean) change.ipc$dispatch("60485", new Object[]{str});
        }
        // Under Android's default UTF-8 charset, a single character's byte count equals its length
        // only for ASCII, which separates weight 1 from weight 2.
        return str.getBytes().length == str.length();
    }
}
