/*
 * Fetches experiments from the interface returned by getApiName and getVersion, through the
 * inherited requestExperiments. The "online" mode fetches current results and the "offline" mode
 * fetches expired ones, and both are forwarded to the listener. When caching is enabled,
 * onExperimentSaved writes each response to the local keys that CacheExperimentRequest2 later
 * reads. For offline data it also stores scene as the expired version. needsExpiredDownload
 * restores scene from storage before comparing, so a repeated version does not trigger a new
 * download.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;

import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.jvsabtest.model.ABTestResultDTO;
import me.ele.jvsabtest.utils.JarvisLog;

public class RemoteExperimentRequest extends CachedExperimentRequest {
    private static final String logTag = "h";

    public RemoteExperimentRequest(String version, ABTestRequest.RawResultCallback raw) {
        super(version, raw);
    }

    @Override
    protected Map<String, Object> buildLocationParams(String requestType) {
        // Adds fixed platform and scene-type values to the base parameters, together with the
        // request type given by the caller.
        Map<String, Object> params = super.buildLocationParams(requestType);
        params.put("platform", "eleme");
        params.put("sceneType", 0);
        params.put("requestType", requestType);
        // cityId为空时移除
        Object object = params.get("cityId");
        // Removes the key when it is absent or empty. The null check runs first, because
        // String.valueOf(null) yields the non-empty text "null".
        if (object == null || TextUtils.isEmpty(String.valueOf(object))) {
            params.remove("cityId");
        }
        return params;
    }

    @Override
    public void requestOnline() {
        super.requestExperiments("online", new ABTestRequest.ResultCallback() {

            @Override
            public void onSuccess7(Map<String, Map<String, Object>> layers, Map<String, String> knobs) {
                listener.onResult(layers, knobs);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    @Override
    protected void createBusiness(final String version) {
        JarvisLog.logTagged(logTag, "requestExpireExperiments: " + version);
        // version is final so the callback can pass the version that triggered this request on to
        // onExpiredResult.
        super.requestExperiments("offline", new ABTestRequest.ResultCallback() {
            @Override
            public void onSuccess7(Map<String, Map<String, Object>> layers, Map<String, String> knobs) {
                listener.onExpiredResult(version, layers, knobs);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    @Override
    protected void onExperimentSaved(ABTestResultDTO abTestResultDTO, String mode) {
        // With caching off, nothing is stored, and CacheExperimentRequest2 will find empty
        // entries.
        if (!JarvisConfig.cacheEnabled) {
            return;
        }
        if ("online".equals(mode)) {
            // This is the key that CacheExperimentRequest2.readCachedExperiments loads.
            saveLocal(CachedExperimentRequest.experimentsKey, GsonProvider.getGson().toJson(abTestResultDTO));
        }
        if ("offline".equals(mode)) {
            saveLocal(CachedExperimentRequest.expiredExperimentsKey, GsonProvider.getGson().toJson(abTestResultDTO));
            // The stored scene becomes the saved version, which
            // CacheExperimentRequest2.createBusiness compares against its version argument before
            // reusing the expired data.
            saveLocal(CachedExperimentRequest.expiredVersionKey, scene);
        }
    }

    @Override
    protected boolean needsExpiredDownload(String version) {
        if (!JarvisConfig.expiredExperimentsEnabled) {
            JarvisLog.logTagged(logTag, "victoria not needDownloadExpiredExperiments ExpiredExperimentsEnable : " + JarvisConfig.expiredExperimentsEnabled);
            return false;
        }
        // oss非热更新文件，version为空的情况
        if (TextUtils.isEmpty(version)) {
            JarvisLog.logTagged(logTag, "victoria not needDownloadExpiredExperiments oss version is null");
            return false;
        }

        // 先尝试从本地读取已保存的版本
        if (TextUtils.isEmpty(scene)) {
            // The field is filled only once from storage, so later calls compare against it
            // without reading storage again.
            scene = loadLocal(CachedExperimentRequest.expiredVersionKey);
        }

        // oss更新的文件和本地保存的不一致，需要拉最新的数据
        if (!TextUtils.isEmpty(version) && version.equals(scene)) {
            JarvisLog.logTagged(logTag, "victoria not needDownloadExpiredExperiments oss version is equals");
            return false;
        }
        return true;
    }

    @Override
    String getApiName() {
        return "mtop.alsc.waimai.victoria.abtest.app.query";
    }

    @Override
    String getVersion() {
        return "1.0";
    }
}
