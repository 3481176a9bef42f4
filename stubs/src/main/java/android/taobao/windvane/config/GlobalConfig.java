// Stand-in for the web container's configuration of the same name (android.taobao.windvane.config): the container SDK is not had here.
package android.taobao.windvane.config;

import android.app.Application;
import android.content.Context;

/** The container's global state: the application context, the environment and the app's parameters. */
public class GlobalConfig {
    public static Context context;
    public static EnvEnum env = EnvEnum.ONLINE;
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private WVAppParams params = new WVAppParams();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return context == null ? null : (Application) context.getApplicationContext();
    }

    public boolean initParams(WVAppParams params) {
        if (params == null) return false;
        this.params = params;
        return true;
    }

    public String getAppKey() { return params.appKey; }
    public String getTtid() { return params.ttid; }
    public String getAppTag() { return params.appTag; }
    public String getAppVersion() { return params.appVersion; }
    public String getImei() { return params.imei; }
    public String getImsi() { return params.imsi; }
}
