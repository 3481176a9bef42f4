/*
 * Serves experiments from stored strings instead of a network query. requestOnline reads a
 * Gson-serialized ABTestResultDTO through the inherited getLocal under "jarvis2ExperimentsKey",
 * runs it through parseResult with the tag "cache", and hands the two resulting maps to
 * callback.onResult. persistConfig does the same for the fixed-URL experiments: it reads the
 * fastjson string under "jarvis2ClientExpiredExperimentsKey" only when the version stored under
 * "jarvis2ClientExpiredVersionKey" equals the version it is given, then reports through
 * callback.onKeyedResult. Each load step reports its outcome to JarvisStats.reportCacheInit.
 * Entries that fail to parse are removed, so later loads do not hit the same exception.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.jvsabtest.model.ABTestResultDTO;
import me.ele.jvsabtest.utils.JarvisLogger;
import me.ele.jvsabtest.utils.JarvisStats;

public class CachedExperimentRequest extends CachedExperimentRequest2 {
    public CachedExperimentRequest(KeyedResultCallback callback) {
        // Passes an empty URL to the superclass, because this class reads stored data and starts
        // no download of its own.
        super("", callback);
    }

    @Override
    public void requestOnline() {
        this.loadCachedExperiments();
    }

    private void loadCachedExperiments() {
        String cacheExperimentsStr = getLocal("jarvis2ExperimentsKey");
        if (!TextUtils.isEmpty(cacheExperimentsStr)) {
            ABTestResultDTO result = null;
            try {
                // A parse failure leaves result null; parseResult is still called with that null
                // below, and only a non-null Pair reaches the callback.
                result = GsonProvider.getGson().fromJson(cacheExperimentsStr, new TypeToken<ABTestResultDTO>() {
                }.getType());
                JarvisStats.reportCacheInit("normalClientExperiment", "", true);
            } catch (Exception e) {
                // Removing the unparseable string means the next load takes the empty branch and
                // reports "cache data is empty" instead of repeating the exception.
                removeLocal("jarvis2ExperimentsKey");
                e.printStackTrace();
                JarvisLogger.logError(logTag3, "--cacheExperimentsStr-->" + cacheExperimentsStr);
                JarvisStats.reportCacheInit("normalClientExperiment", "json transform exception", false);
            }

            Pair<Map<String, Map<String, Object>>, Map<String, String>> experiments = parseResult(result, true, "cache");
            if (experiments != null) {
                callback.onResult(experiments.first, experiments.second);
            }
        } else {
            // A null or empty stored string reaches no callback; only a failure stat is sent.
            JarvisStats.reportCacheInit("normalClientExperiment", "cache data is empty", false);
        }
    }


    private final static String logTag3 = "b";

    @Override
    protected boolean shouldUpdate(String expireUrl, String expiredVersion) {
        // Returns true only when expired experiments are switched on, both arguments are
        // non-empty, and expiredVersion differs from the inherited version field; e.g.
        // expiredVersion "5" with version "5" gives false. An empty version is compared as it is,
        // not filled from stored data as UrlExperimentRequest does.
        if (!JarvisSwitchConfig.expiredExperimentsEnable) {
            JarvisLogger.logError(logTag3, "jarvis not needDownloadExpiredExperiments ExpiredExperimentsEnable : false");
            return false;
        }

        if (TextUtils.isEmpty(expireUrl) || TextUtils.isEmpty(expiredVersion)) {
            JarvisLogger.logError(logTag3, "jarvis not needDownloadExpiredExperiments ossVersion or expireUrl is null");
            return false;
        }

        if (!TextUtils.isEmpty(expiredVersion) && expiredVersion.equals(version)) {
            JarvisLogger.logError(logTag3, "jarvis not needDownloadExpiredExperiments oss version is equals");
            return false;
        }

        return true;
    }


    @Override
    String getApiName() {
        // Returns null; requestOnline here loads stored data and never calls requestExperiments.
        return null;
    }

    @Override
    String getApiVersion() {
        return null;
    }


    /**
     * 持久化配置
     */
    @Override
    protected void persistConfig(String expiredUrl, String expiredVersion) {
        // Stays empty when the switch is off or the versions differ, so the method then ends in
        // the last branch, reporting success without calling the callback.
        String expiredJsonExperimentStr = "";
        String localVersion = getLocal("jarvis2ClientExpiredVersionKey");
        // expiredVersion must be non-null, since equals is called on it. When the stored version
        // does not match, both keys are dropped so experiments saved for another version are not
        // replayed.
        if (!JarvisSwitchConfig.expiredExperimentsEnable || !expiredVersion.equals(localVersion)) {
            removeLocal("jarvis2ClientExpiredVersionKey");
            removeLocal("jarvis2ClientExpiredExperimentsKey");
        } else {
            expiredJsonExperimentStr = getLocal("jarvis2ClientExpiredExperimentsKey");
        }
        if (!TextUtils.isEmpty(expiredJsonExperimentStr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(expiredJsonExperimentStr);
                JarvisStats.reportCacheInit("fixedClientExperiment", "", true);
            } catch (Exception e) {
                removeLocal("jarvis2ClientExpiredExperimentsKey");
                e.printStackTrace();
                JarvisStats.reportCacheInit("fixedClientExperiment", "json transform exception", false);
            }

            if (jsonObject != null && !jsonObject.isEmpty()) {
                try {
                    // fastjson's getJSONObject returns null for an absent key, so
                    // routeSchemeExperiments may be null when passed to the callback.
                    JSONObject routeSchemeExperiments = jsonObject.getJSONObject("_unusual_route_scheme_config");
                    Map<String, Map<String, Object>> experiments = parseExperiments(jsonObject);
                    callback.onKeyedResult(expiredVersion, experiments, routeSchemeExperiments);
                    JarvisStats.reportCacheInit("fixedUrlExperiment", "", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    JarvisStats.reportCacheInit("fixedUrlExperiment", "fixed url experiments transform exception", false);
                }
            } else {
                // Reached for content that is empty or failed to parse; clearing version and the
                // stored version key makes a later shouldUpdate here return true for any non-empty
                // expiredVersion.
                version = "";
                removeLocal("jarvis2ClientExpiredVersionKey");
                JarvisStats.reportCacheInit("fixedUrlExperiment", "fixed url experiments empty", false);
            }
        } else {
            JarvisStats.reportCacheInit("fixedClientExperiment", "", true);
        }
    }
}
