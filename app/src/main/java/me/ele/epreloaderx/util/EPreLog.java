/*
 * Static logging facade that stays silent until enable() is called. After that, each level
 * forwards the tag and message to LogUtil2, except the three-argument e overload, which calls
 * android.util.Log so the throwable is logged too. There is no method to turn logging off again,
 * and tags pass through getTag unchanged unless the hook intercepts.
 */
package me.ele.epreloaderx.util;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

public class EPreLog {
    private static transient IpChange $ipChange;
    /**
     * False by default and set only by enable(); nothing here resets it, so once enabled, logging
     * stays on.
     */
    private static boolean sEnable;

    /**
     * Private so the class is used only through its static methods.
     */
    private EPreLog() {
    }

    public static void enable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170930")) {
            ipChange.ipc$dispatch("170930", new Object[0]);
        } else {
            sEnable = true;
        }
    }

    /**
     * The d level maps to LogUtil2.verbose, not to a separate debug level.
     */
    public static void d(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170912")) {
            ipChange.ipc$dispatch("170912", new Object[]{tag, content});
        } else if (sEnable) {
            LogUtil2.verbose(getTag(tag), content);
        }
    }

    public static void e(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170918")) {
            ipChange.ipc$dispatch("170918", new Object[]{tag, content});
        } else if (sEnable) {
            LogUtil2.error(getTag(tag), content);
        }
    }

    /**
     * The only overload that bypasses LogUtil2. It passes the throwable to Log.e so its stack
     * trace is written with the message.
     */
    public static void e(String tag, String content, Throwable error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170922")) {
            ipChange.ipc$dispatch("170922", new Object[]{tag, content, error});
        } else if (sEnable) {
            Log.e(getTag(tag), content, error);
        }
    }

    public static void i(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170943")) {
            ipChange.ipc$dispatch("170943", new Object[]{tag, content});
        } else if (sEnable) {
            LogUtil2.info(getTag(tag), content);
        }
    }

    public static void w(String tag, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170947")) {
            ipChange.ipc$dispatch("170947", new Object[]{tag, content});
        } else if (sEnable) {
            LogUtil2.warn(getTag(tag), content);
        }
    }

    /**
     * Every level routes its tag through here; without the hook, the tag is returned exactly as
     * given.
     */
    private static String getTag(String classTag) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "170936") ? (String) ipChange.ipc$dispatch("170936", new Object[]{classTag}) : classTag;
    }
}
