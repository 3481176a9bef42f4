/*
 * Picks the launch generator for the current business strategy and records which one was chosen.
 * The strategy string from BizStrategyInit.currentStrategy() is first mapped to a small code, and
 * that code then picks a factory call in LinkGeneratorFactory or ColdGeneratorFactory. The chosen
 * name is logged and stored in lastStrategyName before the generator is returned. A plain cold
 * generator is built as a fallback whenever the chosen factory returns null.
 */
package me.ele.altriax.launcher.config.abtest;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.config.Generator;
import com.taobao.android.launcher.device.Device;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.launcher.config.abtest.generators.ColdGeneratorFactory;
import me.ele.altriax.launcher.config.abtest.generators.LinkGeneratorFactory;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.config.LinkH5Config;

public class DagConfigSelector {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-19796176);
    }
    public static boolean enabled;
    /**
     * Holds the generator name chosen by the latest selectGenerator call. Every branch sets a
     * name, so it is non-null after any completed call. It still names the intended generator when
     * the cold fallback was returned instead.
     */
    public static String lastStrategyName;

    public static Generator<String> selectGenerator(@NonNull Context context) {
        // When the runtime reports support for this method id, the whole call goes to the
        // $ipChange dispatcher with the arguments packed in an array, and its result is returned
        // instead of running the body below.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153366")) {
            return (Generator) change.ipc$dispatch("153366", new Object[]{context});
        }
        Generator<String> generator = null;
        String appGeneratorName = null;
        final String s = BizStrategyInit.currentStrategy();
        Pair lowIdentify = Device.lowIdentify();
        // The value -1 stays when the strategy matches no case. "dag_altriax_cold" maps to 0,
        // which has no case in the second switch either, so both reach the default cold branch.
        int n2 = -1;
        switch (s) {
            case "dag_altriax_link_home": {
                n2 = 2;
                break;
            }
            case "dag_altriax_link_h5": {
                n2 = 3;
                break;
            }
            case "dag_altriax_link_live": {
                n2 = 4;
                break;
            }
            case "dag_altriax_link_normal": {
                n2 = 5;
                break;
            }
            case "dag_altriax_cold": {
                n2 = 0;
                break;
            }
            case "dag_altriax_link_mini_app": {
                n2 = 6;
                break;
            }
        }
        switch (n2) {
            case 6: {
                generator = LinkGeneratorFactory.createLinkMiniApp(context);
                appGeneratorName = "DAG_ALTRIAX_LINK_MINI_APP";
                break;
            }
            case 5: {
                generator = LinkGeneratorFactory.createLinkNormal(context);
                appGeneratorName = "DAG_ALTRIAX_LINK_NORMAL";
                break;
            }
            case 4: {
                generator = LinkGeneratorFactory.createLinkLive(context);
                appGeneratorName = "DAG_ALTRIAX_LINK_LIVE";
                break;
            }
            case 3: {
                // The H5 strategy has two generators, and the LinkH5Config flag chooses the old
                // one when it is set.
                if (!LinkH5Config.getInstance().isOldH5Enabled()) {
                    generator = LinkGeneratorFactory.createLinkH5(context);
                    appGeneratorName = "DAG_ALTRIAX_LINK_H5";
                } else {
                    generator = LinkGeneratorFactory.createLinkH5Old(context);
                    appGeneratorName = "DAG_ALTRIAX_LINK_H5_OLD";
                }
                // The link parameters are logged only for the H5, home and cold paths, not for the
                // live, normal or mini-app paths.
                reportLinkConfig();
                break;
            }
            case 2: {
                generator = LinkGeneratorFactory.createLinkHome(context);
                reportLinkConfig();
                appGeneratorName = "DAG_ALTRIAX_LINK_HOME";
                break;
            }
            default: {
                // The first element of the device pair is unboxed as a Boolean and is only read on
                // the cold path. True selects the low-device cold generator.
                if ((Boolean) lowIdentify.first) {
                    generator = ColdGeneratorFactory.createColdLowDevice(context);
                    appGeneratorName = "DAG_ALTRIAX_COLD_LOW_DEVICE";
                } else {
                    generator = ColdGeneratorFactory.createCold(context);
                    appGeneratorName = "DAG_ALTRIAX_COLD";
                }
                reportLinkConfig();
                break;
            }
        }
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "DAG Strategy", null, appGeneratorName));
        DagConfigSelector.lastStrategyName = appGeneratorName;
        // For example, if the live generator class cannot be created, the factory returns null and
        // a cold generator is returned here, while lastStrategyName still reads
        // DAG_ALTRIAX_LINK_LIVE.
        return (generator == null) ? ColdGeneratorFactory.createCold(context) : generator;
    }

    /**
     * Logs the external link URL and both URL hosts from BizStrategyInit as one formatted line
     * each. String.valueOf makes an unset field show as "null" rather than throwing.
     */
    private static void reportLinkConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153388")) {
            change.ipc$dispatch("153388", new Object[0]);
            return;
        }
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "externalLinkUrl", null, String.valueOf(BizStrategyInit.externalLinkUrl)));
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "realUrlHost", null, String.valueOf(BizStrategyInit.realUrlHost)));
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "realUrlHost", null, String.valueOf(BizStrategyInit.backupUrlHost)));
    }
}
