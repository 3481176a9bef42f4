/*
 * Builds cold-start DAG generators by loading named implementation classes reflectively. Each
 * create method passes loadGenerator a fully qualified class name, a label for the log line and a
 * crash-site tag. loadGenerator instantiates the class through its no-argument constructor. Any
 * failure becomes a crash report plus a null return, which DagGenerators replaces with the plain
 * cold generator.
 */
package me.ele.altriax.launcher.config.ab.generators;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Switches;
import com.taobao.android.launcher.config.Generator;
import com.taobao.android.launcher.statistics.MotuCrash;

import me.ele.altriax.launcher.common.AltriaXLog;

public class ColdGenerators {

    /**
     * When AndroidInstantRuntime supports a method id on this IpChange, the method forwards to
     * ipc$dispatch instead of running its body.
     */
    private static transient IpChange $ipChange;

    /**
     * Read once, when the class is initialised, from the launcher Switches key
     * ".dag_altriax_local".
     */
    private static boolean localDagSwitch = Switches.isSwitchOn(".dag_altriax_local");

    /**
     * This is also the fallback DagGenerators uses whenever another factory returns null.
     */
    public static Generator<String> createCold(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150236")) {
            return (Generator) change.ipc$dispatch("150236", new Object[]{context});
        } else {
            return loadGenerator(context,
                    "me.ele.altriax.launcher.config.impl.AltriaXCold",
                    "AltriaXCold",
                    "AltriaXGenerator#createCold");
        }
    }

    /**
     * DagGenerators picks this in the cold branch when Device.lowIdentify() flags the device.
     */
    public static Generator<String> createColdLowDevice(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150244")) {
            return (Generator) change.ipc$dispatch("150244", new Object[]{context});
        } else {
            return loadGenerator(context,
                    "me.ele.altriax.launcher.config.impl.AltriaXColdLowDevice",
                    "AltriaXColdLowDevice",
                    "AltriaXGenerator#createColdLowDevice");
        }
    }

    public static Generator<String> createColdMinNext(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150253")) {
            return (Generator) change.ipc$dispatch("150253", new Object[]{context});
        } else {
            return loadGenerator(context,
                    "me.ele.altriax.launcher.config.impl.AltriaXColdMinNext",
                    "AltriaXColdMinNext",
                    "AltriaXGenerator#createColdMinNext");
        }
    }

    // Instantiates the generator class by reflection; reports the failure and returns null if that fails
    public static Generator<String> loadGenerator(@NonNull Context context,
                                                  @NonNull String className,
                                                  @NonNull String generatorLabel,
                                                  @NonNull String crashSite) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150261")) {
            return (Generator) change
                    .ipc$dispatch("150261", new Object[]{context, className, generatorLabel, crashSite});
        } else {
            // Class.forName initialises the class, and newInstance then needs an accessible
            // no-argument constructor. The cast to Generator is unchecked for the type argument,
            // so a class that does not implement Generator fails with a ClassCastException that is
            // caught below.
            try {
                Class generatorClass = Class.forName(className);
                AltriaXLog
                        .v("AltriaX", AltriaXLog.formatLog("AltriaX", "DAG", null, "Generator " + generatorLabel));
                return (Generator) generatorClass.newInstance();
            } catch (Throwable e) {
                MotuCrash.reportCrash(LauncherRuntime.context, crashSite, e);
                return null;
            }
        }
    }
}
