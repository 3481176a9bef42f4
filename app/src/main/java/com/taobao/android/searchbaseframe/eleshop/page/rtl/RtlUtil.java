/*
 * Answers whether the default locale's layout direction is right to left. The static $ipChange
 * hook can replace that answer in the same way as in DelegatingPagerAdapter.
 */
package com.taobao.android.searchbaseframe.eleshop.page.rtl;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

/**
 * util class for RTL
 */

public class RtlUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(322817104);
    }

    public static boolean isRtl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31613")) {
            return (Boolean) change.ipc$dispatch("31613", new Object[0]);
        }
        // getLayoutDirectionFromLocale only exists from JELLY_BEAN_MR1 onwards, so older devices
        // always report left to right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }
}
