package com.tmall.android.dai.internal.config;

import android.content.Context;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Map;

/**
 * Holds DAI's on/off switches from the Orange namespace {@value #NAMESPACE}, read when registered
 * and again on each update of the namespace.
 */
public class OrangeSwitchManager {
    static final String NAMESPACE = "walle_switch";
    private static final String KEY_SHARED_PARAMS = "sharedParams";
    private static final String KEY_THREAD_RETRY_TIMES = "computeThreadRetryTimes";
    private static final String KEY_IMPORT_OPT = "importOpt";
    private static final String KEY_DEGRADE_TO_COMMON_THREADPOOL = "degradeToCommonThreadpool";
    private static final String KEY_DOWNLOAD_ENABLE = "downloadEnable";

    private static final OrangeSwitchManager INSTANCE = new OrangeSwitchManager();

    private volatile boolean registered;
    private volatile boolean sharedParams;
    private volatile int computeThreadRetryTimes = -1;
    private volatile boolean importOpt;
    private volatile boolean degradeToCommonThreadpool;
    private volatile boolean downloadEnable = true;

    public static OrangeSwitchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerSwitchConfig(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        readSwitches();
        OrangeConfig.getInstance().registerListener(new String[] {NAMESPACE}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean fromCache) {
                readSwitches();
            }
        });
    }

    private void readSwitches() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(NAMESPACE);
        sharedParams = configs != null && Boolean.parseBoolean(configs.get(KEY_SHARED_PARAMS));
        importOpt = configs != null && Boolean.parseBoolean(configs.get(KEY_IMPORT_OPT));
        degradeToCommonThreadpool = configs != null && Boolean.parseBoolean(configs.get(KEY_DEGRADE_TO_COMMON_THREADPOOL));
        downloadEnable = configs == null || !"false".equalsIgnoreCase(configs.get(KEY_DOWNLOAD_ENABLE));
        int retryTimes = -1;
        try {
            String value = configs == null ? null : configs.get(KEY_THREAD_RETRY_TIMES);
            retryTimes = value == null ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            retryTimes = -1;
        }
        computeThreadRetryTimes = retryTimes;
    }

    public boolean isSharedParams() {
        return sharedParams;
    }

    /** How often a dead compute thread is replaced; negative when not configured. */
    public int getComputeThreadRetryTimes() {
        return computeThreadRetryTimes;
    }

    /** Whether idle compute threads import registered models ahead of their first run. */
    public boolean enaImportOpt() {
        return importOpt;
    }

    /** Whether model updates run on the monitor thread instead of a thread of their own. */
    public boolean isDegradeToCommonThreadpool() {
        return degradeToCommonThreadpool;
    }

    /** Whether model files may be downloaded; on unless the switch turns it off. */
    public boolean isDownloadEnable() {
        return downloadEnable;
    }
}
