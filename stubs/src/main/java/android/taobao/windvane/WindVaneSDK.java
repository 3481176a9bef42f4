// Stand-in for the web container's entry point (android.taobao.windvane): the container SDK is not had here.
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.util.TaoLog;

/** Sets the container up: context, app parameters, environment and logging. */
public class WindVaneSDK {
    private static boolean initialized;

    public static void init(Context context, WVAppParams params) {
        if (context == null) throw new NullPointerException("context");
        GlobalConfig.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        initialized = GlobalConfig.getInstance().initParams(params);
    }

    public static void init(Context context, String cacheDir, WVAppParams params) {
        init(context, params);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setEnvMode(EnvEnum env) {
        if (env != null) GlobalConfig.env = env;
    }

    public static void openLog(boolean open) {
        TaoLog.setLogSwitcher(open);
    }

    public static boolean isTrustedUrl(String url) {
        return WVServerConfig.isTrustedUrl(url);
    }
}
