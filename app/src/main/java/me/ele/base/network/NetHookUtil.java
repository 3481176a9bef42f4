/*
 * Lets network call sites invoke JarvisNetHook.run without handling its exceptions. Each overload
 * forwards its arguments unchanged, then prints and swallows any Exception, so a failing hook
 * never interrupts the caller.
 */
package me.ele.base.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.jvsabtest.JarvisNetHook;

public class NetHookUtil {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-851372497);
    }

    public static void runHook(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67788")) {
            try {
                JarvisNetHook.run(str, str2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("67788", new Object[]{str, str2});
        }
    }

    /**
     * Same as the two-argument form, but the boolean flag is also forwarded to JarvisNetHook.
     */
    public static void runHook(String str, String str2, boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67797")) {
            try {
                JarvisNetHook.run(str, str2, z);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("67797", new Object[]{str, str2, z});
        }
    }
}
