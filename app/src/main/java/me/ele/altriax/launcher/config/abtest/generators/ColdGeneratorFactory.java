/*
 * Creates cold-start generators by loading an implementation class by its fully qualified name and
 * calling its no-argument constructor. Both create methods pass a fixed class name, a short label
 * for the log and a key for crash reports. Any Throwable during loading or construction is
 * reported through MotuCrash, and null is returned, so callers must handle a null generator. A
 * switch read once at class load gates resolveNativeClass.
 */
package me.ele.altriax.launcher.config.abtest.generators;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Switches;
import com.taobao.android.launcher.config.Generator;
import com.taobao.android.launcher.statistics.MotuCrash;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.log.AltriaLog;

public class ColdGeneratorFactory {
    private static transient IpChange $ipChange;
    /**
     * This flag is read only once, in the static initializer, so later changes to the switch are
     * not seen until the class is loaded again.
     */
    private static boolean localSwitchOn;

    static {
        ReportUtil.addClassCallTime(-1833201208);
        ColdGeneratorFactory.localSwitchOn = Switches.isSwitchOn(".dag_altriax_local");
    }

    public static Generator<String> createCold(@NonNull final Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153376")) {
            return (Generator) change.ipc$dispatch("153376", new Object[]{context});
        }
        final Generator<String> generator = (Generator<String>)instantiateGenerator(context, "me.ele.altriax.launcher.config.impl.AltriaXCold", "AltriaXCold", "AltriaXGenerator#createCold");
        return generator;
    }

    public static Generator<String> createColdLowDevice(@NonNull final Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153381")) {
            return (Generator) change.ipc$dispatch("153381", new Object[]{context});
        }
        Generator<String> generator;
        // Same path as createCold. Only the class name, the log label and the crash key differ.
        generator = (Generator<String>)instantiateGenerator(context, "me.ele.altriax.launcher.config.impl.AltriaXColdLowDevice", "AltriaXColdLowDevice", "AltriaXGenerator#createColdLowDevice");
        return generator;
    }

    /**
     * The parameter s is the class to load, s2 is the label logged, and s3 is the key passed with
     * a crash report. Failures are reported with LauncherRuntime.context rather than the context
     * argument.
     */
    public static Generator<String> instantiateGenerator(@NonNull final Context context, @NonNull final String s, @NonNull final String s2, @NonNull final String s3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153387")) {
            return (Generator) change.ipc$dispatch("153387", new Object[]{context, s, s2, s3});
        }
        Generator<String> generator = null;
        try {
            final Class<?> forName = Class.forName(s);
            // The log line is written once the class has loaded but before construction, so it can
            // appear even when construction then fails.
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "DAG", null, "Generator " + s2));
            // This needs an accessible no-argument constructor. The generic cast is unchecked, so
            // only the raw Generator type is checked here.
            generator = (Generator<String>)forName.newInstance();
        }
        catch (Throwable t) {
            // Catching Throwable also covers errors such as a failing static initializer in the
            // loaded class. The generator is then still null when returned.
            MotuCrash.reportCrash(LauncherRuntime.context, s3, t);
        }
        return generator;
    }

    // Swaps in the local AltriaXA class when the local switch is on and its log tag is verbose.
    @Nullable
    private static Class<?> resolveNativeClass(@Nullable Class<?> cls) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153396")) {
            return (Class) change.ipc$dispatch("153396", new Object[]{cls});
        }
        // Level 2 is Log.VERBOSE. The swap happens only if the local switch was on at class load
        // and the AltriaXA tag is loggable at verbose.
        if (ColdGeneratorFactory.localSwitchOn && Log.isLoggable("AltriaXA", 2)) {
            try {
                AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "DAG", null, "nativeAltriaXA"));
                cls = Class.forName("me.ele.altriax.launcher.config.impl.AltriaXA");
            }
            catch (ClassNotFoundException ex) {}
        }
        // If the class cannot be found, the exception is dropped and the class passed in is
        // returned unchanged.
        return cls;
    }
}
