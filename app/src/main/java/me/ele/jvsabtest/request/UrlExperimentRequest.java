/*
 * Fetches URL experiments through the inherited requestExperiments with the tag "online",
 * forwarding results and errors unchanged to the KeyedResultCallback. persistConfig downloads the
 * fixed-URL experiment JSON from a plain URL and hands the parsed experiments and the
 * "_unusual_route_scheme_config" object to callback.onKeyedResult. Only after that does it store
 * the JSON and its version under the keys that CachedExperimentRequest.persistConfig reads back.
 * shouldUpdate compares versions to decide whether that download is needed. onExperimentSaved
 * stores the result under "jarvis2ExperimentsKey" when caching is on, the key
 * CachedExperimentRequest.requestOnline loads.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import me.ele.base.GsonProvider;
import me.ele.jvsabtest.model.ABTestResultDTO;
import me.ele.jvsabtest.utils.JarvisLogger;
import me.ele.jvsabtest.utils.JarvisStats;

public class UrlExperimentRequest extends CachedExperimentRequest2 {

    public UrlExperimentRequest(String url, KeyedResultCallback callback) {
        super(url, callback);
    }

    @Override
    public void requestOnline() {
        // Adapts the KeyedResultCallback to a ResultCallback and adds nothing; each result or
        // error passes straight through.
        super.requestExperiments("online", new ResultCallback() {
            @Override
            public void onResult(final Map<String, Map<String, Object>> experiments, final Map<String, String> urls) {
                callback.onResult(experiments, urls);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    /**
     * 持久化
     */
    @Override
    protected void persistConfig(String downloadUrl, String expireVersion) {
        JarvisLogger.logError(logTag4, "requestExpireExperiments: " + expireVersion);
        JarvisLogger.logError(logTag4, "start download fixed experiments");
        StringBuilder response = new StringBuilder();
        BufferedReader reader = null;
        try {
            // The connection and read below block, so on Android this must not run on the main
            // thread.
            URL url = new URL(downloadUrl);
            HttpURLConnection conn;
            if (downloadUrl.startsWith("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String line;
            // readLine strips line breaks, so the lines are joined with no separator.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reported as a network failure, but any content read before the exception is still in
            // response and goes through the parse below.
            JarvisStats.reportFixRequest(false, "network exception", version, expireVersion);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (response.length() > 0) {
            JarvisLogger.logError(logTag4, "download fixed experiments");
            JarvisStats.reportFixRequest(true, "", version, expireVersion);
            // The regex \\n matches a literal backslash followed by n, so this removes escaped
            // newline sequences in the text, not real newlines, which readLine already dropped.
            String jsonExperimentStr = response.toString().trim().replaceAll("\\\\n", "");
            try {
                JSONObject experimentsJson = JSONObject.parseObject(jsonExperimentStr);
                JSONObject routeSchemeExperiments = experimentsJson.getJSONObject("_unusual_route_scheme_config");
                Map<String, Map<String, Object>> experiments = parseExperiments(experimentsJson);
                callback.onKeyedResult(expireVersion, experiments, routeSchemeExperiments);
                // Saved only after the parse and the callback succeed, so a download that fails to
                // parse never replaces the stored copy; such a failure is only printed.
                saveLocal("jarvis2ClientExpiredExperimentsKey", jsonExperimentStr);
                saveLocal("jarvis2ClientExpiredVersionKey", expireVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            JarvisLogger.logError(logTag4, "download fixed experiments fail: content is null");
        }
    }


    private final static String logTag4 = "c";

    @Override
    protected boolean shouldUpdate(String expireUrl, String expiredVersion) {
        // Same checks as CachedExperimentRequest.shouldUpdate, except that an empty version is
        // first filled from the stored version key. E.g. stored "7" and expiredVersion "7" gives
        // false, so the same file is not downloaded again.
        if (!JarvisSwitchConfig.expiredExperimentsEnable) {
            JarvisLogger.logError(logTag4, "jarvis not needDownloadExpiredExperiments ExpiredExperimentsEnable : false");
            return false;
        }

        if (TextUtils.isEmpty(expireUrl) || TextUtils.isEmpty(expiredVersion)) {
            JarvisLogger.logError(logTag4, "jarvis not needDownloadExpiredExperiments ossVersion or expireUrl is null");
            return false;
        }
        if (TextUtils.isEmpty(version)) {
            version = getLocal("jarvis2ClientExpiredVersionKey");
        }

        if (!TextUtils.isEmpty(expiredVersion) && expiredVersion.equals(version)) {
            JarvisLogger.logError(logTag4, "jarvis not needDownloadExpiredExperiments oss version is equals");
            return false;
        }

        return true;
    }

    @Override
    protected void onExperimentSaved(ABTestResultDTO result, String version) {
        // With cacheEnable off nothing is written, and any string stored earlier under the key
        // stays as it is.
        if (JarvisSwitchConfig.cacheEnable) {
            String jsonExperimentStr = GsonProvider.getGson().toJson(result);
            saveLocal("jarvis2ExperimentsKey", jsonExperimentStr);
        }
    }

    @Override
    String getApiName() {
        return "mtop.alsc.waimai.jarvis.abtest.app.query";
    }

    @Override
    String getApiVersion() {
        return "1.1";
    }
}
