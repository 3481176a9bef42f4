/*
 * Process-wide switches for the channel: one static enabled flag set and cleared by callers, plus
 * named boolean flags read from Hawk storage. Static state is shared by every caller until reset
 * runs.
 */
package me.ele.foodchannel.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.buildconfig.BuildInfo;

public class ChannelFlags {
    private static transient IpChange $ipChange;
    private static boolean enabled;

    static {
        ReportUtil.addClassCallTime(1138843128);
    }

    public static void setEnabled(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "4088")) {
            $ipChange.ipc$dispatch("4088", new Object[]{Boolean.valueOf(z)});
        } else {
            enabled = z;
        }
    }

    public static void reset() {
        if (AndroidInstantRuntime.support($ipChange, "4063")) {
            $ipChange.ipc$dispatch("4063", new Object[0]);
        } else {
            enabled = false;
        }
    }

    public static boolean isEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "4079")) {
            return ((Boolean) $ipChange.ipc$dispatch("4079", new Object[0])).booleanValue();
        } else if (!enabled) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when Hawk holds a Boolean true under the key and the build is a debug build; a
     * missing key, a non-Boolean value, false, or a release build all give false.
     */
    public static boolean getBooleanFlag(String str) {
        if (AndroidInstantRuntime.support($ipChange, "4072")) {
            return ((Boolean) $ipChange.ipc$dispatch("4072", new Object[]{str})).booleanValue();
        }
        Object obj = Hawk.get(str);
        if (!(obj == null || !(obj instanceof Boolean) || !((Boolean) obj).booleanValue() || !BuildInfo.isDebug())) {
            return true;
        }
        return false;
    }
}
