/*
 * Installs the REST API base host and the default mobile host into HttpClientConfig and UrlSite.
 * Without debug, fixed hosts are set; with debug, an environment name from shared preferences is
 * mapped to a BuildEnv that picks each host. setDebug must run before doTask to matter.
 */
package me.ele.altriax.init;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.base.http.HttpClientConfig;
import me.ele.base.http.UrlSite;
import me.ele.service.poi.BuildEnv;

public class HostInitTask extends TimedTask {
    private static HostInitTask instance;

    private HostInitTask(@NonNull Application app,  @NonNull String name) {
        super(app, name);
    }

    public static HostInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new HostInitTask(application, "InitHost");
        }
        return instance;
    }
    private boolean debugEnabled = false;

    /**
     * Returns this for chaining onto getInstance; the flag lives on the shared instance.
     */
    public HostInitTask setDebug(boolean debug) {
        this.debugEnabled = debug;
        return this;
    }

    @Override
    public void doTask(){
        if (debugEnabled) {
            // A missing MTOP key reads as PRODUCTION.
            SharedPreferences sp = application.getSharedPreferences("me.ele.assistant", 0);
            String env = sp.getString("MTOP", "PRODUCTION");
            // Example: a stored PRE becomes BuildEnv.PPE, giving the ppe REST host while the
            // mobile host stays at the default.
            BuildEnv e = parseEnvironment(env);
            HttpClientConfig.setBaseHost(parseRestApiHost(e));
            UrlSite.setDefaultHost(getMobileHost(e));
        } else {
            HttpClientConfig.setBaseHost("restapi.shop.example");
            UrlSite.setDefaultHost("m.shop.example");
        }
    }

    private static String parseRestApiHost(BuildEnv b) {
        if (b.isDaily()) {
            return "restapi.daily.shopnet.example";
        } else if (b.isPpe()) {
            return "ppe-restapi.shop.example";
        }
        return "restapi.shop.example";
    }

    private static String getMobileHost(BuildEnv b) {
        if (b.isDaily()) {
            return "m.daily.shopnet.example";
        }
        return "m.shop.example";
    }

    /**
     * Matching is exact and case-sensitive; anything else, lowercase names included, falls back to
     * PRODUCTION.
     */
    private static BuildEnv parseEnvironment(String env) {
        if ("PRE".equals(env)) {
            return BuildEnv.PPE;
        }
        if ("DAILY".equals(env)) {
            return BuildEnv.DAILY;
        }
        return BuildEnv.PRODUCTION;
    }
}
