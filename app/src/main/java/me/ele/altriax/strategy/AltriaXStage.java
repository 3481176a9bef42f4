/*
 * Declares a stage contract with four callbacks and a factory that picks a singleton
 * implementation from a stage key. The factory decides once, at class load, whether the device is
 * low-end. Most keys map to ColdStrategy on such devices and to MainStrategy otherwise. The H5
 * link key yields H5Strategy only while the launch state reports not launched, and the min-next
 * cold key always yields MinNextColdAltriaXStage.
 */
package me.ele.altriax.strategy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.launcher.device.Device;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.state.AltriaXLaunchState;
import me.ele.altriax.strategy.min.next.MinNextColdAltriaXStage;
import me.ele.altriax.strategy.cold.stage.ColdStrategy;
import me.ele.altriax.strategy.cold.stage.MainStrategy;
import me.ele.altriax.strategy.h5.stage.H5Strategy;

public interface AltriaXStage {

    void attach(@NonNull Context base,
                @NonNull ApplicationContext context,
                boolean main,
                boolean internal,
                long applicationAttach);

    void attachNeedAgreement(@NonNull Context base,
                             @NonNull ApplicationContext context,
                             boolean main,
                             boolean internal,
                             long applicationAttach);

    void execute(@NonNull ApplicationContext context,
                 boolean main,
                 boolean internal);

    void preload(@NonNull ApplicationContext context,
                 boolean main);

    final class StageFactory {

        /**
         * Fixed for the process by the static initializer; if detection fails, it stays false and
         * the device is treated as not low-end.
         */
        public static final boolean lowEnd;

        static {
            boolean lowEndDevice = false;
            // The raw Pair is cast unchecked. A null pair or a non-Boolean first element throws,
            // and the catch turns that into lowEnd false. A null first element counts as not
            // low-end without any exception.
            try {
                Pair pair = Device.lowIdentify();
                boolean identified = pair.first != null && (Boolean) pair.first;
                AltriaXLaunchTime.v("[!] device score ", String.valueOf(pair.second));
                AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "device", null, String.valueOf(pair.second)));
                lowEndDevice = identified;
            } catch (Exception e) {
                AltriaXLaunchTime.v("[!] device score error", e.getMessage());
            }
            lowEnd = lowEndDevice;
        }

        private static void logStage() {
            // When launch-time logging is off, nothing is logged. The branch only picks the
            // message and never affects which stage is returned.
            if (!AltriaXLaunchTime.isOpen()) return;

            if (lowEnd) {
                AltriaXLaunchTime.v("[!] cold altriax low device stage");
                AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "Stage", null, "cold altriax low device  stage"));
            } else {
                AltriaXLaunchTime.v("[!] cold altriax stage");
                AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "Stage", null, "cold altriax stage"));
            }
        }

        public static AltriaXStage select(@Nullable String stage) {
            // TextUtils.isEmpty also covers null, which keeps the switch from receiving null,
            // because switching on a null String throws.
            if (TextUtils.isEmpty(stage)) {
                logStage();
                return lowEnd ? ColdStrategy.getInstance() : MainStrategy.getInstance();
            }
            switch (stage) {
                case "dag_altriax_cold":
                    logStage();
                    return lowEnd ? ColdStrategy.getInstance() : MainStrategy.getInstance();
                case "dag_altriax_link_h5":
                    // H5Strategy is used only before launch; once the launch state reports
                    // launched, the h5 key falls back to the cold or main stage.
                    if (!AltriaXLaunchState.getInstance().isLaunched()) {
                        AltriaXLaunchTime.v("h5 altriax stage");
                        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "Stage", null, "h5 altriax stage"));
                        return H5Strategy.getInstance();
                    } else {
                        logStage();
                        return lowEnd ? ColdStrategy.getInstance() : MainStrategy.getInstance();
                    }
                case "dag_altriax_link_mini_app":
                case "dag_altriax_link_home":
                case "dag_altriax_link_normal": {
                    logStage();
                    return lowEnd ? ColdStrategy.getInstance() : MainStrategy.getInstance();
                }
                // Returned without logStage and whatever lowEnd is, so low-end devices also get
                // this stage.
                case "dag_altriax_cold_min_next": {
                    return MinNextColdAltriaXStage.getInstance();
                }
                default:
                    // ignore
            }
            // Unknown keys fall through to the same lowEnd-based default as an empty key.
            logStage();
            return lowEnd ? ColdStrategy.getInstance() : MainStrategy.getInstance();
        }
    }
}
