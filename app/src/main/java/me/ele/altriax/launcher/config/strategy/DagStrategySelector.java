/*
 * Chooses the launch task-graph generator from the strategy string returned by
 * LaunchStrategy.getStrategy, using the cold and link generator factories. Each recognised string
 * maps to one factory method and an upper-case name. The cold case and any unrecognised string
 * choose the low-device cold generator when Device.lowIdentify reports a low-end device, and the
 * standard cold generator otherwise. The chosen name is logged and stored in the static
 * strategyName, and a null generator from a factory is replaced by the standard cold generator.
 */
package me.ele.altriax.launcher.config.strategy;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.config.Generator;
import com.taobao.android.launcher.device.Device;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.config.generator.ColdGeneratorFactory;
import me.ele.altriax.launcher.config.generator.LinkGeneratorFactory;

/**
 * 启动策略管理类
 */
public class DagStrategySelector {
    private static transient IpChange $ipChange;

    /**
     * 启动策略名称
     */
    public static String strategyName;

    public static boolean flag;

    /**
     * Overwrites the static strategyName on every call, so it reflects the most recent selection.
     */
    public static Generator<String> selectGenerator(@NonNull Context context) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Generator) ipChange.ipc$dispatch("", new Object[]{context});
        }

        Generator<String> dagGenerator = null;

        String strategy = LaunchStrategy.getStrategy();

        // Only the cold/default branch reads low.first, which is unboxed from a Boolean there.
        Pair<Boolean, ?> low = Device.lowIdentify();

        // This local shadows the static field, which is why the assignment after the switch
        // qualifies it with the class name.
        String strategyName = "";

        // Example: "dag_altriax_link_live" gives the link-live generator and the name
        // DAG_ALTRIAX_LINK_LIVE without URL logging, while an unknown string such as "abc" falls
        // to the default branch.
        switch (strategy) {
            case "dag_altriax_cold_min_next":
                dagGenerator = ColdGeneratorFactory.getColdMinNextGenerator(context);
                strategyName = "DAG_ALTRIAX_COLD_MIN_NEXT";
                break;
            case "dag_altriax_link_home":
                dagGenerator = LinkGeneratorFactory.getLinkHomeGenerator(context);
                strategyName = "DAG_ALTRIAX_LINK_HOME";
                // URL fields are logged only for the link-home, link-H5 and cold/default
                // strategies.
                logStrategyUrls();
                break;
            case "dag_altriax_link_h5":
                dagGenerator = LinkGeneratorFactory.getLinkH5Generator(context);
                strategyName = "DAG_ALTRIAX_LINK_H5";
                logStrategyUrls();
                break;
            case "dag_altriax_link_live":
                dagGenerator = LinkGeneratorFactory.getLinkLiveGenerator(context);
                strategyName = "DAG_ALTRIAX_LINK_LIVE";
                break;
            case "dag_altriax_link_normal":
                dagGenerator = LinkGeneratorFactory.getLinkNormalGenerator(context);
                strategyName = "DAG_ALTRIAX_LINK_NORMAL";
                break;
            case "dag_altriax_link_mini_app":
                dagGenerator = LinkGeneratorFactory.getLinkMiniAppGenerator(context);
                strategyName = "DAG_ALTRIAX_LINK_MINI_APP";
                break;
            case "dag_altriax_cold":
            default:
                if (low.first) {
                    dagGenerator = ColdGeneratorFactory.getColdLowDeviceGenerator(context);
                    strategyName = "DAG_ALTRIAX_COLD_LOW_DEVICE";
                } else {
                    dagGenerator = ColdGeneratorFactory.getColdGenerator(context);
                    strategyName = "DAG_ALTRIAX_COLD";
                }
                logStrategyUrls();
                break;
        }
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "DAG Strategy", null, strategyName));
        DagStrategySelector.strategyName = strategyName;

        // The name recorded above is kept even when this fallback replaces a null generator.
        if (dagGenerator == null) {
            dagGenerator = ColdGeneratorFactory.getColdGenerator(context);
        }

        return dagGenerator;
    }

    /**
     * Writes LaunchStrategy's external link URL, real URL host and real URL at verbose level;
     * String.valueOf turns a null field into the text "null".
     */
    private static void logStrategyUrls() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[0]);
            return;
        }

        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "externalLinkUrl", null, String.valueOf(LaunchStrategy.externalLinkUrl)));
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "realUrlHost", null, String.valueOf(LaunchStrategy.realUrlHost)));
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "realUrlHost", null, String.valueOf(LaunchStrategy.realUrl)));
    }
}
