/*
 * Runs the CWiFi setup once through a single lazily created instance. The first start call
 * registers the config listener and then schedules rule updates. Later calls do nothing because
 * the atomic flag is already set.
 */
package me.ele.hb.location.cwifi.correction;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.hb.location.cwifi.CWiFiRuleUpdater;
import me.ele.hb.location.cwifi.CWifiConfig;

/**
 * CWiFi初始化器，负责唤起CWiFi相关初始化
 */
public class CWiFiInitializer {
    private final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * 启动CWiFi相关初始化，只执行一次
     */
    public void start() {
        // 避免重复初始化
        if (started.compareAndSet(false, true)) {
            // 注册配置监听
            CWifiConfig.registerConfigListener();
            // 初始化CWiFi相关
            this.initCWiFi();
        }
    }

    /**
     * 初始化CWiFi相关内容
     */
    private void initCWiFi() {
        // CWiFi更新
        CWiFiRuleUpdater.scheduleRuleUpdate();
    }

    public static CWiFiInitializer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class delays building the instance until getInstance first runs, and class
     * initialization builds it only once.
     */
    private static final class InstanceHolder {
        private static final CWiFiInitializer instance = new CWiFiInitializer();
    }
}
