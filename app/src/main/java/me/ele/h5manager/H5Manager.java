/*
 * Static entry point that holds one ConfigLoader and the current Environment2, whose URL the
 * loader fetches. Switching environment clears the cached site map and fetches again.
 */
package me.ele.h5manager;

import android.app.Application;

public class H5Manager {

    /**
     * Built during class initialization, which also registers the loader's lifecycle callback.
     * Calling any static member here, including the empty init, triggers it.
     */
    private static final ConfigLoader configLoader =
            new ConfigLoader((Application) me.ele.foundation.Application.getApplicationContext());
    static Environment2 environment = Environment2.PRODUCTION;

    public static void setAlphaEnabled(boolean alpha) {
        setEnvironment(alpha ? Environment2.ALPHA : Environment2.PRODUCTION);
    }

    public static void setEnvironment(Environment2 env) {
        // The environment is assigned before refresh so the fetch uses the new URL. Selecting the
        // same environment again does nothing.
        boolean clearCache = environment != env;
        environment = env;
        if (clearCache) {
            configLoader.refresh(true);
        }
    }

    public static void setRemoteEnabled(boolean enabled) {
        configLoader.setRemoteEnabled(enabled);
    }

    public static void download(String url, ProgressNotifier notifier) {
        ResourceDownloader2.download(url, notifier);
    }

    public static SiteMap getConfig() {
        return configLoader.getConfig();
    }

    public static void updateConfig(String config) {
        configLoader.updateConfig(config);
    }

    public static void init() {
    }

    public enum Environment2 {

        PRODUCTION("https://cdn.example/app@json/sitemap"),
        ALPHA("https://cdn.example/app@json/sitemap-alpha"),
        BETA("https://cdn.example/app@json/sitemap-beta"),
        VIP("https://cdn.example/app@json/sitemap-vip"),
        ALTA("https://cdn.example/app@json/sitemap-alta"),
        ALTB("https://cdn.example/app@json/sitemap-altb"),
        ALTC("https://cdn.example/app@json/sitemap-altc"),
        DAILY("https://cdn.example/app@json/sitemap-daily"),
        AR("https://cdn.example/app@json/sitemap-ar"),
        DEV("http://172.16.17.200:3333/sitemap.json");

        /**
         * Site map address that ConfigLoader.fetchRemoteConfig requests while this constant is
         * selected.
         */
        final String url;

        Environment2(String url) {
            this.url = url;
        }
    }
}
