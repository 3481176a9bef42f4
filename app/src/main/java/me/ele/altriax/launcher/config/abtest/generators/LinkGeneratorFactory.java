/*
 * Creates the link-launch generators. Each create method names one fixed implementation class and
 * delegates to instantiateGenerator, which loads that class and calls its no-argument constructor.
 * Failures here are caught only as Exception and are dropped without a crash report or log, giving
 * null. DagConfigSelector, the caller shown, replaces a null result with a cold generator. The
 * context argument is accepted throughout but not read by this code.
 */
package me.ele.altriax.launcher.config.abtest.generators;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.config.Generator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.log.AltriaLog;

public class LinkGeneratorFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1369843602);
    }


    /**
     * Returns null when the class is missing, cannot be constructed, or does not implement
     * Generator. In that last case the cast throws ClassCastException, which the Exception catch
     * also absorbs. Errors such as ExceptionInInitializerError are not Exceptions, so they
     * propagate to the caller.
     */
    public static Generator<String> instantiateGenerator(@NonNull Context context, @NonNull String generatorClz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153361")) {
            return (Generator) change.ipc$dispatch("153361", new Object[]{context, generatorClz});
        }
        Generator<String> result = null;
        try {
            Class<?> clz = Class.forName(generatorClz);
            // The class loaded here, so this line is logged even if the instance is never created.
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "DAG", null, "Generator " + generatorClz));
            result = (Generator<String>) clz.newInstance();
        } catch (Exception ignored) {
        }
        return result;
    }


    // =================================== generators ==========================================

    public static Generator<String> createLinkH5(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153393")) {
            return (Generator) change.ipc$dispatch("153393", new Object[]{context});
        }
        // DagConfigSelector uses this generator when the LinkH5Config old-H5 flag is off.
        String generatorClz = "me.ele.altriax.launcher.config.impl.AltriaXLinkH5";
        return instantiateGenerator(context, generatorClz);
    }

    public static Generator<String> createLinkH5Old(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153408")) {
            return (Generator) change.ipc$dispatch("153408", new Object[]{context});
        }
        // Used for the H5 strategy when the old-H5 flag is set.
        String generatorClz = "me.ele.altriax.launcher.config.impl.AltriaXLinkH5Old";
        return instantiateGenerator(context, generatorClz);
    }


    public static Generator<String> createLinkHome(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153416")) {
            return (Generator) change.ipc$dispatch("153416", new Object[]{context});
        }
        // Chosen for the home link strategy, and the selector logs link parameters after it.
        String generatorClz = "me.ele.altriax.launcher.config.impl.AltriaXLinkHome";
        return instantiateGenerator(context, generatorClz);
    }


    public static Generator<String> createLinkLive(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153426")) {
            return (Generator) change.ipc$dispatch("153426", new Object[]{context});
        }
        // Chosen for the live link strategy, which logs no link parameters.
        String generatorClz = "me.ele.altriax.launcher.config.impl.AltriaXLinkLive";
        return instantiateGenerator(context, generatorClz);
    }

    public static Generator<String> createLinkNormal(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153444")) {
            return (Generator) change.ipc$dispatch("153444", new Object[]{context});
        }
        // Chosen for the normal link strategy.
        String generatorClz = "me.ele.altriax.launcher.config.impl.AltriaXLinkNormal";
        return instantiateGenerator(context, generatorClz);
    }


    public static Generator<String> createLinkMiniApp(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153434")) {
            return (Generator) change.ipc$dispatch("153434", new Object[]{context});
        }
        // Chosen for the mini-app link strategy. A null result falls back to the cold generator in
        // DagConfigSelector.
        String generatorClz = "me.ele.altriax.launcher.config.impl.AltriaXLinkMiniApp";
        return instantiateGenerator(context, generatorClz);
    }
}
