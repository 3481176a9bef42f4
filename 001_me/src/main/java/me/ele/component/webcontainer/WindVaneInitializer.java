package me.ele.component.webcontainer;

import com.taobao.orange.OrangeConfig;
import com.taobao.zcache.ZCache;

import me.ele.base.BaseApplication;

/**
 * Shared WindVane setup of the web container: the ZCache context, set once per process.
 */
public final class WindVaneInitializer {

    private static volatile boolean zcacheReady;

    private WindVaneInitializer() {
    }

    public static void initZCache() {
        if (zcacheReady) {
            return;
        }
        synchronized (WindVaneInitializer.class) {
            if (!zcacheReady) {
                ZCache.setContext(BaseApplication.get());
                zcacheReady = true;
            }
        }
    }

    /**
     * When the "WindVane" switch "ele_container_wv_init" is on, the container's setup is used and
     * true is returned; otherwise nothing is done and the caller sets WindVane up itself.
     */
    public static boolean initPluginsIfEnabled() {
        if (!"1".equals(OrangeConfig.getInstance().getConfig("WindVane", "ele_container_wv_init", "0"))) {
            return false;
        }
        initZCache();
        return true;
    }
}
