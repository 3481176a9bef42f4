/*
 * Forwards a URL and request method, optionally with a scheme-tracking flag, to JarvisNetHook, so
 * that a failing hook only prints its stack trace.
 */
package me.ele.base.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.jvsabtest.JarvisNetHook;

public class NetHook {
    /**
     * Static handler consulted before each method body; while it is unset or unsupported, the
     * normal body runs.
     */
    private static transient IpChange $ipChange;

    public static void runHook(String url, String method) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the arguments go to the handler in an
        // Object array and the body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "86562")) {
            ipChange.ipc$dispatch("86562", new Object[]{url, method});
            return;
        }
        try {
            JarvisNetHook.run(url, method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runHookFlagged(String url, String method, boolean isSchemeTracked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86575")) {
            // The boolean is boxed because the dispatch takes only an Object array.
            ipChange.ipc$dispatch("86575", new Object[]{url, method, Boolean.valueOf(isSchemeTracked)});
            return;
        }
        try {
            JarvisNetHook.run(url, method, isSchemeTracked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
