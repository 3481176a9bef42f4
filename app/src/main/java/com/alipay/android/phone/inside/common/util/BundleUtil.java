/*
 * Splits a URL-style query string on '&' and '=' into a Bundle of string values, with no URL
 * decoding.
 */
package com.alipay.android.phone.inside.common.util;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BundleUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(926334408);
    }

    public static Bundle parseQueryToBundle(String queryString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161242")) {
            return (Bundle) ipChange.ipc$dispatch("161242", new Object[]{queryString});
        } else if (queryString == null || queryString.length() <= 0) {
            return null;
        } else {
            Bundle bundle = new Bundle();
            for (String s : queryString.split("&")) {
                int i = s.indexOf("=");
                // Keeps only pairs with a non-empty key and value, split at the first '=':
                // "a=1&b=&=c&d&e=x=y" yields a="1" and e="x=y", and a repeated key keeps its last
                // value.
                if (i > 0 && i < s.length() - 1) {
                    bundle.putString(s.substring(0, i), s.substring(i + 1));
                }
            }
            return bundle;
        }
    }
}
