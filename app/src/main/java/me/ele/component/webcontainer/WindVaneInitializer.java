package me.ele.component.webcontainer;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;

import com.taobao.orange.OrangeConfig;
import com.taobao.zcache.ZCache;

import java.util.concurrent.Executors;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.AppUtils2;
import me.ele.component.web.UcWebBootstrap;
import me.ele.component.web.WebBootstrap;

/**
 * Shared WindVane setup of the web container: the WindVane SDK, the UC kernel and the ZCache
 * context, each set once per process.
 */
public final class WindVaneInitializer {

    private static volatile boolean zcacheReady;
    private static volatile boolean windVaneReady;
    private static volatile boolean ucKernelReady;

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
    /**
     * Sets the WindVane SDK up once per process with the app's key, version, channel and
     * environment (logging on in debuggable builds), then the ZCache context.
     */
    public static synchronized void initWindVane(Context context) {
        if (windVaneReady) {
            return;
        }
        me.ele.webcontainer.WindVaneInitializer.WindVaneConfigBuilder config =
                new me.ele.webcontainer.WindVaneInitializer.WindVaneConfigBuilder(Executors.newSingleThreadExecutor())
                        .setAppKey(AppUtils2.getAppKey())
                        .setAppVersion(AppUtils2.getVersionName(context))
                        .setTtid(AppUtils.getTtid())
                        .setEnvMode(AppUtils2.isPpe() ? EnvEnum.PRE : EnvEnum.ONLINE)
                        .setLogEnabled(AppUtils2.isDebuggable(context));
        windVaneReady = me.ele.webcontainer.WindVaneInitializer.init10(context, config);
        initZCache();
    }

    /**
     * Readies the UC kernel once per process: the web view core and the network delegate that
     * watches its traffic.
     */
    public static synchronized void initUCKernel(Context context) {
        if (ucKernelReady) {
            return;
        }
        ucKernelReady = true;
        WebBootstrap.initWebView(context);
        UcWebBootstrap.initNetworkDelegate(context);
    }

    /**
     * Sets the whole web container up: WindVane and the UC kernel, each once.
     */
    public static void init(Context context) {
        initWindVane(context);
        initUCKernel(context);
    }

    public static boolean initPluginsIfEnabled() {
        if (!"1".equals(OrangeConfig.getInstance().getConfig("WindVane", "ele_container_wv_init", "0"))) {
            return false;
        }
        initZCache();
        return true;
    }
}
