/*
 * Static logging calls used by MessageNoticeManager, each taking a tag and an already-built
 * message. Both methods hand the pair, as a two-element array, to the installed IpChange
 * dispatcher. Neither method has a body of its own beyond that.
 */
package me.ele.shopping.messagenotice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NoticeLog {
    private static transient IpChange $ipChange;

    // No-op unless patched at runtime.
    public static void logInfo(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51293")) {
            ipChange.ipc$dispatch("51293", new Object[]{tag, message});
        }
    }

    // No-op unless patched at runtime.
    public static void logWarn(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51298")) {
            ipChange.ipc$dispatch("51298", new Object[]{tag, message});
        }
    }
}
