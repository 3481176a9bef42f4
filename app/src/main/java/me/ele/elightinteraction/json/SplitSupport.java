/*
 * Reports whether split activity embedding is supported, as answered by the Jetpack window
 * library's SplitController, turning any Throwable from that query into a printed stack trace and
 * false.
 */
package me.ele.elightinteraction.json;

import androidx.window.embedding.SplitController;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SplitSupport {

    private static transient IpChange $ipChange;

    public static boolean isSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112676")) {
            return (boolean) ipChange.ipc$dispatch("112676", new Object[0]);
        }
        try {
            return SplitController.getInstance().isSplitSupported();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

}
