/*
 * Holds the storage keys shared by the cached and network requests, and turns a new OSS version
 * into a background load. updateExpiredVersion asks needDownloadExpiredExperiments, records the
 * version, then runs buildBusiness through TaskCoordinator.
 */
package me.ele.jvsabtest.request;

import me.ele.base.task.TaskCoordinator;

public abstract class ExperimentRequestBase extends BaseExperimentRequest {

    protected static final String EXPERIMENTS_KEY = "victoriaExperimentsKey";
    protected static final String EXPIRED_EXPERIMENTS_KEY = "victoriaExpiredExperimentsKey";
    protected static final String EXPIRED_VERSION_KEY = "victoriaExpiredVersionKey";
    private static final String TAG = "i";

    public ExperimentRequestBase(String version, KeyedResultCallback callback) {
        super(version, callback);
    }

    @Override
    protected void updateExpiredVersion(String key, final String ossVersion) {
        if (needDownloadExpiredExperiments(ossVersion)) {
            // Version is set before the task is queued, so subclass checks that compare against it
            // reject a repeated call with the same ossVersion.
            this.version = ossVersion;
            TaskCoordinator.execute(() -> applyExperiments(ossVersion));
        }
    }

    private void applyExperiments(String ossVersion) {
        buildBusiness(ossVersion);
    }

    protected void buildBusiness(String ossVersion) {

    }

    protected boolean needDownloadExpiredExperiments(String ossVersion) {
        return true;
    }
}
