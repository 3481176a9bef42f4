/*
 * Carries the host-supplied logger, statistics reporter and message listener built through
 * Builder, and picks which network handler serves a prefetch resource. resolveResource and
 * loadResource fall back to the shared default handler whenever loadCache returns null. loadCache
 * hands out the xcdn handler only when four things hold: the url is non-empty, setup has stored a
 * context, the xcdn switch is on, and XcdnNetHandler accepts the url and md5 pair.
 */
package me.ele.pkg_sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.config.FeatureSwitches;
import me.ele.pkg_sdk.loader.LoadResult;
import me.ele.pkg_sdk.loader.ResourceLoader;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.monitor.MonitorReporter;
import me.ele.pkg_sdk.network.AbsNetworkHandler;
import me.ele.pkg_sdk.network.NetworkHandler;
import me.ele.pkg_sdk.xcdn.XcdnNetHandler;
import me.ele.pkg_sdk.thread.ThreadHandler;

public class PkgConfig {

    /**
     * The builder itself is kept rather than copied, so setter calls made on the same builder
     * after build change what this config's getters return.
     */
    @NonNull
    final Builder logger;

    private PkgConfig(@NonNull Builder builder) {
        this.logger = builder;
    }

    public PkgLogger getLogger() {
        return logger.logger;
    }

    public MonitorReporter getStatistics() {
        return logger.statistics;
    }

    public MessageListener getListener() {
        return logger.listener;
    }

    public  ResourceLoader getLoader() {
        return new ResourceLoader() {
            @Override
            public LoadResult load(@NonNull String url) {
                return null;
            }
        };
    }

    public Map<String, String> getHeaders() {
        // A fresh empty map on each call, so one caller's additions never reach another caller.
        return new HashMap<>();
    }

    public AbsNetworkHandler getDefaultResource() {
        return AbsNetworkHandler.DefaultNetworkHandler.getInstance();
    }

    public NetworkHandler loadResource(PrefetchResources.Resource resource) {
        if (resource == null) {
            return getDefaultResource();
        }
        // For example, a resource with an empty url makes loadCache return null, and the default
        // handler is used instead.
        NetworkHandler handler = loadCache(resource.url, resource.md5);
        return handler == null ? getDefaultResource() : handler;
    }

    public XcdnNetHandler loadCache(String url, String md5) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The context is null until PkgSdkManager.setup runs, so before setup this returns null
        // and callers fall back to the default handler.
        Context context = PkgSdkManager.getAppContext();
        if (context == null) {
            return null;
        }
        if (!FeatureSwitches.isXcdnEnabled()) {
            return null;
        }
        if (!XcdnNetHandler.isValidKey(url, md5)) {
            return null;
        }
        return XcdnNetHandler.getInstance(context);
    }

    public NetworkHandler resolveResource(boolean enabled, PrefetchResources.Resource resource) {
        // When enabled is false, the default handler is returned whatever the resource is, and the
        // xcdn checks are skipped.
        if (!enabled) {
            return getDefaultResource();
        }
        return loadResource(resource);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * These fields stay null unless set, and build does not check them, so getLogger,
         * getStatistics and getListener can return null. PrefetchReporter checks the statistics
         * reporter for null for this reason.
         */
        PkgLogger logger;
        MonitorReporter statistics;
        MessageListener listener;

        public Builder setLogger(PkgLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setStatistics(MonitorReporter statistics) {
            this.statistics = statistics;
            return this;
        }

        public Builder setListener(MessageListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The three methods below are aliases that forward to the matching set methods.
         */
        public Builder logger(PkgLogger logger) {
            return setLogger(logger);
        }

        public Builder monitorReporter(MonitorReporter statistics) {
            return setStatistics(statistics);
        }

        public Builder messageListener(MessageListener listener) {
            return setListener(listener);
        }

        public PkgConfig build() {
            return new PkgConfig(this);
        }
    }

    public ThreadHandler getMonitor() {
        return null;
    }

}
