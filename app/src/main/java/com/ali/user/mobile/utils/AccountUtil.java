/*
 * Decides whether an account string counts as a nickname by ruling out inputs that are empty, too
 * short, contain "@" or fit a fixed digit pattern.
 */
package com.ali.user.mobile.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(300927785);
    }

    public static boolean isNick(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84564")) {
            return ((Boolean) ipChange.ipc$dispatch("84564", new Object[]{str})).booleanValue();
        }
        // Returns false for null or empty input, for one character, for any "@", or for exactly
        // "1" followed by ten digits, so "13812345678" and "a" give false while "ab" gives true.
        if (TextUtils.isEmpty(str) || str.length() <= 1 || str.contains("@") || str.matches("1\\d{10}")) {
            return false;
        }
        return true;
    }
}
