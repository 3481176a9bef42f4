/*
 * Decides launch feature switches from three sources. A global switch keyed by the prefixed name
 * is checked first. If it is off, a checker registered for the bare name decides; with no checker,
 * an injected config provider decides, and its value must be exactly "true". Checkers and the
 * provider are static state set by registerChecker and setConfigProvider, so they must be in place
 * before a switch is queried; until then only the global switch can turn a feature on.
 */
package me.ele.altriax.launcher.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.Switches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 统一管理开关中心
 */
public class LaunchSwitches {
    private static transient IpChange $ipChange;
    // new arch
    public static final String ARCH_SWITCH = "isMinNextArch";

    /**
     * Used only for the global switch lookup; for example, isMinNextArch is queried as
     * biz_opt_switch/.isMinNextArch, while checkers and the provider see the bare name.
     */
    private static final String SWITCH_PREFIX="biz_opt_switch/.";

    public static final String ARCH_DELAY_GC_PAGE_LIST = "isMinNextArchDelayGCPageList";

    public static final String ARCH_DELAY_JIT_PAGE_LIST = "isMinNextArchDelayJITPageList";

    public static final String ARCH_BOOST_CPU_PAGE_LIST = "isMinNextArchBoostCpuPageList";

    public static final String ARCH_EXTREME_MONITOR_MODE = "isMinNextArchExtremeMonitorMode";

    public static final String HIGH_DEVICE_INIT_MTOP_BEFORE_RENDER_SWITCH = "isMinNextHighDeviceInitMtopBeforeRender";

    public static final String MIX_ASYNC_DAG_THREAD_DOWNGRADE = "isMixAsyncDAGThreadDowngrade";

    private static SwitchConfigProvider configProvider;
    /**
     * Keyed by bare switch name; registering again under the same name replaces the earlier
     * checker.
     */
    private static final Map<String, SwitchChecker> switchCheckers = new HashMap<>();

    /**
     * A global switch that is on wins outright. Otherwise a registered checker decides alone and
     * the provider is not consulted, so a checker returning false keeps the switch off even if the
     * provider says "true".
     */
    public static boolean isEnabled(@NonNull Context context, String name) {
        if (AndroidInstantRuntime.support($ipChange, "183213")) {
            return (Boolean) $ipChange.ipc$dispatch("183213", new Object[]{context, name});
        }
        SwitchChecker checker = switchCheckers.get(name);
        return Switches.isSwitchOn(SWITCH_PREFIX + name)
                || (checker != null ? checker.check() :
                LaunchSwitches.configProvider != null
                        && "true".equals(LaunchSwitches.configProvider.getValue(name)));
    }

    /**
     * Reads the provider's fallback value, not getValue, and returns null when no provider is set.
     */
    public static String getConfigValue(@NonNull Context context, String name) {
        if (AndroidInstantRuntime.support($ipChange, "183206")) {
            return (String) $ipChange.ipc$dispatch("183206", new Object[]{context, name});
        }
        return LaunchSwitches.configProvider != null ? LaunchSwitches.configProvider.getFallbackValue(name) : null;
    }

    public static void setConfigProvider(@Nullable SwitchConfigProvider provider) {
        if (AndroidInstantRuntime.support($ipChange, "183227")) {
            $ipChange.ipc$dispatch("183227", new Object[]{provider});
            return;
        }
        LaunchSwitches.configProvider = provider;
    }

    public static void registerChecker(@Nullable String name, @Nullable SwitchChecker checker) {
        if (AndroidInstantRuntime.support($ipChange, "183194")) {
            $ipChange.ipc$dispatch("183194", new Object[]{name, checker});
            return;
        }
        // A null name or null checker is ignored without error.
        if(name != null && checker != null){
            switchCheckers.put(name, checker);
        }
    }

    public static void unregisterChecker(@Nullable String name) {
        if (AndroidInstantRuntime.support($ipChange, "183220")) {
            $ipChange.ipc$dispatch("183220", new Object[]{name});
            return;
        }
        if(name == null){
            return;
        }
        switchCheckers.remove(name);
    }

    public static List<String> parseList(@Nullable String raw) {
        if (AndroidInstantRuntime.support($ipChange, "183202")) {
            return (List<String>) $ipChange.ipc$dispatch("183202", new Object[]{raw});
        }
        if(raw == null){
            return Collections.emptyList();
        }
        if (raw.isEmpty()) {
            return Collections.emptyList();
        }

        // Splits on a literal "|" with limit -1 so empty fields are kept; for example, "a||b|"
        // gives [a, "", b, ""]. A null or empty input returns an immutable empty list, and other
        // input returns a new mutable list.
        final String[] split = raw.split(Pattern.quote("|"), -1);
        return new ArrayList<>(Arrays.asList(split));
    }

    public interface SwitchChecker {
        boolean check();
    }

    public interface SwitchConfigProvider {
        String getValue(@NonNull String name);

        String getFallbackValue(@NonNull String name);
    }
}
