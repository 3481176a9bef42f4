/*
 * Keeps an in-memory experiment cache in step with an AbTestConfig, and uses it to answer
 * experiment lookups and URL rewrites. Most public methods first call isEnabled, which returns
 * false until setConfig supplies a config and which copies the config's switch into the cache.
 * Experiment data arrives through updateClientExperiments (a stored snapshot or a network result)
 * or updateServiceExperiments, and each update writes the joined activated codes back to the
 * config. Network refreshes go through requestExperiments, which runs off the main thread via
 * Coordinator, is limited to one request at a time by isUpdating, and notifies listeners on the
 * main looper after a successful update.
 */
package me.ele.jvsabtest.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.android.task.Coordinator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.jvsabtest.cache.ExperimentCache;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.jvsabtest.listener.ABTestListenerManager;
import me.ele.jvsabtest.model.BucketVariance;
import me.ele.jvsabtest.model.Experiment;
import me.ele.jvsabtest.model.JVSABTestResult;
import me.ele.jvsabtest.request.JarvisSwitchConfig;
import me.ele.jvsabtest.utils.JarvisLogger;
import me.ele.jvsabtest.utils.JarvisUtils;

public class JarvisServiceImpl implements JarvisService {

    private String TAG = "JarvisServiceImpl";
    protected final ExperimentCache cache = new ExperimentCache();
    protected AbTestConfig config;

    /**
     * Static, so it is shared by every instance; it is used only to post listener notifications
     * onto the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set before a request is sent and cleared in onFinish, so a new fetch is skipped while one is
     * still pending.
     */
    private AtomicBoolean isUpdating = new AtomicBoolean(false);

    @Override
    public ExperimentCache getCache() {
        return cache;
    }

    @Override
    public void setConfig(AbTestConfig config) {
        this.config = config;
        // need sync cache config and abtestconfig setting
        cache.setConfig(config);
    }

    /**
     * The config's flag decides the result; the cache flag is written and the switch logged only
     * when the two differ. For example, if the cache says true and the config says false, the
     * cache is set to false, logSwitch(false) is called, and false is returned; calling again logs
     * nothing.
     */
    @Override
    public synchronized boolean isEnabled() {
        if (config == null) {
            return false;
        } else {
            boolean cacheEnable = cache.isJarvisEnabled();
            boolean configEnable = config.isExpiredEnabled();
            if (configEnable) {
                if (!cacheEnable) {
                    this.cache.setJarvisEnabled(true);
                    JarvisUtils.logSwitch(true);
                }
            } else {
                if (cacheEnable) {
                    this.cache.setJarvisEnabled(false);
                    JarvisUtils.logSwitch(false);
                }
            }
            return configEnable;
        }
    }

    @Override
    public boolean isComponentEnable() {

        if (config == null) {
            return false;
        } else {
            return config.isLogEnabled();
        }
    }

    @Override
    public boolean isRouteEnabled() {

        if (config == null) {
            // With no config, route rewriting falls back to the static
            // JarvisSwitchConfig.cacheEnable flag.
            return JarvisSwitchConfig.cacheEnable;
        } else {
            return config.isDebugEnabled();
        }
    }

    @Override
    public void initializeClientExperiments() {

        // Any Throwable is swallowed, so initialization never throws to the caller.
        try {
            if (isEnabled()) {
                // The stored snapshot is loaded first so the cache is usable before the network
                // answers; "-1" then starts a fetch unless the cache version is itself "-1", and
                // it is not logged as a version.
                updateClientExperiments(config.getStorageExperiments());
                updateJarvisVersion("-1");
            }
        } catch (Throwable throwable) {
            // ignore
        }

    }

    /**
     * Returns null when Jarvis or the component is disabled (logged as "-2") or the code is
     * unknown ("-1"). Returns an empty map when the experiment exists but has no variance.
     */
    @Override
    public Map<String, Object> activatedExprimentByCode(final String experimentCode) {
        if (isEnabled()) {

            if (!isComponentEnable()) {
                JarvisUtils.logHitWithExtra(experimentCode, "-2", "Jarvis component experiment is unable");
                return null;
            }

            Experiment experiment = cache.getExperimentByCode(experimentCode);
            if (experiment != null) {


                saveActivatedCodes(cache.getJscs());
                BucketVariance variance = experiment.getBucketVariance();

                JarvisUtils.logHitBucket(experimentCode, experiment.getBucketValue() + "");
                JarvisUtils.logHit(experimentCode);

                if (variance != null) {
                    return variance;
                }
                return new HashMap<String, Object>();
            }
            JarvisUtils.logHitWithExtra(experimentCode, "-1", "Not found experiment");
        } else {
            JarvisUtils.logHitWithExtra(experimentCode, "-2", "Jarvis is unable");
        }
        return null;
    }

    @Override
    public String intercepterURLStringByRewriteFromURL(String originUrl) {

        if (isRouteEnabled()) {
            String rewriteRouteUrl = rewriteRouteUrl(originUrl);
            // A route-config rewrite takes precedence; the bucket rewrite is tried only when the
            // route step left the URL string unchanged.
            if (rewriteRouteUrl.equals(originUrl)) {
                return rewriteUrlFromBucket(originUrl);
            }
            return rewriteRouteUrl;
        }
        return originUrl;
    }

    private String rewriteRouteUrl(String originUrl) {

        String newUrl = originUrl;

        // An empty scheme means no route rewrite applies; if appending fails, the original URL is
        // returned.
        final String jvsScheme = AbTestConfig.getStringValue(originUrl);
        if (!TextUtils.isEmpty(jvsScheme)) {
            try {
                String appendedUrl = JarvisUtils.appendMissingParams(originUrl, jvsScheme);
                JarvisLogger.logInfo(TAG, "new jarvis intercepterUrl=" + appendedUrl);
                newUrl = appendedUrl;
            } catch (Throwable throwable) {
                JarvisLogger.logRouteError("Route experiment has error, originUrl = " + originUrl, throwable);
            }
        }
        return newUrl;
    }

    private String rewriteUrlFromBucket(String originUrl) {
        String newUrl = originUrl;
        // If appending the bucket scheme throws, the failure is logged with "-1" and the original
        // URL is kept.
        Experiment exp = cache.getExperimentByUrl(originUrl);
        if (exp != null) {
            JarvisLogger.logInfo(TAG, "find it");
            saveActivatedCodes(cache.getJscs());
            try {
                String appendedUrl = JarvisUtils.appendMissingParams(originUrl, JarvisUtils.getBucketUrlScheme(exp));
                JarvisUtils.logHitRoute(exp.getExperimentCode(), exp.getBucketValue() + "");
                JarvisUtils.logRouteConvert(exp.getExperimentCode(), exp.getBucketValue() + "");
                newUrl = appendedUrl;
            } catch (Throwable throwable) {
                JarvisUtils.logRouteConvertWithExtra(exp.getExperimentCode(), exp.getBucketValue() + "", "-1", throwable.getMessage());
            }
        }
        return newUrl;
    }

    @Override
    public void updateClientExperiments(JVSABTestResult snapshot) {
        // A null snapshot is ignored; otherwise it is applied and stored only while enabled, which
        // gives initializeClientExperiments something to replay.
        if (snapshot == null) {
            return;
        }
        if (isEnabled() && snapshot != null) {
            cache.updateFromSnapshot(snapshot);
            // We stored the result as backup
            config.setStorageExperiments(snapshot);
            saveActivatedCodes(cache.getJscs());
        }
    }

    @Override
    public void updateServiceExperiments(final Map<String, String> params) {

        // Null params or a disabled service leave the cache untouched.
        if (isEnabled() && params != null) {
            cache.putServiceExperiments(params);
            saveActivatedCodes(cache.getJscs());
        }
    }

    @Override
    public void forceUpdateJarvis() {

        // The cache's own version is passed, so `same` is true and only forcePull lets the request
        // through.
        Runnable updateTask = new Runnable() {

            @Override
            public void run() {
                requestExperiments(cache.getVersion(), true);
                AbTestConfig.refreshExperiments();
            }
        };

        // On the main thread the work is handed to Coordinator; on any other thread it runs inline
        // on the caller's thread.
        if (isMainThread()) {
            Coordinator.execute(updateTask);
        } else {
            updateTask.run();
        }
    }

    private void requestExperiments(final String version, boolean forcePull) {

        if (isEnabled()) {

            // For example, with a cache version of "5", a call with "6" logs "6" and fetches,
            // while a call with "5" and no force does nothing.
            boolean same = TextUtils.equals(version, cache.getVersion());
            if (!same && !TextUtils.equals(version, "-1")) {
                JarvisUtils.logVersion(version);
            }
            // only one request at a time; an unchanged version is fetched again only when forced
            if (!isUpdating.get() && (!same || forcePull)) {
                isUpdating.set(true);
                config.requestExperiments(cache.isDebugEnabled(), new BizCallback<JVSABTestResult>() {

                    @Override
                    public void onSuccess(Call2 call, int status, JVSABTestResult result) {
                        try {
                            // A result or data that is null is logged with "-1000" and the cache
                            // is left unchanged; listeners are notified only after the cache has
                            // been updated.
                            if (result != null && result.getData() != null) {
                                updateClientExperiments(result);
                                JarvisUtils.logConfig(version);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ABTestListenerManager.notifyListeners();
                                    }
                                });
                            } else {
                                JarvisUtils.logConfigWithExtra(version, "-1000", "result data is empty");
                            }
                        } catch (Throwable t) {
                            JarvisUtils.logConfigWithExtra(version, "-1000", t.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(GatewayException ex) {
                        JarvisUtils.logConfigWithExtra(version, ex.getCode() + "", ex.getMessage());
                    }

                    @Override
                    public void onFinish(Call2 call) {
                        // This is the only place where the flag is cleared, so later updates
                        // depend on the gateway calling onFinish.
                        isUpdating.set(false);
                    }
                });
            }
        }
    }

    /**
     * The request is not forced, so it is sent only when the version differs from the cached one.
     */
    @Override
    public void updateJarvisVersion(final String version) {

        Runnable updateTask = new Runnable() {

            @Override
            public void run() {
                requestExperiments(version, false);
            }
        };

        if (isMainThread()) {
            Coordinator.execute(updateTask);
        } else {
            updateTask.run();
        }
    }

    /**
     * The joined codes are stored through setUserId; an empty join or a missing config leaves the
     * previous value in place.
     */
    protected void saveActivatedCodes(Set<String> codes) {
        String joinKey = JarvisUtils.joinParams(codes);
        if (!TextUtils.isEmpty(joinKey) && config != null) {
            config.setUserId(joinKey);
        }
    }

    /**
     * Compares loopers, so a background thread that has its own Looper still counts as non-main.
     */
    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
