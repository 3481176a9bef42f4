/*
 * Builds link-launch DAG generators (home, H5, old H5, live, normal, mini app) by reflectively
 * instantiating classes in me.ele.altriax.launcher.config.impl. Every create method hands its
 * class name to loadGenerator, which logs the full class name and returns a new instance or null.
 * Unlike the cold loader, it reports no failures, and DagGenerators substitutes the cold generator
 * for a null result.
 */
package me.ele.altriax.launcher.config.ab.generators;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.config.Generator;

import me.ele.altriax.launcher.common.AltriaXLog;

public class LinkGenerators {

    /**
     * When AndroidInstantRuntime supports a method id on this IpChange, that method forwards its
     * arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    // Instantiates the generator class by reflection; returns null if that fails
    public static Generator<String> loadGenerator(@NonNull Context context,
                                                  @NonNull String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150241")) {
            return (Generator) change.ipc$dispatch("150241", new Object[]{context, className});
        } else {
            // The log line is written only after Class.forName succeeds, so a missing class leaves
            // no DAG log entry.
            try {
                Class generatorClass = Class.forName(className);
                AltriaXLog
                        .v("AltriaX", AltriaXLog.formatLog("AltriaX", "DAG", null, "Generator " + className));
                return (Generator) generatorClass.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static Generator<String> createLinkHome(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150273")) {
            return (Generator) change.ipc$dispatch("150273", new Object[]{context});
        } else {
            return loadGenerator(context,
                    "me.ele.altriax.launcher.config.impl.AltriaXLinkHome");
        }
    }

    /**
     * Used when useLinkH5Old() is false, and createLinkH5Old covers the other case.
     */
    public static Generator<String> createLinkH5(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150248")) {
            return (Generator) change.ipc$dispatch("150248", new Object[]{context});
        } else {
            return loadGenerator(context,
                    "me.ele.altriax.launcher.config.impl.AltriaXLinkH5");
        }
    }

    public static Generator<String> createLinkH5Old(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150260")) {
            return (Generator) change.ipc$dispatch("150260", new Object[]{context});
        } else {
            return loadGenerator(context,
                    "me.ele.altriax.launcher.config.impl.AltriaXLinkH5Old");
        }
    }

    public static Generator<String> createLinkLive(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150280")) {
            return (Generator) change.ipc$dispatch("150280", new Object[]{context});
        } else {
            return loadGenerator(context,
                    "me.ele.altriax.launcher.config.impl.AltriaXLinkLive");
        }
    }

    public static Generator<String> createLinkNormal(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150296")) {
            return (Generator) change.ipc$dispatch("150296", new Object[]{context});
        } else {
            return loadGenerator(context,
                    "me.ele.altriax.launcher.config.impl.AltriaXLinkNormal");
        }
    }

    /**
     * Selected for "dag_altriax_link_mini_app"; like the live and normal branches, that branch
     * does not log the strategy URLs.
     */
    public static Generator<String> createLinkMiniApp(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150287")) {
            return (Generator) change.ipc$dispatch("150287", new Object[]{context});
        } else {
            return loadGenerator(context,
                    "me.ele.altriax.launcher.config.impl.AltriaXLinkMiniApp");
        }
    }
}
