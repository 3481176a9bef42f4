/*
 * Builds the cold-start DAG generators by loading a fixed implementation class by name and
 * creating it through its no-argument constructor. Each getter first asks AndroidInstantRuntime
 * whether its own key is supported by the static $ipChange hook. If it is, the whole call goes to
 * ipc$dispatch and that result is cast to Generator. Otherwise the getter delegates to
 * loadGenerator with a class name, a name for the log line and a crash tag. A failed load is
 * reported under that tag and yields null, so callers must handle a null generator.
 */
package me.ele.altriax.launcher.config.generator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Switches;
import com.taobao.android.launcher.config.Generator;
import com.taobao.android.launcher.statistics.MotuCrash;

import me.ele.altriax.launcher.common.AltriaXLog;

public class ColdGeneratorFactory {

    /**
     * Hook read at the start of every method; while support reports a method's key, the body is
     * bypassed and ipc$dispatch supplies the result.
     */
    private static transient IpChange $ipChange;
    /**
     * Evaluated once during class initialisation, so a later change of the switch is not seen
     * through this field.
     */
    private static boolean localDagEnabled = Switches.isSwitchOn(".dag_altriax_local");

    public static Generator<String> getColdGenerator(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "183135")) {
            // Example: here the log text is "Generator AltriaXCold" and a failure is reported
            // under "AltriaXGenerator#createCold".
            return loadGenerator(context, "me.ele.altriax.launcher.config.impl.AltriaXCold", "AltriaXCold", "AltriaXGenerator#createCold");
        }
        return (Generator) ipChange.ipc$dispatch("183135", new Object[]{context});
    }

    public static Generator<String> getColdLowDeviceGenerator(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "183140")) {
            return loadGenerator(context, "me.ele.altriax.launcher.config.impl.AltriaXColdLowDevice", "AltriaXColdLowDevice", "AltriaXGenerator#createColdLowDevice");
        }
        return (Generator) ipChange.ipc$dispatch("183140", new Object[]{context});
    }

    public static Generator<String> getColdMinNextGenerator(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "183145")) {
            return loadGenerator(context, "me.ele.altriax.launcher.config.impl.AltriaXColdMinNext", "AltriaXColdMinNext", "AltriaXGenerator#createColdMinNext");
        }
        return (Generator) ipChange.ipc$dispatch("183145", new Object[]{context});
    }

    // Instantiates the generator class by name; reports the failure and returns null if it cannot be created.
    public static Generator<String> loadGenerator(@NonNull Context context, @NonNull String className, @NonNull String generatorName, @NonNull String crashTag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183150")) {
            return (Generator) ipChange.ipc$dispatch("183150", new Object[]{context, className, generatorName, crashTag});
        }
        try {
            // Throws when the class is absent or cannot be linked; newInstance throws without an
            // accessible no-argument constructor, and the cast throws if the object is not a
            // Generator; all of these reach the catch.
            Class<?> generatorClass = Class.forName(className);
            StringBuilder sb = new StringBuilder();
            sb.append("Generator ");
            sb.append(generatorName);
            // Logged only after the class resolves, so a missing class yields a crash report but
            // no log line.
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "DAG", null, sb.toString()));
            return (Generator) generatorClass.newInstance();
        } catch (Throwable throwable) {
            // Catching Throwable also covers Errors such as NoClassDefFoundError; the report uses
            // LauncherRuntime.context, not the context argument, which the method otherwise never
            // reads.
            MotuCrash.reportCrash(LauncherRuntime.context, crashTag, throwable);
            return null;
        }
    }
}
