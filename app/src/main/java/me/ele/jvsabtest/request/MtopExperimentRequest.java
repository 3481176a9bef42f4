/*
 * Fetches experiments from the network through the base request in two modes. requestOnline asks
 * for "online" results and passes them to callback.onResult. buildBusiness asks for "offline"
 * results for a given OSS version and passes them to onKeyedResult. Errors in either mode go to
 * callback.onError. When caching is switched on, onExperimentSaved writes each result by its type
 * under the keys CacheExperimentRequest reads, so a later cache load can serve it.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;

import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.jvsabtest.model.ABTestResultDTO;
import me.ele.jvsabtest.utils.JarvisLogger;

public class MtopExperimentRequest extends ExperimentRequestBase {

    private static final String TAG = "h";

    public MtopExperimentRequest(String version, KeyedResultCallback callback) {
        super(version, callback);
    }

    @Override
    String getApiName() {
        return "mtop.alsc.waimai.victoria.abtest.app.query";
    }

    @Override
    String getApiVersion() {
        return "1.0";
    }


    @Override
    protected Map<String, Object> buildParams(String version) {
        // The requested mode string is sent as "requestType", and a null or empty cityId from the
        // base parameters is removed rather than sent.
        Map<String, Object> params = super.buildParams(version);
        params.put("platform", "eleme");
        params.put("sceneType", 0);
        params.put("requestType", version);
        if (params.get("cityId") == null || TextUtils.isEmpty(String.valueOf(params.get("cityId")))) {
            params.remove("cityId");
        }
        return params;
    }

    @Override
    public void requestOnline() {
        super.requestExperiments("online", new ResultCallback() {
            @Override
            public void onResult(Map<String, Map<String, Object>> map, Map<String, String> activateUrl) {
                callback.onResult(map, activateUrl);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    protected void buildBusiness(final String ossVersion) {
        JarvisLogger.logError(TAG, "requestExpireExperiments: " + ossVersion);

        super.requestExperiments("offline", new ResultCallback() {
                    @Override
                    public void onResult(Map<String, Map<String, Object>> map, Map<String, String> activateUrl) {
                        callback.onKeyedResult(ossVersion, map, activateUrl);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                }
        );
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
        // An empty in-memory version is filled from the stored expired version, so an OSS version
        // whose data is already saved is not fetched again. For example, with stored "5" and
        // ossVersion "5" the method returns false.
        if (TextUtils.isEmpty(version)) {
            version = getLocal(EXPIRED_VERSION_KEY);
        }
        if (!TextUtils.isEmpty(ossVersion) && ossVersion.equals(version)) {
            JarvisLogger.logError(TAG, "victoria not needDownloadExpiredExperiments oss version is equals");
            return false;
        }
        return true;
    }

    @Override
    protected void onExperimentSaved(ABTestResultDTO resultDTO, String type) {
        // Online results go to EXPERIMENTS_KEY. Offline results go to EXPIRED_EXPERIMENTS_KEY
        // along with the current version, which CacheExperimentRequest.buildBusiness requires to
        // equal ossVersion before reusing them. updateExpiredVersion sets version before starting
        // the fetch.
        if (JarvisSwitchConfig.cacheEnable) {
            if ("online".equals(type)) {
                saveLocal(EXPERIMENTS_KEY, GsonProvider.getGson().toJson(resultDTO));
            }
            if ("offline".equals(type)) {
                saveLocal(EXPIRED_EXPERIMENTS_KEY, GsonProvider.getGson().toJson(resultDTO));
                saveLocal(EXPIRED_VERSION_KEY, version);
            }
        }
    }
}
