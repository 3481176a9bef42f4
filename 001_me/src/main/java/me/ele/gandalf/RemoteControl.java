/*
 * Turns the Gandalf SDK's online config into tracking controls. The ganmo key selects open, close
 * or primary mode, and ganpe and ganma give the upload period and batch size, each clamped to a
 * fixed range.
 */
package me.ele.gandalf;

import java.util.Set;

import me.ele.common.Debuger;
import me.ele.configmanager.ConfigManager;
import me.ele.configmanager.OnlineConfig;
import me.ele.configmanager.RegisteredSdk;
import me.ele.foundation.EnvManager;

public class RemoteControl {

    private static final String TAG = "Gandalf.RemoteControl";

    static final int PERIOD_MIN = 30;
    static final int PERIOD_MAX = 3600;
    static final int PERIOD_DEFAULT = 30;
    static final int BATCH_MAX = 1000;
    static final int BATCH_MIN = 20;
    static final int BATCH_DEFAULT = 100;

    public static boolean enable() {
        // Tracking is enabled only in production and only when the mode is not close; a missing
        // key counts as open.
        return !EnvManager.isNotProduction() && globalConfig().getInt("ganmo", Mode.open.ordinal()) != Mode.close.ordinal();
    }

    public static Set<EventType> primaryTypes() {
        int mode = globalConfig().getInt("ganmo", Mode.open.ordinal());
        Debuger.debug(TAG, "mode: " + mode);
        // In primary mode, permittedTypes(true) is requested; in every other mode it gets false.
        return EventType.permittedTypes(
                mode == Mode.primary.ordinal()
        );
    }

    public static int period() {
        // Clamped to 30–3600: a configured 10 becomes 30, and 5000 becomes 3600.
        int period = globalConfig().getInt("ganpe", PERIOD_DEFAULT);
        if (period < PERIOD_MIN) {
            period = PERIOD_MIN;
        }
        if (period > PERIOD_MAX) {
            period = PERIOD_MAX;
        }
        Debuger.debug(TAG, "period: " + period);
        return period;
    }

    public static int batchSize() {
        // Clamped to 20–1000: 5 becomes 20 and 2000 becomes 1000.
        int batch = globalConfig().getInt("ganma", BATCH_DEFAULT);
        if (batch < BATCH_MIN) {
            batch = BATCH_MIN;
        }
        if (batch > BATCH_MAX) {
            batch = BATCH_MAX;
        }
        Debuger.debug(TAG, "batch: " + batch);
        return batch;
    }

    private static OnlineConfig globalConfig() {
        return ConfigManager.getInstance().getSdkConfig(RegisteredSdk.GANDALF, true);
    }

    /**
     * The config stores ordinals, 0 for open, 1 for close and 2 for primary, so reordering these
     * constants changes what the stored values mean.
     */
    private enum Mode {
        open, close, primary
    }
}
