/*
 * Fetches A/B experiment results over mtop, turns the response into a map of percentage
 * experiments and a map of URL experiments, and starts the background reports. requestExperiments
 * builds the call through buildBusiness, buildRequest and buildParams. It passes a successful
 * response to parseResult, which calls saveResult to fill the two maps and merge each experiment's
 * trackDataV2. parseResult then uploads the trackDataV2 map and saveResult queues the be_used
 * report, each on TaskCoordinator. Subclasses supply the API name and version and may override the
 * hooks updateExpiredVersion and onExperimentSaved. The local-storage helpers read through
 * LocalCache and move entries out of Hawk when found there.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.econfig.EConfig;
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.LocationUtils2;
import me.ele.jvsabtest.JarvisNetHook;
import me.ele.jvsabtest.model.ABTestResultDTO;
import me.ele.jvsabtest.utils.JarvisLogger;
import me.ele.jvsabtest.utils.JarvisStats;
import me.ele.jvsabtest.utils.LocalCache;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 实验请求基类: 请求、解析、上报及本地存取
 */

public abstract class BaseExperimentRequest {

    private static final String logTag ="f";
    
    /**
     * Set by the constructor; CachedExperimentRequest2.updateExpiredVersion replaces it with the
     * response's ossVersion when shouldUpdate allows it.
     */
    protected String version = "";

    /**
     * Subclasses supply these two values, and buildRequest writes them into the MtopRequest.
     */
    abstract String getApiName();
    abstract String getApiVersion();

    /**
     * onResult gets both maps, or two nulls when the response had no data or no abScenes; onError
     * gets only a short reason string.
     */
    protected interface ResultCallback {

        /**
         * @param experimentMap    实验对应的 value, 没有则为null
         * @param experimentUrlMap 实验对应的 url, 没有则为null
         */
        void onResult(Map<String, Map<String, Object>> experimentMap, Map<String, String> experimentUrlMap);

        void onError(String msg);
    }

    public interface KeyedResultCallback extends ResultCallback {

        void onKeyedResult(String key, Map<String, Map<String, Object>> experimentMap, Map<String, ?> experimentUrlMap);
    }

    /**
     * Stored for subclasses; requestExperiments reports through its own callback parameter, not
     * this field.
     */
    protected final KeyedResultCallback callback;

    public BaseExperimentRequest(String version,KeyedResultCallback callback) {
        this.callback = callback;
        this.version = version;
    }

    /**
     * The response is parsed as ORIGINALJSON and the request goes out as POST.
     */
    private MtopBusiness buildBusiness(String status) {
        MtopBusiness business = MtopManager.guideBusiness(buildRequest(getApiName(),getApiVersion(),status));
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        // mtop直出数据
        if ("1".equals(EConfig.instance().getConfig("jarvis_direct_callback", "enable", "1"))) {
            business.directTransmission(true);
            business.directCallback(true);
        }
        return business;
    }

    private MtopRequest buildRequest(String api, String version, String status) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(api);
        mtopRequest.setVersion(version);
        // The request body is the fastjson string of buildParams, so any entry a subclass adds
        // there is sent as well.
        mtopRequest.setData(JSON.toJSONString(buildParams(status)));
        return mtopRequest;
    }

    /**
     * The status argument is not read here; subclasses that override this may use it. Latitude and
     * longitude come from decoding addressService.getCityId() as a geohash, and "cityId" is filled
     * from getAreaName().
     */
    protected Map<String, Object> buildParams(String status /* online/offline/cache */) {
        Map<String, Object> params = new HashMap<>();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        double gps[] = LocationUtils2.decodeGeoHash(addressService.getCityId());
        params.put("latitude", Double.valueOf(gps[0]));
        params.put("longitude", Double.valueOf(gps[1]));
        params.put("cityId", addressService.getAreaName());
        return params;
    }

    public void requestOnline() {
        // Passes no ResultCallback, so the response only drives parsing, uploads and the request
        // stat.
        requestExperiments(onlineMode, null);
    }

    protected final static String onlineMode = "online";
    protected final static String offlineMode = "offline";
    protected final static String cacheMode = "cache"; 

    /**
     * The call is asynchronous; exactly one of the three overrides below runs. Each one ends by
     * reporting the request outcome to JarvisStats.
     */
    public void requestExperiments(final String status, final ResultCallback callback) {
        JarvisLogger.logInfo(logTag, "requestMtopExperiments asyncRequest");
        MtopManager.asyncRequest(buildBusiness(status), ABTestResultDTO.class, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int gwIndex, MtopResponse response, BaseOutDo baseOutDo) {
                super.onSuccess(gwIndex, response, baseOutDo);

                JarvisLogger.logInfo(logTag, "onSuccess");

                // If the body did not deserialize to ABTestResultDTO, no callback fires, but
                // success is still reported below.
                if (baseOutDo instanceof ABTestResultDTO) {
                    ABTestResultDTO abTestResultDTO = (ABTestResultDTO) baseOutDo;
                    // isCache is false here, so saveResult calls onExperimentSaved for each
                    // experiment it processes.
                    Pair<Map<String, Map<String, Object>>, Map<String, String>> experiments = parseResult(abTestResultDTO, false, status);
                    if (callback != null) {
                        if (experiments != null) {
                            callback.onResult(experiments.first, experiments.second);
                        } else {
                            callback.onResult(null, null);
                        }
                    }
                }

                JarvisStats.reportRequest(true);
            }

            @Override
            public void onFailed(int gwIndex, MtopResponse response) {
                super.onFailed(gwIndex, response);
                JarvisLogger.logWithExtra(logTag, "onFailed", null);
                if (callback != null) {
                    callback.onError("net biz error");
                }
                JarvisStats.reportRequest(false);
            }

            @Override
            public void networkError(int gwIndex, MtopResponse response) {
                super.networkError(gwIndex, response);
                JarvisLogger.logWithExtra(logTag, "networkError", null);
                if (callback != null) {
                    callback.onError("network error");
                }
                JarvisStats.reportRequest(false);
            }
        });
    }

    /**
     * Returns null before any saving or uploading when result, result.data or abScenes is null;
     * otherwise returns saveResult's pair.
     */
    protected Pair<Map<String, Map<String, Object>>, Map<String, String>> parseResult(ABTestResultDTO result, boolean isCache, String from) {
        // 无数据
        if (null == result || null == result.data || result.data.abScenes == null) {
            return null;
        }

        Map<String, String> trackDataV2Map = new HashMap<>();

        Pair<Map<String, Map<String, Object>>, Map<String, String>> experiments = saveResult(result, trackDataV2Map, isCache, from);
        // 异步上报 trackDataV2
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                uploadData(trackDataV2Map, isCache);
            }
        });
        return experiments;
    }

    /**
     * Each upload runs only for the matching request type with its switch on and a non-empty map.
     * An instance of both types sends both uploads.
     */
    private void uploadData(Map map, boolean isCache) {
        JarvisLogger.logInfo(logTag, "JSON.toJSONString(list)=" + JSON.toJSONString(map));
        try {
            if (this instanceof CachedExperimentRequest2 && JarvisSwitchConfig.useUploadV2) { // 使用 V2 上报方式
                if (map != null && !map.isEmpty() ){
                    JarvisLogger.logInfo(logTag, "JSON.toJSONString(jarvis uploadData)=" + JSON.toJSONString(map));
                    JarvisNetHook.getABTestUploadStringV2(JSON.toJSONString(map));
                }
            }
            if (this instanceof ExperimentRequestBase && JarvisSwitchConfig.useUploadV3) { // 使用 V3 上报方式
                if (map != null && !map.isEmpty()) {
                    JarvisLogger.logInfo(logTag, "JSON.toJSONString(victoria uploadData)=" + JSON.toJSONString(map));
                    JarvisNetHook.getABTestUploadStringV3(JSON.toJSONString(map));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // 编码失败, 来自缓存时上报
            e.printStackTrace();
            // The JarvisNetHook uploads can throw UnsupportedEncodingException; only a failure on
            // cached data is reported as a cache-init failure.
            if (isCache) JarvisStats.reportCacheInit("normalClientExperiment","data transform exception",false);
        }
    }

    /**
     * @param trackDataV2Map 参数用于接收 trackDataV2
     */
    protected Pair<Map<String, Map<String, Object>>, Map<String, String>> saveResult(
            ABTestResultDTO result, Map<String, String> trackDataV2Map, boolean isCache, String from) {

        // Runs before parsing, so the subclass can move version to ossVersion even if every
        // experiment later fails to parse.
        if (result != null && result.data != null) {
            updateExpiredVersion(result.data.expireUrl, result.data.ossVersion);
        }

        JarvisLogger.logInfo(logTag, "saveABTestResult");

        // Keyed by experimentCode; each value is the bucketValue split into fields.
        Map<String, Map<String, Object>> experimentMaps = new HashMap<String, Map<String, Object>>(); // 百分比实验结果 experimentCode ,bucketValue
        // Keyed by entranceUrl, holding the raw bucketValue; a repeated URL keeps the last one
        // seen.
        Map<String, String> experimentUrlMaps = new HashMap<String, String>(); // url实验结果  entranceUrl,bucketValue

        // abScenes is not null-checked here, so callers must pass a result whose data and abScenes
        // exist, as parseResult does.
        for (ABTestResultDTO.ABTestData.AbScenes sceneItem : result.data.abScenes) {
            if (sceneItem.abExperiments != null) {

                for (ABTestResultDTO.ABTestData.AbScenes.AbExperiments experimentItem : sceneItem.abExperiments) {
                    JarvisLogger.logInfo(logTag, "bucketValue " + experimentItem.bucketValue);
                    try {
                        // scopeType 0 goes to the URL map and 1 to the value map. Other values go
                        // to neither map, but their trackDataV2 is still merged.
                        if (experimentItem.scopeType == 0) {
                            experimentUrlMaps.put(experimentItem.entranceUrl, experimentItem.bucketValue);
                        } else if (experimentItem.scopeType == 1) {
                            Map<String, Object> valueMap = new HashMap<>();
                            // 先尝试按 JSON 解析
                            try {
                                // A bucketValue such as {"color":"red"} becomes the entry
                                // color=red. Text that fastjson cannot parse as an object throws,
                                // and the catch keeps it whole.
                                JSONObject jsonObject = JSONObject.parseObject(experimentItem.bucketValue);
                                valueMap.putAll(jsonObject);
                            } catch (Exception e) {
                                valueMap.put("jvs_victoria_special_add_key" , experimentItem.bucketValue); // 非 JSON 时放在特殊 key 下原样传递
                            }
                            experimentMaps.put(experimentItem.experimentCode, valueMap);
                        }

                        // Values for a repeated key are joined with a dot. If one experiment sends
                        // k=a1 and a later one sends k=b2, the upload gets k=a1.b2.
                        if (trackDataV2Map != null && experimentItem.trackDataV2 != null) {
                            Iterator iterator = experimentItem.trackDataV2.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                if (trackDataV2Map.containsKey(entry.getKey())) {
                                    trackDataV2Map.put((String) entry.getKey(), trackDataV2Map.get(entry.getKey()) + "." + entry.getValue());
                                } else {
                                    trackDataV2Map.put((String) entry.getKey(), (String) entry.getValue());
                                }
                            }
                        }

                        // This runs once per experiment that gets this far, not once per response,
                        // so a response with three experiments calls the hook three times.
                        if(!isCache){
                            // 只针对来自网络的结果
                            onExperimentSaved(result, from);
                        }

                        JarvisLogger.logInfo(logTag, "success");
                    } catch (JSONException e) {
                        // fastjson的错误
                        JarvisLogger.logWithExtra(logTag, "fail JSONException", null);
                        // Each catch only logs, so one bad experiment is skipped and the loop
                        // continues with the next.
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        JarvisLogger.logWithExtra(logTag, "fail ClassCastException", null);
                        // 数据结构和期望的不一致
                        e.printStackTrace();
                    } catch (Exception e) {
                        JarvisLogger.logWithExtra(logTag, "fail", null);
                        // 其他未知错误
                        e.printStackTrace();
                    }
                }
            }
        }

        // The report reads the same map instances that are returned below, so callers that change
        // them before it runs change what is reported.
        TaskCoordinator.execute(new Runnable() { // 异步上报实验使用情况
            @Override
            public void run() {
                commitInBackground(experimentMaps, experimentUrlMaps);
            }
        });

        // Both maps are always non-null here, though they may be empty.
        return new Pair<>(experimentMaps, experimentUrlMaps);
    }

    private void commitInBackground(Map<String,Map<String, Object>>experimentMaps,Map<String, String>experimentUrlMaps){
        commitUsedKeys(experimentMaps,experimentUrlMaps);
    }

    /**
     *  开关命中时，将实验参数以 be_used 上报
     */
    public void commitUsedKeys(Map<String, Map<String, Object>> experimentMaps, Map<String, String> experimentUrlMaps){
        // Returns early unless AbTestHelper.isTargetValue passes for enable_query_jarvisv2 /
        // upload_dp2 with the two values given.
        if (!AbTestHelper.isTargetValue("enable_query_jarvisv2", "upload_dp2", "0", "1")) // enable 未命中
            return;

        // Each field of each percentage experiment is sent as its own be_used alarm, with the
        // field name as code and String.valueOf of its value as message.
        for (String experimentsCode:experimentMaps.keySet()){
            Map<String,Object> params = experimentMaps.get(experimentsCode);
            if (params != null) {
                for (String key:params.keySet()){
                    JarvisLogger.logInfo(logTag, "key=" +key +" value="+params.get(key));
                    AppMonitor.Alarm.commitFail("jarvis","be_used" ,key,String.valueOf(params.get(key)));
                }
            }
        }
        // URL experiments send the entranceUrl as code and the bucketValue as message.
        for (String key : experimentUrlMaps.keySet()){
            String value = experimentUrlMaps.get(key);
            JarvisLogger.logInfo(logTag, "key=" +key +" value="+value);
            AppMonitor.Alarm.commitFail("jarvis","be_used" ,key,value);
        }
    }


    protected void saveLocal(String key,String value){

        // The write is asynchronous, so an immediate getLocal may not see it yet.
        LocalCache.getInstance().putAsync(key,value);
        JarvisLogger.logInfo(logTag, "---save local sp--->" + key);
    }

    // 先读sp，如果空则从hawk读取，存入sp并从hawk移除
    public String getLocal(String localKey) {
        // A stored empty string counts as missing and triggers the Hawk fallback.
        String result = LocalCache.getInstance().getString(localKey, "");

        JarvisLogger.logInfo(logTag, "---get " + "local sp" + "-->" + localKey);
        if (TextUtils.isEmpty(result)) {
            // Hawk returns null for an absent key, so this method returns null when neither store
            // has the key.
            result = Hawk.get(localKey);
            JarvisLogger.logInfo(logTag, "---get " + "local sp" + " empty redirect" + "-->" + localKey);
            if (!TextUtils.isEmpty(result)) {

                LocalCache.getInstance().putAsync(localKey, result);
                JarvisLogger.logInfo(logTag, "---get " + "local sp" + " empty redirect save local" + "-->" + localKey);

                // Removing the key from Hawk after copying it means the next read is served from
                // LocalCache only.
                Hawk.remove(localKey);
                JarvisLogger.logInfo(logTag,"---remove hawk key:-->"+localKey);
            }
        }
        return result;
    }

    /**
     * Static and asynchronous; it clears only LocalCache and does not touch any Hawk copy.
     */
    protected static void removeLocal(String localKey){
        LocalCache.getInstance().removeAsync(localKey);
        JarvisLogger.logInfo(logTag,"---remove local sp-->"+localKey);
    }

    /**
     * Empty hook; saveResult calls it only for network results.
     */
    protected void onExperimentSaved(ABTestResultDTO result, String from) {
    }

    /**
     * Empty hook, called by saveResult with the response's expireUrl and ossVersion before the
     * experiments are parsed.
     */
    protected void updateExpiredVersion(String url, String ossVersion) {
    }
}
