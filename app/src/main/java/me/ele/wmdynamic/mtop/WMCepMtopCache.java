/*
 * Turns Mtop contexts into one JSON shape, with data, api, bizParams and isSSE for normal calls
 * and streamDataList for streamed ones. When the Hawk compensate flag is on, the singleton
 * constructor reads its config. It registers a broadcast receiver that marks an initialization
 * event and notifies listeners, and it schedules a one-time cache clear. onMtopResponse builds the
 * JSON once and shares it among the listeners, the cache for listed APIs, and HomepagePreSigner.
 * Cache readers use getCachedResponse. The response cache and the listener list are static and
 * shared.
 */
package me.ele.wmdynamic.mtop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.wm.utils.SlsUtils;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public class WMCepMtopCache {

    /**
     * Keyed by the API name exactly as in the request, while listeners receive the lowercased
     * name.
     */
    public static ConcurrentHashMap<String, JSONObject> responseCache = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, so listeners can be added or removed while a callback loop is running.
     */
    public static List<MtopResponseListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Flips to true once, when the timer fires; after that no responses are cached.
     */
    private boolean cacheCleared = false;
    private boolean jarvisInitialized = false;
    private boolean compensateEnabled = false;
    /**
     * Used when the Hawk key is empty; for example, 60 s becomes a delay of 60,000 ms.
     */
    private int cacheTimeSeconds = 60;
    private JSONArray compensateApis;

    public WMCepMtopCache() {
        try {
            compensateEnabled = "1".equals(Hawk.get("wm_cep_enable_compensate_enable"));
            // Returning early leaves compensateApis null and registers no receiver and no timer.
            if (!compensateEnabled) {
                return;
            }

            String cacheTimeSecondsStr = Hawk.get("wm_cep_enable_compensate_cacheTime");
            if (!TextUtils.isEmpty(cacheTimeSecondsStr)) {
                // A non-numeric value throws, and the outer catch then skips the receiver and the
                // timer, while compensateEnabled stays true.
                cacheTimeSeconds = Integer.parseInt(cacheTimeSecondsStr);
            }

            compensateApis = JSON.parseArray((String) Hawk.get("wm_cep_enable_compensate_api"));

            // 上报统计数据
            HashMap<String, String> slsParams = new HashMap<>();
            slsParams.put("node", "init");
            SlsUtils.slsTrackTimingBase("wmcep", 1L, slsParams, null, true);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.taobao.android.jarviswe.intent.action.INITIALIZE_COMPLETE");

            AppUtils2.getApplication().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Kept for isJarvisInitialized; listeners that register after the broadcast
                    // only see it through that getter.
                    jarvisInitialized = true;
                    if (CollectionUtils2.isCollectionNotEmpty(listeners)) {
                        for (MtopResponseListener listener : listeners) {
                            listener.onJarvisInitSuccess();
                        }
                    }
                }
            }, filter);

            // 没有清除缓存，继续让缓存过期
            if (!cacheCleared) {
                // Scheduled once, when the singleton is constructed, so the cache lifetime is
                // counted from construction, not from each put.
                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cacheCleared = true;
                        responseCache.clear();

                        // 上报统计数据
                        HashMap<String, String> slsParams = new HashMap<>();
                        slsParams.put("node", "clearCache");
                        SlsUtils.slsTrackTimingBase("wmcep", 1L, slsParams, null, true);
                    }
                }, cacheTimeSeconds * 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isJarvisInitialized() {
        return jarvisInitialized;
    }

    public void onMtopResponse(MtopContext context) {
        try {
            JSONObject responseJson = buildResponseJson(context);
            // 启用补偿机制
            if (compensateEnabled) {
                // 通知listener
                if (CollectionUtils2.isCollectionNotEmpty(listeners)) {
                    for (MtopResponseListener listener : listeners) {
                        // When the first build returned null, the JSON is rebuilt for each
                        // listener, and that listener is skipped if the rebuild is also null.
                        if ((responseJson != null ? responseJson : buildResponseJson(context)) != null) {
                            listener.handleMtopCallback(context.mtopRequest.getApiName().toLowerCase(),
                                    responseJson != null ? responseJson : buildResponseJson(context));
                        }
                    }
                }

                // 缓存结果，如果未到期，并且在指定接口列表内
                if (!cacheCleared && compensateApis != null && compensateApis.contains(context.mtopRequest.getApiName())) {
                    cacheResponse(context, responseJson);
                }
            }

            // 预签
            HomepagePreSigner.presignHomepage(context, responseJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addListener(MtopResponseListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(MtopResponseListener listener) {
        listeners.remove(listener);
    }


    private void cacheResponse(MtopContext context, JSONObject responseJson) {
        if (responseJson == null) {
            responseJson = buildResponseJson(context);
        }
        if (responseJson != null) {
            responseCache.put(context.mtopRequest.getApiName(), responseJson);
        }
    }

    public static JSONObject getCachedResponse(String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            return null;
        }

        JSONObject response = responseCache.get(apiName);
        // Entries without a data key are treated as missing; streamed responses store only
        // streamDataList, so they are never returned.
        if (response != null && response.get("data") != null) {
            return response;
        }

        return null;
    }

    public static JSONObject buildResponseJson(MtopContext context) {
        // Returns null for a missing response, an API name of null, a non-200 code or a retCode
        // other than SUCCESS.
        if (context == null || context.mtopResponse == null || context.mtopResponse.getApi() == null ||
                context.mtopResponse.getResponseCode() != 200 || !"SUCCESS".equals(context.mtopResponse.getRetCode())
        ) {
            return null;
        }

        // A null conversion result falls through to the streamed branch, and that branch is taken
        // only if stream responses exist.
        BaseResponse response = MtopConvert.convertMtopResponseToOutputDO(context.mtopResponse, BaseResponse.class);
        JSONObject responseJson = new JSONObject();
        if (response != null) {
            // 正常请求处理
            responseJson.put("data", response.getData());
            responseJson.put("api", response.getApi().toLowerCase());

            if (context.mtopRequest != null && !TextUtils.isEmpty(context.mtopRequest.getData())) {
                responseJson.put("bizParams", JSON.parseObject(context.mtopRequest.getData()));
            }

            responseJson.put("isSSE", false);

            return responseJson;
        } else if (context.streamMtopResponseList != null && context.streamMtopResponseList.size() > 0) {
            // sse接口处理
            responseJson.put("api", context.mtopResponse.getApi().toLowerCase());
            if (context.mtopRequest != null && !TextUtils.isEmpty(context.mtopRequest.getData())) {
                responseJson.put("bizParams", JSON.parseObject(context.mtopRequest.getData()));
            }

            try {
                List<BaseResponse> resList = convertStreamResponses(context.streamMtopResponseList);
                // The list is serialized and parsed again to get a JSONArray of plain objects. If
                // this fails, the JSON is still returned, but without streamDataList or isSSE.
                JSONArray streamResList = JSON.parseArray(JSON.toJSONString(resList));
                responseJson.put("streamDataList", streamResList);
                responseJson.put("isSSE", true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseJson;
        }

        return null;
    }

    private static List<BaseResponse> convertStreamResponses(List<MtopResponse> responses) {
        List<BaseResponse> resList = new ArrayList<>();
        if (responses != null) {
            // A chunk that fails to convert gets a placeholder carrying the api, v and ret of the
            // last good chunk. For chunks [A ok, fail, ok], the second gets A's values; if the
            // first fails, it gets "", "" and an empty ret.
            String api = "";
            String v = "";
            String[] ret = new String[0];
            for (MtopResponse response : responses) {
                BaseResponse res = MtopConvert.convertMtopResponseToOutputDO(response, BaseResponse.class);
                if (res == null) {
                    res = new BaseResponse();
                    res.setApi(api);
                    res.setV(v);
                    res.setRet(ret);
                    res.setData(new JSONObject());
                } else {
                    api = res.getApi();
                    v = res.getV();
                    ret = res.getRet();
                }

                res.setStreamType(response.getStreamModeData().streamEventType.getValue());
                resList.add(res);
            }
        }

        return resList;
    }


    public static WMCepMtopCache getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final WMCepMtopCache instance = new WMCepMtopCache();
    }

    /**
     * Narrows getData to a JSONObject, which becomes the data field of the built JSON, and adds
     * streamType for streamed chunks.
     */
    public static class BaseResponse extends BaseOutDo {
        protected JSONObject data;
        protected String streamType;

        @Override
        public JSONObject getData() {
            return this.data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }

        public String getStreamType() {
            return streamType;
        }

        public void setStreamType(String streamType) {
            this.streamType = streamType;
        }
    }
}
