package me.ele.jvsabtest.config;

import java.util.Map;

/**
 * The app's experiment settings: whether experiments are fetched at all (mtop), whether routes and
 * components follow them, the request client and the local storage. JarvisTools turns it into the
 * experiment service's AbTestConfig; experiments are read through the same static calls.
 */
public abstract class ABTestConfig {

    /** Whether experiments are fetched and applied at all. */
    public abstract boolean isMtopEnabled();

    /** Whether routes follow experiments. */
    public abstract boolean isExpiredEnabled();

    /** Whether components follow experiments. */
    public abstract boolean isCacheEnabled();

    public abstract void setUserId(String userId);

    public abstract ABTestRequestClient createRequestClient();

    public abstract ABTestStorage createStorage();

    /** The experiment service's view of these settings. */
    public AbTestConfig toAbTestConfig() {
        final ABTestConfig config = this;
        return new AbTestConfig() {
            @Override
            public boolean isExpiredEnabled() {
                return config.isMtopEnabled();
            }

            @Override
            public boolean isDebugEnabled() {
                return config.isExpiredEnabled();
            }

            @Override
            public boolean isLogEnabled() {
                return config.isCacheEnabled();
            }

            @Override
            public ABTestService createRemoteStorage() {
                return config.createRequestClient();
            }

            @Override
            public LocalStorage createLocalStorage() {
                return config.createStorage();
            }

            @Override
            public void setUserId(String userId) {
                config.setUserId(userId);
            }
        };
    }

    public static Map<String, Object> getExperiment(String experimentCode) {
        return AbTestConfig.getExperiment(experimentCode);
    }

    public static Map<String, Map<String, Object>> getExperimentsByPrefix(String prefix) {
        return AbTestConfig.getPrefixedExperiments(prefix);
    }
}
