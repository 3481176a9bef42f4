/*
 * Looks up configuration values by key through one resolver shared by the whole process.
 * getConfigResolver lazily builds a default that asks AntExtServiceManager for a
 * ServerConfigService on every lookup, setConfigResolver replaces the resolver, and getConfig
 * routes each request through whichever resolver is current.
 */
package com.alipay.user.mobile.resolver;

import android.content.Context;

import com.alipay.user.mobile.accountbiz.extservice.ServerConfigService;
import com.alipay.user.mobile.accountbiz.extservice.manager.AntExtServiceManager;

/**
 * config解析
 */
public class ConfigResolver {

    /**
     * Null until the first getConfigResolver call or an explicit set.
     */
    private static IConfigResolver resolverInstance;

    public static IConfigResolver getConfigResolver(final Context context) {
        if (resolverInstance == null) {
            synchronized (IConfigResolver.class) {
                if (resolverInstance == null) {
                    // The default captures the context from the first call that creates it, and
                    // later contexts are ignored.
                    resolverInstance = new IConfigResolver() {
                        @Override
                        public String getConfig(String key) {
                            ServerConfigService serverConfigService = AntExtServiceManager.getConfigService(context);
                            if (serverConfigService == null) {
                                // An empty string, not null, means no service was available.
                                return "";
                            } else {
                                return serverConfigService.getConfig(key);
                            }
                        }
                    };
                }
            }
        }
        return resolverInstance;
    }

    /**
     * Passing null makes the next getConfigResolver call build a new default.
     */
    public static void setConfigResolver(IConfigResolver configResolver) {
        resolverInstance = configResolver;
    }

    public static String getConfig(Context context, final String name) {
        if (getConfigResolver(context) == null) {
            return "";
        } else {
            return getConfigResolver(context).getConfig(name);
        }

    }
}
