/*
 * Fetches A/B experiment assignments with an Mtop POST and turns the response into two maps:
 * experiment code to parsed bucket parameters, and entrance URL to raw bucket value.
 * requestExperiments builds the business from the subclass's api name and version plus a location
 * body. On success it passes the DTO to processResult, which has saveResult fill the maps and a
 * tracking map, then queues the tracking upload and usage reporting on TaskExecutor2. Subclasses
 * hook in through onConfigUpdate and onExperimentSaved. saveLocal, loadLocal and removeLocal give
 * them shared persistence, and loadLocal moves old values from Hawk into JarvisLocalStore.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.GeoHashUtil;
import me.ele.jvsabtest.JarvisNetHook;
import me.ele.jvsabtest.model.ABTestResultDTO;
import me.ele.jvsabtest.utils.JarvisLocalStore;
import me.ele.jvsabtest.utils.JarvisLog;
import me.ele.jvsabtest.utils.JarvisMonitor;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class ABTestRequest {

    private static final String tag="f";
    /**
     * Set by the constructor, but subclasses may overwrite it later, as JarvisRequest does in
     * onConfigUpdate.
     */
    protected String scene="";
    protected final RawResultCallback listener;

    /**
     * These mode strings are only forwarded here, through processResult and saveResult into
     * onExperimentSaved and buildLocationParams; requestOnline is the one place that picks
     * onlineMode itself.
     */
    protected static final String onlineMode = "online";
    protected static final String offlineMode = "offline";
    protected static final String cacheMode = "cache";

    public ABTestRequest(String scene, RawResultCallback listener) {
        this.listener = listener;
        this.scene = scene;
    }

    abstract String getApiName();

    abstract String getVersion();

    /**
     * The business asks for the original JSON and uses POST, and the request it wraps carries the
     * location map from buildLocationParams as its data.
     */
    private MtopBusiness createBusiness(final String mode) {
        MtopBusiness business = MtopManager.guideBusiness(
                buildRequest(getApiName(), getVersion(), mode));
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        return business;
    }

    private MtopRequest buildRequest(final String apiName, final String apiVersion,
            final String mode) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(apiVersion);
        // The data is the fastjson serialization of the location map, so a subclass that overrides
        // buildLocationParams changes the request body; the base version ignores mode.
        request.setData(JSON.toJSONString(buildLocationParams(mode)));
        return request;
    }

    protected Map<String, Object> buildLocationParams(final String mode) {
        Map<String, Object> params = new HashMap<>();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);

        // decode yields a two-element array, read as latitude at index 0 and longitude at index 1;
        // the input is the address service's city code, and cityId is filled from getPhone.
        double[] geoPoint = GeoHashUtil.decode(addressService.getCityCode());
        params.put("latitude", geoPoint[0]);
        params.put("longitude", geoPoint[1]);
        params.put("cityId", addressService.getPhone());
        return params;
    }

    /**
     * Passing a null callback means results are still saved, tracked and reported, but no caller
     * is notified.
     */
    public void requestOnline() {
        requestExperiments(onlineMode, null);
    }

    public void requestExperiments(final String mode, final ResultCallback callback) {
        JarvisLog.logDefault(tag, "requestMtopExperiments asyncRequest");
        MtopManager.asyncRequest(createBusiness(mode), ABTestResultDTO.class,
                new MtopManager.ResultCallback() {
                    @Override
                    public void onSuccess(final int action, final MtopResponse response,
                                          final BaseOutDo data) {
                        super.onSuccess(action, response, data);
                        JarvisLog.logDefault(tag, "onSuccess");
                        // When data is not an ABTestResultDTO no callback fires at all, yet the
                        // request is still tracked as a success below.
                        if (data instanceof ABTestResultDTO) {
                            ABTestResultDTO resultDTO = (ABTestResultDTO) data;
                            Pair<Map<String, Map<String, Object>>, Map<String, String>> pair = processResult(
                                    resultDTO, false, mode);
                            if (callback != null) {
                                // processResult returns null when the DTO, its data or its scene
                                // list is missing, and the callback then gets (null, null) rather
                                // than an error.
                                if (pair != null) {
                                    callback.onResult(pair.first, pair.second);
                                } else {
                                    callback.onResult(null, null);
                                }
                            }
                        }
                        JarvisMonitor.trackRequest(true);
                    }

                    @Override
                    public void onFailed(final int action, final MtopResponse response) {
                        super.onFailed(action, response);
                        JarvisLog.logWithExtra(tag, "onFailed", null);
                        // Business failures and transport failures send different error strings,
                        // but both are tracked as a failed request.
                        if (callback != null) {
                            callback.onError("net biz error");
                        }
                        JarvisMonitor.trackRequest(false);
                    }

                    @Override
                    public void networkError(final int action, final MtopResponse response) {
                        super.networkError(action, response);
                        JarvisLog.logWithExtra(tag, "networkError", null);
                        if (callback != null) {
                            callback.onError("network error");
                        }
                        JarvisMonitor.trackRequest(false);
                    }
                });
    }

    protected Pair<Map<String, Map<String, Object>>, Map<String, String>> processResult(final ABTestResultDTO resultDTO,
                                                                                      final boolean cacheMode,
                                                                                      final String mode) {
        // saveResult dereferences data.abScenes without checking it, so this guard is its
        // precondition.
        if (resultDTO != null && resultDTO.data != null && resultDTO.data.abScenes != null) {
            // saveResult fills this map before the upload task is queued, so the background task
            // sees the complete tracking data.
            final Map trackData = new HashMap();
            final Pair<Map<String, Map<String, Object>>, Map<String, String>> result =
                    saveResult(resultDTO, trackData, cacheMode, mode);
            TaskExecutor2.execute(() -> uploadData(trackData, cacheMode));
            return result;
        }

        return null;
    }

    /**
     * Each upload branch needs its own subclass type, its own switch and a non-empty map, and both
     * send the same JSON of the map; an encoding failure counts as a cache-init failure only when
     * the results came from cache.
     */
    private void uploadData(final Map list, final boolean cacheMode) {
        JarvisLog.logDefault(tag, "JSON.toJSONString(list)=" + JSON.toJSONString(list));

        try {
            if (this instanceof JarvisRequest && JarvisConfig.useUploadV2
                    && list!=null && !list.isEmpty()) {
                JarvisLog.logDefault(tag, "JSON.toJSONString(jarvis uploadData)=" + JSON.toJSONString(list));
                JarvisNetHook.getABTestUploadStringV2(JSON.toJSONString(list));
            }

            if (this instanceof CachedExperimentRequest
                    && JarvisConfig.useUploadV3
                    && list!=null && !list.isEmpty()) {
                JarvisLog.logDefault(tag, "JSON.toJSONString(victoria uploadData)=" + JSON.toJSONString(list));
                JarvisNetHook.getABTestUploadStringV3(JSON.toJSONString(list));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (cacheMode) {
                JarvisMonitor.trackCacheInit("normalClientExperiment", "data transform exception",
                        false);
            }
        }
    }

    protected Pair<Map<String, Map<String, Object>>, Map<String, String>> saveResult(final ABTestResultDTO resultDTO,
                                                                                    final Map<String, String> trackData,
                                                                                    final boolean cacheMode,
                                                                                    final String mode) {

        if (resultDTO != null && resultDTO.data != null) {
            // The config hook runs once per response, before any experiment is parsed, with the
            // expire URL and OSS version.
            onConfigUpdate(resultDTO.data.expireUrl, resultDTO.data.ossVersion);
        }

        JarvisLog.logDefault(tag, "saveABTestResult");

        Map out = new HashMap();
        Map entranceOut = new HashMap();

        // The caller guarantees that data and abScenes are non-null; a scene with a null
        // experiment list is skipped.
        for (ABTestResultDTO.ABTestData.AbScenes abScenes : resultDTO.data.abScenes) {
            if (abScenes.abExperiments != null) {
                for (ABTestResultDTO.ABTestData.AbScenes.AbExperiments experiment : abScenes.abExperiments) {
                    JarvisLog.logDefault(tag, "bucketValue " + experiment.bucketValue);
                    try {
                        // scopeType 0 maps an entrance URL to its raw bucket string, and scopeType
                        // 1 maps an experiment code to the bucket parsed as JSON, so
                        // {"color":"red"} becomes color=red. Any other scopeType adds nothing to
                        // either map, but its tracking data is still merged. A later experiment
                        // with the same URL or code overwrites an earlier one.
                        if (experiment.scopeType == 0) {
                            entranceOut.put(experiment.entranceUrl, experiment.bucketValue);
                        } else if (experiment.scopeType == 1) {
                            Map innerBuketOut = new HashMap();
                            try {
                                innerBuketOut.putAll(JSONObject.parseObject(experiment.bucketValue));
                            } catch (Exception e) {
                                // bucket value is not a JSON object, keep it as a raw value
                                innerBuketOut.put("jvs_victoria_special_add_key",experiment.bucketValue);
                            }
                            out.put(experiment.experimentCode, innerBuketOut);
                        }
                        // When experiments share a tracking key, their values are joined with a
                        // dot: values a and then b for the same key end as a.b.
                        if (trackData != null && experiment.trackDataV2 != null) {
                            for (Map.Entry<String, String> entry : experiment.trackDataV2.entrySet()) {
                                if (trackData.containsKey(entry.getKey())) {
                                    trackData.put(entry.getKey(),
                                            trackData.get(entry.getKey()) + "." + entry.getValue());
                                } else {
                                    trackData.put(entry.getKey(), entry.getValue());
                                }

                            }
                        }
                        // This hook runs once for each experiment processed, not once per
                        // response, and is skipped for results replayed from cache.
                        if (!cacheMode) {
                            onExperimentSaved(resultDTO, mode);
                        }
                        JarvisLog.logDefault(tag, "success");
                    } catch (JSONException e) {
                        JarvisLog.logWithExtra(tag, "fail JSONException", null);
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        JarvisLog.logWithExtra(tag, "fail ClassCastException", null);
                        e.printStackTrace();
                    } catch (Exception e) {
                        JarvisLog.logWithExtra(tag, "fail", null);
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reporting is queued on a background task and the maps are returned at once; the task
        // reads the same map instances that are returned.
        TaskExecutor2.execute(() -> reportExperimentsAsync(out, entranceOut));
        return new Pair<>(out, entranceOut);
    }

    private void reportExperimentsAsync(final Map out, final Map entranceOut) {
        reportExperiments(out, entranceOut);
    }

    public void reportExperiments(final Map<String, Map<String, Object>> result,
                                  final Map<String, String> exranceResult) {
        // Reporting happens only when the AbTestHelper check on these keys passes. Each parameter
        // of each experiment, and each entrance entry, becomes its own AppMonitor alarm under
        // jarvis and be_used, with the key and the value as the last two arguments.
        if(AbTestHelper.isTargetValue("enable_query_jarvisv2", "upload_dp2", "0", "1")) {
            // Both maps must be non-null, which holds for the maps that saveResult creates and
            // passes.
            for (String innerKey : result.keySet()) {
                Map<String , Object> inner = result.get(innerKey);
                if(inner!=null){
                    for(String ikey: inner.keySet()){
                        JarvisLog.logDefault(tag, "key=" + ikey + " value=" + inner.get(ikey));
                        AppMonitor.Alarm.commitFail("jarvis", "be_used",ikey
                                , String.valueOf(inner.get(ikey)));
                    }
                }
            }
            for(String outerkey: exranceResult.keySet()){
                String  outerValue = exranceResult.get(outerkey);
                JarvisLog.logDefault(tag, "key=" + outerkey + " value=" + outerValue);
                AppMonitor.Alarm.commitFail("jarvis", "be_used", outerkey, outerValue);
            }
        }
    }

    protected void onExperimentSaved(final ABTestResultDTO resultDTO, final String mode) {
    }

    protected void onConfigUpdate(final String expireUrl, final String expireVersion) {
    }

    protected void saveLocal(final String key, final String value) {
        JarvisLocalStore.getInstance().putAsync(key, value);
        JarvisLog.logDefault(tag, "---save local sp--->" + key);
    }

    public String loadLocal(final String key) {
        // Because the default is the empty string, an absent key and a stored empty value are
        // treated alike, and both fall back to Hawk.
        String localces = JarvisLocalStore.getInstance().getString(key, "");
        JarvisLog.logDefault(tag, "---get local sp-->" + key);
        if (TextUtils.isEmpty(localces)) {
            // migrate the value from Hawk into the local store
            localces = Hawk.get(key);
            JarvisLog.logDefault(tag,"---get local sp empty redirect-->" + key);
            // A Hawk value is copied and removed from Hawk only when it is non-empty, so each key
            // moves once; the Hawk value is returned either way, even when it is empty.
            if(!TextUtils.isEmpty(localces)){
                JarvisLocalStore.getInstance().putAsync(key, localces);
                JarvisLog.logDefault(tag,"---get local sp empty redirect save local-->" + key);
                Hawk.remove(key);
                JarvisLog.logDefault(tag,"---remove hawk key:-->" + key);
            }
        }
        return localces;
    }

    protected static void removeLocal(final String key) {
        JarvisLocalStore.getInstance().removeAsync(key);
        JarvisLog.logDefault(tag,"---remove local sp-->" + key);
    }

    /**
     * Adds a raw-result callback that carries a string plus both maps, with the entrance map typed
     * by a wildcard.
     */
    public interface RawResultCallback extends ABTestRequest.ResultCallback {
        void onRawResult(String string, Map<String, Map<String, Object>> result
                , Map<String, ?> entrance);
    }

    protected interface ResultCallback {
        void onResult(Map<String, Map<String, Object>> result
                , Map<String, String> entrance);

        void onError(String error);
    }

}
