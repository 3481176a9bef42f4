/*
 * Chooses the launch DAG generator at startup from the strategy name that LaunchStrategy reports,
 * and for the cold path also from Device.lowIdentify(). createGenerator maps each known name to a
 * factory in LinkGenerators or ColdGenerators, logs the chosen label and stores it in
 * generatorName. It falls back to the plain cold generator when a factory returns null. The H5,
 * home and cold branches also log the strategy URL fields through logStrategyUrls.
 */
package me.ele.altriax.launcher.config.ab;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.config.Generator;
import com.taobao.android.launcher.device.Device;

import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.switches.AltriaXSwitches;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.config.ab.generators.ColdGenerators;
import me.ele.altriax.launcher.config.ab.generators.LinkGenerators;

public class DagGenerators {

    /**
     * When AndroidInstantRuntime reports support for a method id on this IpChange, that method
     * forwards its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Static and public, so it can be read after createGenerator returns; it stays null until the
     * first call.
     */
    public static String generatorName;
    public static boolean dagEnabled;

    public static Generator<String> createGenerator(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150237")) {
            return (Generator) change.ipc$dispatch("150237", new Object[]{context});
        }

        Generator<String> generator;
        String name;

        // The switch runs on this string, and a name that matches no case lands in the cold
        // default branch.
        final String dagName = LaunchStrategy.getDagName();
        // The first element is read below as a Boolean low-device flag, and only the cold branch
        // looks at it.
        final Pair p = Device.lowIdentify();

        switch (dagName) {
            case "dag_altriax_link_h5":
                // A switch picks between the current and the old H5 link generator, and both log
                // the strategy URLs afterwards.
                if (!AltriaXSwitches.getInstance().useLinkH5Old()) {
                    generator = LinkGenerators.createLinkH5(context);
                    name = "DAG_ALTRIAX_LINK_H5";
                } else {
                    generator = LinkGenerators.createLinkH5Old(context);
                    name = "DAG_ALTRIAX_LINK_H5_OLD";
                }
                logStrategyUrls();
                break;

            case "dag_altriax_link_home":
                generator = LinkGenerators.createLinkHome(context);
                name = "DAG_ALTRIAX_LINK_HOME";
                logStrategyUrls();
                break;

            case "dag_altriax_link_live":
                generator = LinkGenerators.createLinkLive(context);
                name = "DAG_ALTRIAX_LINK_LIVE";
                break;

            case "dag_altriax_link_normal":
                generator = LinkGenerators.createLinkNormal(context);
                name = "DAG_ALTRIAX_LINK_NORMAL";
                break;

            case "dag_altriax_link_mini_app":
                generator = LinkGenerators.createLinkMiniApp(context);
                name = "DAG_ALTRIAX_LINK_MINI_APP";
                break;

            case "dag_altriax_cold_min_next":
                generator = ColdGenerators.createColdMinNext(context);
                name = "DAG_ALTRIAX_COLD_MIN_NEXT";
                break;

            // "dag_altriax_cold" and any unknown strategy use the cold start DAG
            case "dag_altriax_cold":
            default:
                // Example: for dagName "dag_altriax_cold" with p.first true, the result is
                // AltriaXColdLowDevice under the label DAG_ALTRIAX_COLD_LOW_DEVICE.
                if ((Boolean) p.first) {
                    generator = ColdGenerators.createColdLowDevice(context);
                    name = "DAG_ALTRIAX_COLD_LOW_DEVICE";
                } else {
                    generator = ColdGenerators.createCold(context);
                    name = "DAG_ALTRIAX_COLD";
                }
                logStrategyUrls();
                break;
        }

        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "DAG Strategy", null, name));
        // This holds the branch label, so it still reads e.g. DAG_ALTRIAX_LINK_LIVE when that
        // factory returned null and the cold generator is substituted below.
        generatorName = name;

        // Factories return null when reflection fails, and the plain cold generator is the
        // fallback; if that also fails, null reaches the caller.
        if (generator == null) {
            generator = ColdGenerators.createCold(context);
        }

        return generator;
    }

    /**
     * Logs the three LaunchStrategy URL fields, and String.valueOf prints a null field as "null"
     * instead of throwing.
     */
    private static void logStrategyUrls() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "150251")) {
            change.ipc$dispatch("150251", new Object[0]);
        } else {
            AltriaXLog.v("AltriaX",
                    AltriaXLog.formatLog("AltriaX", "externalLinkUrl", null,
                            String.valueOf(LaunchStrategy.externalLinkUrl)));
            AltriaXLog.v("AltriaX",
                    AltriaXLog.formatLog("AltriaX", "realUrlHost", null,
                            String.valueOf(LaunchStrategy.realUrlHost)));
            AltriaXLog.v("AltriaX",
                    AltriaXLog.formatLog("AltriaX", "realUrlHost", null,
                            String.valueOf(LaunchStrategy.redirectUrlHost)));
        }
    }
}
