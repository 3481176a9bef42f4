/*
 * Reduces a URL to its host and path. It drops the query string and the http or https scheme name,
 * and returns null for null input.
 */
package com.taobao.monitor.terminator.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WebPathUtils {
    private static transient IpChange $ipChange;

    public static String getUrlPath(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102537")) {
            return (String) ipChange.ipc$dispatch("102537", new Object[]{str});
        }
        if (str == null) {
            return null;
        }
        // Only the first "?" counts, so everything after it, including any fragment, is dropped.
        int indexOf = str.indexOf("?");
        if (indexOf != -1) {
            str = str.substring(0, indexOf);
        }
        // strip the scheme name, keeping the leading "//"
        if (str.startsWith("https://")) {
            str = str.substring(6);
        }
        if (str.startsWith("http://")) {
            return str.substring(5);
        }
        return str;
    }
}
