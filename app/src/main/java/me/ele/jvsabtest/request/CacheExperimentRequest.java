/*
 * Serves experiment results from local storage instead of the network. requestOnline reads the
 * JSON stored under EXPERIMENTS_KEY, parses it into an ABTestResultDTO and hands the parsed maps
 * to callback.onResult. buildBusiness, which the base class runs in the background from
 * updateExpiredVersion, does the same for the stored expired-experiment snapshot and reports it
 * through onKeyedResult. It only reuses that snapshot when the switch is on and the stored version
 * equals the requested one. Each load reports its outcome to JarvisStats, and JSON that fails to
 * parse is removed from storage.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.jvsabtest.model.ABTestResultDTO;
import me.ele.jvsabtest.utils.JarvisLogger;
import me.ele.jvsabtest.utils.JarvisStats;

public class CacheExperimentRequest extends ExperimentRequestBase {
    private static final String TAG = "g";

    public CacheExperimentRequest(KeyedResultCallback callback) {
        super("", callback);
    }

    @Override
    public void requestOnline() {
        // No network call is made here; the "online" result comes entirely from the stored JSON.
        loadCache();
    }

    private void loadCache() {
        String cacheExperimentsStr = getLocal(EXPERIMENTS_KEY);
        // A missing or empty cache only reports a failed cache init, and the callback is not
        // called at all.
        if (!TextUtils.isEmpty(cacheExperimentsStr)) {
            ABTestResultDTO result = null;
            try {
                result = GsonProvider.getGson().fromJson(cacheExperimentsStr, new TypeToken<ABTestResultDTO>() {
                }.getType());
                JarvisStats.reportCacheInit("normalClientExperiment", "", true);
            } catch (Exception e) {
                // Removing the entry that failed to parse means the next load finds the cache
                // empty instead of failing on the same string again.
                removeLocal(EXPERIMENTS_KEY);
                e.printStackTrace();
                JarvisLogger.logError(TAG, "--cacheExperimentsStr-->" + cacheExperimentsStr);
                JarvisStats.reportCacheInit("normalClientExperiment", "json transform exception", false);
            }
            // After a parse failure result is still null and is passed to parseResult anyway; the
            // callback fires only when parseResult returns non-null.
            Pair<Map<String, Map<String, Object>>, Map<String, String>> ret = parseResult(result, true, "cache");
            if (ret != null) {
                callback.onResult(ret.first, ret.second);
            }
        } else {
            JarvisStats.reportCacheInit("normalClientExperiment", "cache data is empty", false);
        }
    }

    @Override
    protected void buildBusiness(final String ossVersion) {
        String cacheExpiredVersion = getLocal(EXPIRED_VERSION_KEY);
        String expiredExperimentsStr = "";

        // The stored expired experiments are reused only if the switch is on and they were saved
        // for exactly this ossVersion. Otherwise both the version key and the data key are
        // cleared. For example, stored "3" and requested "4" removes both keys, leaves
        // expiredExperimentsStr empty, and reports nothing.
        if (JarvisSwitchConfig.expiredExperimentsEnable && ossVersion.equals(cacheExpiredVersion)) {
            expiredExperimentsStr = getLocal(EXPIRED_EXPERIMENTS_KEY);
        } else {
            removeLocal(EXPIRED_VERSION_KEY);
            removeLocal(EXPIRED_EXPERIMENTS_KEY);
        }

        if (!TextUtils.isEmpty(expiredExperimentsStr)) {
            ABTestResultDTO result = null;
            try {
                result = GsonProvider.getGson().fromJson(expiredExperimentsStr, new TypeToken<ABTestResultDTO>() {
                }.getType());
                JarvisStats.reportCacheInit("normalClientExperiment", "", true);
            } catch (Exception e) {
                removeLocal(EXPIRED_EXPERIMENTS_KEY);
                e.printStackTrace();
                JarvisLogger.logError(TAG, "--cacheExperimentsStr-->" + expiredExperimentsStr);
                JarvisStats.reportCacheInit("normalClientExperiment", "json transform exception", false);
            }
            Pair<Map<String, Map<String, Object>>, Map<String, String>> ret = parseResult(result, true, "cache");
            if (ret != null) {
                // Unlike loadCache, the result goes out keyed by ossVersion through onKeyedResult.
                callback.onKeyedResult(ossVersion, ret.first, ret.second);
            }
        }
    }

    @Override
    String getApiName() {
        return "";
    }

    @Override
    String getApiVersion() {
        return "";
    }

    @Override
    protected boolean needDownloadExpiredExperiments(String ossVersion) {
        if (!JarvisSwitchConfig.expiredExperimentsEnable) {
            JarvisLogger.logError(TAG, "victoria not needDownloadExpiredExperiments ExpiredExperimentsEnable : false");
            return false;
        }
        if (TextUtils.isEmpty(ossVersion)) {
            JarvisLogger.logError(TAG, "victoria not needDownloadExpiredExperiments oss version is null");
            return false;
        }
        if (!TextUtils.isEmpty(ossVersion) && ossVersion.equals(version)) {
            JarvisLogger.logError(TAG, "victoria not needDownloadExpiredExperiments oss version is equals");
            return false;
        }
        return true;
    }


}
