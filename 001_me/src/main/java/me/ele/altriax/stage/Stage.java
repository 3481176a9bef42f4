/*
 * Defines a launch stage as a pair of front and back runs, and picks which stage to use for a
 * given DAG name. The pick depends on two inputs: the DAG name, where only the h5 link name can
 * lead away from the main stages, and a low-end device flag computed once when StageSelector is
 * first loaded. Low-end devices get MainStageInitializer and all others get
 * MainFrontStageInitializer, unless the h5 branch returns H5Stage.
 */
package me.ele.altriax.stage;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.device.Device;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.ApplicationContext;
import me.ele.altriax.e.c.a.core.MainFrontStageInitializer;
import me.ele.altriax.e.c.a.core.MainStageInitializer;
import me.ele.altriax.boot.stage.dag.h5.H5Stage;
import me.ele.altriax.launcher.log.config.BaseLaunchConfig;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;

public interface Stage {

    void runFront(@NonNull ApplicationContext application, boolean isColdAltriax);

    void runBack(@NonNull ApplicationContext application, boolean isColdAltriax);

    /**
     * Holds no state apart from lowEndDevice, so every call to selectStage reads the same flag
     * once the class initialiser has run.
     */
    final class StageSelector {

        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Assigned exactly once in the static initialiser; it is false when the device check fails
         * or reports no value.
         */
        public static final boolean lowEndDevice;

        /**
         * Logs which main stage was chosen, and does nothing unless launch tracing is enabled.
         */
        private static void logColdStage() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "108488")) {
                ipChange.ipc$dispatch("108488", new Object[0]);
                return;
            }
            if (!LaunchTimeLog.isTraceEnabled()) {
                return;
            }
            if (lowEndDevice) {
                LaunchTimeLog.logLaunch(new String[]{"[!] cold altriax low device stage"});
                AltriaLog.logLine("AltriaX",
                        AltriaLog.formatLine("AltriaX",
                                "Stage", null, "cold altriax low device  stage"));
            } else {
                LaunchTimeLog.logLaunch(new String[]{"[!] cold altriax stage"});
                AltriaLog.logLine("AltriaX",
                        AltriaLog.formatLine("AltriaX",
                                "Stage", null, "cold altriax stage"));
            }
        }

        public static Stage selectStage(@Nullable String dagName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "108484")) {
                return (Stage) ipChange.ipc$dispatch("108484", new Object[]{dagName});
            }
            // Null or empty names take the default main stage; this check also keeps the string
            // switch below from throwing on null.
            if (TextUtils.isEmpty(dagName)) {
                logColdStage();
                return lowEndDevice ? MainStageInitializer.getInstance() :
                        MainFrontStageInitializer.getInstance();
            }
            // Maps the name to a link type, but only the h5 value 5 changes the outcome: for
            // example "dag_altriax_link_home" yields 1 and an unknown name yields -1, and both end
            // on the main stage.
            int linkType = 0;
            switch (dagName) {
                case "dag_altriax_link_h5":
                    linkType = 5;
                    break;
                case "dag_altriax_link_mini_app":
                    linkType = 3;
                    break;
                case "dag_altriax_link_home":
                    linkType = 1;
                    break;
                case "dag_altriax_link_normal":
                    linkType = 2;
                    break;
                case "dag_altriax_cold":
                    break;
                default:
                    linkType = -1;
                    break;
            }
            // Only an h5 link gets its own stage, and only while the launch config is not ready
            if (linkType != 5) {
                logColdStage();
                return lowEndDevice ? MainStageInitializer.getInstance() : MainFrontStageInitializer.getInstance();
            }
            // Example: the name "dag_altriax_link_h5" with the base launch config not yet ready
            // returns H5Stage; the same name once the config is ready takes the main stage like
            // any other name.
            if (!BaseLaunchConfig.getInstance().isReady()) {
                LaunchTimeLog.logLaunch(new String[]{"h5 altriax stage"});
                AltriaLog.logLine(
                        "AltriaX",
                        AltriaLog.formatLine(
                                "AltriaX", "Stage", null,
                                "h5 altriax stage"));
                return H5Stage.getInstance();
            }
            logColdStage();
            return lowEndDevice ? MainStageInitializer.getInstance() : MainFrontStageInitializer.getInstance();
        }

        static {
            ReportUtil.addClassCallTime(1799913094);
            boolean low = false;
            try {
                // first holds the low-end verdict and second a score that is only logged; a null
                // first counts as not low.
                Pair pair = Device.lowIdentify();
                boolean isLow = pair.first != null && (Boolean) pair.first;
                LaunchTimeLog.logLaunch(new String[]{"[!] device score ", String.valueOf(pair.second)});
                AltriaLog.logLine(
                        "AltriaX",
                        AltriaLog.formatLine(
                                "AltriaX", "device", null,
                                String.valueOf(pair.second)));
                low = isLow;
            } catch (Exception e) {
                LaunchTimeLog.logLaunch(new String[]{"[!] device score error", e.getMessage()});
            }
            lowEndDevice = low;
        }
    }
}
