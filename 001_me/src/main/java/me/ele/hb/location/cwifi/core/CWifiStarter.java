/*
 * Lazily created singleton whose start() calls CWifiConfig.listenConfigUpdates and then
 * CWiFiRuleUpdater.scheduleUpdate the first time only; later or concurrent calls do nothing.
 */
package me.ele.hb.location.cwifi.core;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.hb.location.cwifi.CWiFiRuleUpdater;
import me.ele.hb.location.cwifi.CWifiConfig;

public class CWifiStarter {
    private final AtomicBoolean started = new AtomicBoolean(false);

    public void start() {

        // compareAndSet lets exactly one caller through, so the setup runs once even under races.
        if (started.compareAndSet(false, true)) {
            CWifiConfig.listenConfigUpdates();
            initialize();
        }
    }

    private void initialize() {
        CWiFiRuleUpdater.scheduleUpdate();
    }

    public static CWifiStarter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final CWifiStarter INSTANCE = new CWifiStarter();
    }
}
