/*
 * Reports whether a string is null or holds only whitespace, first handing the call to $ipChange's
 * dispatch when AndroidInstantRuntime supports it for this key.
 */
package com.uc.webview.export.internal.utility;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 优先采用String是否空的判定方式，判定一个字符串是否为空白字符串
 */
public final class StringUtil2 {
    private static transient IpChange $ipChange;

    public static boolean isBlank(String string) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158088")) {
            return ((Boolean) ipChange.ipc$dispatch("158088", new Object[]{string})).booleanValue();
        }

        // trim drops all leading and trailing characters up to U+0020, so "" and " \t" are both
        // blank.
        return string == null || string.trim().length() == 0;
    }

}
