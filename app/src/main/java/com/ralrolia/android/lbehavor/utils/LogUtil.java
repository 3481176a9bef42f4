/*
 * Wraps LogUtil2's four log levels so a message is written only when Debuggable.isDebug() is true,
 * under a tag prefixed with "LBehavor.". Each method first asks AndroidInstantRuntime whether
 * $ipChange supports its key and, if so, passes its arguments to ipc$dispatch instead of running
 * its own body.
 */
package com.ralrolia.android.lbehavor.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.log.LogUtil2;

public class LogUtil {
    private static transient IpChange $ipChange;
    private static final String TAG = "LBehavor";

    static {
        ReportUtil.addClassCallTime(1467700272);
    }

    public static void i(String tag, String msg) {
        // The field is copied to a local so the support check and the dispatch use the same
        // object.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70969")) {
            change.ipc$dispatch("70969", new Object[]{tag, msg});
        } else if (Debuggable.isDebug()) {
            LogUtil2.i(createTag(tag), msg);
        }
    }

    public static void d(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70943")) {
            change.ipc$dispatch("70943", new Object[]{tag, msg});
        } else if (Debuggable.isDebug()) {
            LogUtil2.d(createTag(tag), msg);
        }
    }

    public static void w(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70976")) {
            change.ipc$dispatch("70976", new Object[]{tag, msg});
        } else if (Debuggable.isDebug()) {
            LogUtil2.w(createTag(tag), msg);
        }
    }

    public static void e(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70960")) {
            change.ipc$dispatch("70960", new Object[]{tag, msg});
        } else if (Debuggable.isDebug()) {
            LogUtil2.e(createTag(tag), msg);
        }
    }

    private static String createTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70933")) {
            // A dispatched result is cast to String and used in place of the default tag.
            return (String) change.ipc$dispatch("70933", new Object[]{tag});
        }
        // Example: tag "Net" gives "LBehavor.Net"; a null tag gives "LBehavor.null" through string
        // concatenation.
        return TAG + "." + tag;
    }
}
