/*
 * Chooses the REST API and mobile web hosts at launch and writes them to HttpConfig and WebPage.
 * By default it uses fixed production hosts; after setUseRealHost(true), it reads the "MTOP"
 * preference, maps it to an Environment2 and picks that environment's hosts.
 */
package me.ele.altriax.startup;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.base.http.HttpConfig;
import me.ele.base.http.WebPage;
import me.ele.service.address2.Environment2;

public class HostInitTask extends LaunchTask {

    private static HostInitTask instance;
    /**
     * Read only in doRun, so it must be set before the task runs; it lives on the shared instance
     * and persists for later runs.
     */
    private boolean useRealHost = false;

    private HostInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    public static HostInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new HostInitTask(application, "InitHost");
        }
        return instance;
    }

    /**
     * Returns this so the call can be chained onto getInstance.
     */
    public HostInitTask setUseRealHost(boolean useRealHost) {
        this.useRealHost = useRealHost;
        return this;
    }

    @Override
    public void doRun() {
        if (useRealHost) {
            SharedPreferences sharedPreferences = application.getSharedPreferences("me.ele.assistant", Context.MODE_PRIVATE);
            // A missing "MTOP" key yields "PRODUCTION", which parseEnvironment maps to the
            // production hosts.
            Environment2 environment = parseEnvironment(sharedPreferences.getString("MTOP", "PRODUCTION"));
            HttpConfig.setHost(getApiHost(environment));
            WebPage.setDefaultHost(getMobileHost(environment));
        } else {
            HttpConfig.setHost("restapi.shop.example");
            WebPage.setDefaultHost("m.shop.example");
        }
    }

    private static String getApiHost(Environment2 environment) {
        if (environment.isDaily()) {
            return "restapi.daily.shopnet.example";
        } else if (environment.isPpe()) {
            return "ppe-restapi.shop.example";
        } else {
            return "restapi.shop.example";
        }
    }

    /**
     * There is no PPE branch here, so a PPE environment gets its own API host but the production
     * mobile host.
     */
    private static String getMobileHost(Environment2 environment) {
        if (environment.isDaily()) {
            return "m.daily.shopnet.example";
        } else {
            return "m.shop.example";
        }
    }

    /**
     * Only the exact strings "PRE" and "DAILY" match; for example "pre" or null falls back to
     * PRODUCTION.
     */
    private static Environment2 parseEnvironment(String environmentStr) {
        if ("PRE".equals(environmentStr)) {
            return Environment2.PPE;
        } else if ("DAILY".equals(environmentStr)) {
            return Environment2.DAILY;
        } else {
            return Environment2.PRODUCTION;
        }
    }
}
