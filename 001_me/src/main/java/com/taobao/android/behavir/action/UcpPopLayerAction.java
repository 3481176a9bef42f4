/*
 * Runs a UCP pop-layer request and turns its answer into a PopLayer broadcast. handle builds
 * resource request parameters from the incoming JSON and sends them through a request-or-cache
 * wrapper. The success, empty-result and error paths of the callback all end in
 * showPopLayerWithSchemes, the one method here that sends the broadcast. Failed or empty answers
 * send it with isNormal false and a null scheme map. Each step adds a trace to a forked tracker.
 * Timing values kept in the context (ucpStartTime, sdkWaitTime, ucpEndTime) are copied into the
 * intent.
 */
package com.taobao.android.behavir.action;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.cache.UppMTopRequestOrCacheWrapper;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.notify.BHRNotifyManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.PopStateMonitor;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.ucp.view.IUCPView;
import com.taobao.android.ucp.view.UCPViewManager;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Action that is looked up by the name returned from getName and that builds and sends the
 * PopLayer custom-event intent.
 */
public class UcpPopLayerAction implements Action,ViewAction {
    public static final String TAG = "UCPPoplayerAction";
    public final static String NAME = "UCPPoplayerAction";

    @Override
    public void handle(ContextImpl context, final JSONObject object) {
        UppSolutionState uppSolutionState = (UppSolutionState) context.getExtMap().get("uppSolutionState");
        final BHRTaskConfigBase configBase = context.getConfig();
        final String requestInstanceId = context.getInstanceId();
        final IUcpTracker tracker = UppUtils.getTrack(context).fork();

        // The trace id is put under extParams before the parameters are built, so it travels with
        // the request; any extParams already on the object is replaced.
        if (tracker != null) {
            object.put("extParams", JSONUtils.buildObject("traceId", tracker.getTraceId()));
        }
        ResourceRequestParams requestParams = UppRequestUtils.generateRequestParams2(object, configBase,
                uppSolutionState, requestInstanceId);
        // When parameters cannot be built the method returns before any request, and no broadcast
        // is sent for this call.
        if (null == requestParams) {
            LogUtils.e("behaviR", TAG, "create params is error, ResourceRequestParams is null.");
            TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "ParamCheck", "参数非法");
            return;
        }

        // The PASS trace records the API name and version plus the raw schemeMap from the request
        // object.
        JSONObject detailInfo = JSONUtils.buildObject("apiName", requestParams.API_NAME, "apiVersion", requestParams.VERSION,
                "schemeMap", object.get("schemeMap"));
        TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "ParamCheck", "参数合法", detailInfo);

        UppMTopRequestOrCacheWrapper mTopWrapper = new UppMTopRequestOrCacheWrapper(requestParams, context);

        // The first three arguments are the trade-unit flag, custom headers taken from the request
        // object and the wua flag; the callback receives start, then either success or error.
        mTopWrapper.execute(UppUtils.isTradeUnit(configBase), UppRequestUtils.getCustomHeader(object), UppUtils.useWua(context), new UppMTopRequest.UppMTopRequestCallback() {
            @Override
            public void start() {
                LogUtils.d("behaviR", TAG, "upp resource get request is start.");
                JSONObject infoMap = new JSONObject();

                // Scheme ids are the schemeMap keys joined by commas, for example keys a and b
                // give "a,b"; a failure here is swallowed so the Request trace is still written.
                try {
                    JSONObject schemeMap = object.getJSONObject("schemeMap");
                    if (schemeMap != null) {
                        infoMap.put("schemeIds", TextUtils.join(",", schemeMap.keySet()));
                    }
                } catch (Exception e) {

                }

                TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "Request", "请求发出", infoMap, object);
            }

            @Override
            public void success(JSONObject result) {
                try {
                    LogUtils.d("behaviR", TAG, "upp resource get request is success.",
                            result != null ? result.toJSONString() : null);
                    JSONObject schemeMap = null;
                    // A null or empty result leaves schemeMap null and takes the empty-data branch
                    // below.
                    boolean isEmpty = result == null || result.isEmpty();
                    if (!isEmpty) {
                        schemeMap = result.getJSONObject("schemeMap");
                    }

                    if (schemeMap != null && tracker != null) {
                        tracker.addGeneralContent("validPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(
                                schemeMap, true));
                    }

                    //处理请求回来为空
                    if (isEmpty || schemeMap == null || schemeMap.isEmpty()) {
                        // Even with no data a broadcast goes out with an empty indexMap, so
                        // planned schemes from the context are still reported through
                        // noAlgFilterMap as "requestCheck".
                        TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "RequestFinished", "请求成功,但是返回了空数据");
                        showPopLayerWithSchemes(context, tracker, uppSolutionState, null, false);
                        return;
                    }

                    // If PopLayer has not finished initialising and the enablePOPColdMonitor
                    // switch is on (default true), the wait start time is stored and display is
                    // deferred until PopStateMonitor calls back; otherwise it is shown at once.
                    if (!PopStateMonitor.getsInstance().isPopInitEnd() && BehaviXSwitch.getBoolConfig("enablePOPColdMonitor", true)) {
                        TrackUtils.from(tracker).addTrace(TrackerCode.WARNING, "UCP_POP", "WaitPOP",
                                "请求成功,但是pop未初始化好").commit();
                        UppUtils.putKeyValueToContext(context, "sdkWaitTime", UppUtils.getCurrentMicroSeconds());

                        final JSONObject finalSchemeMap = schemeMap;
                        PopStateMonitor.getsInstance().addCallBack(schemeMap, new PopStateMonitor.CallBack() {
                            @Override
                            public void onPopInitEnd() {
                                showPopLayer(finalSchemeMap, context, uppSolutionState);
                            }
                        });
                    } else {
                        showPopLayer(schemeMap, context, uppSolutionState);
                    }
                } catch (Throwable t) {
                    // Any throwable is caught here so the debug upload below still runs.
                    ExceptionUtils.catchException(TAG, t);
                }

                // The result passed to the upload may be null on the empty path.
                if (PreviewHandler.isEnableRealTimeUtDebug()) {
                    DebugUtil.uploadServiceForwardRequestToMTop("request", "forward", requestParams, UppRequestUtils.getCustomHeader(object), result);
                }
            }

            // The tracker is committed only after the broadcast has been sent, so the commit
            // includes the traces added while the intent was built.
            public void showPopLayer(JSONObject schemeMap, ContextImpl context, UppSolutionState uppSolutionState) {
                TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "RequestFinished",
                        "请求成功,执行pop", null, schemeMap);
                showPopLayerWithSchemes(context, tracker, uppSolutionState, schemeMap, true);
                TrackUtils.commit(context, tracker);
            }

            @Override
            public void error(String code, String msg) {
                try {
                    LogUtils.e("behaviR", TAG, "action", "upp resource get request is error.",
                            "code=", code, "msg=", msg, context.toString());
                    // showPopLayerWithSchemes writes ucpEndTime again when it builds the intent,
                    // so that later value is the one left in the context.
                    UppUtils.putKeyValueToContext(context, "ucpEndTime", UppUtils.getCurrentMicroSeconds());
                    TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "RequestFinished", "请求失败: " + requestParams.API_NAME);
                    // Failure is reported to PopLayer as a non-normal broadcast with empty maps;
                    // any throwable on this path is swallowed.
                    showPopLayerWithSchemes(context, tracker, uppSolutionState, null, false);
                } catch (Throwable t) {
                    //isolate any external exception occurred to protect host.
                }

                // Error details are uploaded only while a preview parameter is set.
                if (PreviewHandler.getPreviewParam() != null) {
                    JSONObject extra = new JSONObject();
                    extra.put("code", code);
                    extra.put("msg", msg);
                    DebugUtil.uploadServiceForwardRequestToMTop("Exception", "ServiceFailed", requestParams, UppRequestUtils.getCustomHeader(object), extra);
                }
            }
        });

    }

    /**
     * Fills four maps from schemeMap: indexMap (indexId to priority and content), noAlgFilterMap
     * (indexId to a filter reason), trackDataMap (indexId to tracking fields) and a list of
     * events. It then applies the plan and page checks and broadcasts the result.
     */
    final void showPopLayerWithSchemes(@NonNull ContextImpl context, IUcpTracker tracker, UppSolutionState uppSolutionState,
                                             JSONObject schemeMap, boolean isNormal) {
        JSONObject indexMap = new JSONObject();
        JSONObject noAlgFilterMap = new JSONObject();
        JSONArray array = new JSONArray();

        Set<String> schemeIdSet = new HashSet<>();
        List<String> planIdList = getPlanArray(context);

        JSONObject trackDataMap = new JSONObject();
        if (schemeMap != null) {
            Set<Map.Entry<String, Object>> schemeEntrySet = schemeMap.entrySet();
            for (Map.Entry<String, Object> scheme : schemeEntrySet) {
                String appIndexId = scheme.getKey();
                // A spot that already holds a view is skipped before its schemeId is recorded, so
                // plans tied to that scheme later get "requestCheck" entries.
                IUCPView resView = UCPViewManager.checkTargetSpotValid(appIndexId, "");
                if (null != resView) {
                    TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "InterruptPOP",
                        String.format("触点被占用，当前触点=%s，被占用的触点=%s", appIndexId, resView.getSchemeId()));
                    continue;
                }

                // The cast expects every scheme value to be a JSON object; on the success path a
                // ClassCastException is caught by the caller's catch.
                JSONObject scheme_bizList = (JSONObject) scheme.getValue();
                JSONArray bizList = scheme_bizList.getJSONArray("bizList");

                // 以schemeID维度汇总
                schemeIdSet.add(scheme_bizList.getString("schemeId"));

                // The schemeId has already been recorded, so a scheme with a missing or empty
                // bizList still counts as delivered and its plans are not filtered.
                if (null == bizList) continue;

                int size = bizList.size();
                if (size <= 0) continue;

                // priority counts only entries that have an actual result
                int priority = 0;
                for (int i = 0; i < size; i++) {
                    JSONObject bizObj = bizList.getJSONObject(i);

                    JSONArray materialSchemeList = bizObj.getJSONArray("materialSchemeList");
                    JSONObject actualResult = bizObj.getJSONObject("actualResult");
                    if (null == actualResult) {
                        continue;
                    }

                    String indexId = actualResult.getString("indexId");
                    JSONObject prio = new JSONObject();
                    String algParams = bizObj.getString("algParams");

                    // Priority restarts at zero for each scheme: results A, none, C give A=0 and
                    // C=1. A repeated indexId replaces the earlier indexMap entry.
                    prio.put("priority", priority++);
                    JSONObject content = actualResult.getJSONObject("content");
                    if (null != content) {
                        // algParams is copied into the content before it is serialised, so
                        // PopLayer gets it inside the content string.
                        content.put("algParams", algParams);
                        prio.put("content", content.toJSONString());
                    }

                    indexMap.put(indexId, prio);
                    // Context and a further-forked tracker travel in the intent wrapped as
                    // non-serializable data.
                    JSONObject extraParamsJSON = JSONUtils.buildObject("context", context, "tracker", tracker.fork());
                    String materialNumId = bizObj.getString("materialNumId");

                    StringBuilder indexId_materialCodes = new StringBuilder();
                    // Codes of every material whose materialNumId matches are joined with no
                    // separator, for example "x" and "y" give "xy".
                    if (!materialSchemeList.isEmpty()) {
                        for (int mIndex = 0; mIndex < materialSchemeList.size(); mIndex++) {
                            JSONObject material = materialSchemeList.getJSONObject(mIndex);
                            if (null != material && TextUtils.equals(material.getString("materialNumId"), materialNumId)) {
                                indexId_materialCodes.append(material.getString("materialCode"));
                            }
                        }
                    }

                    JSONObject indexId_track = JSONUtils.getBuilder()
                            .put("nonSerializableData", new Utils.NonSerializable(extraParamsJSON))
                            .put("nextPageUtparam", algParams)
                            .put("indexId", indexId)
                            .put("schemeId", bizObj.get("schemeId"))
                            .put("bizId", bizObj.get("bizId"))
                            .put("bizNumId", bizObj.getLongValue("bizNumId"))
                            .put("schemeNumId", scheme_bizList.getLongValue("schemeNumId"))
                            .put("bizPlanNumId", bizObj.getLongValue("bizPlanNumId"))
                            .put("materialNumId", bizObj.getLongValue("materialNumId"))
                            .put("materialDeliveryId", bizObj.getLongValue("materialDeliveryId"))
                            .put("materialCodes", indexId_materialCodes.toString()).build();

                    trackDataMap.put(indexId, indexId_track);

                    // Events are collected in result order and may repeat; duplicates are removed
                    // when uriSet is built.
                    array.add(actualResult.getString("event"));
                }
            }
        }

        // 触点没有下发，弹框先屏蔽掉
        Map<String, Plan> planIdMap = uppSolutionState.getIdToPlanMap();
        // Each plan id listed in the context whose scheme was not delivered marks every indexId of
        // its biz list as "requestCheck".
        for (String planId : planIdList) {
            Plan plan = planIdMap.get(planId);
            if (null != plan && !schemeIdSet.contains(plan.getSchemeId())) {
                List<UcpBiz> bizList = plan.getUcpBizList();
                if (null != bizList) {
                    for (UcpBiz biz : bizList) {
                        noAlgFilterMap.put(biz.getIndexId(), "requestCheck");
                    }
                }
            }
        }

        StringBuilder uriSet = new StringBuilder();
        Set<String> hasExistUriList = new HashSet<>();
        int size = array.size();
        // Repeats are skipped, but the comma test uses the last index of the full list: [a,b]
        // gives "a,b" and [a,b,a] gives "a,b,".
        for (int i = 0; i < size; i++) {
            String uri = (String) array.get(i);
            if (!hasExistUriList.contains(uri)) {
                uriSet.append(uri);
                if (!(i == (array.size() - 1))) {
                    uriSet.append(",");
                }

                hasExistUriList.add(uri);
            }
        }

        // Only normal results get the page check. Off the UCP page or with no schemeMap, every
        // collected indexId moves to noAlgFilterMap as "sceneCheck" and indexMap is emptied, while
        // uriSet and trackMap are still sent.
        if (isNormal) {
            JSONObject infoMap = JSONUtils.buildObject("indexIds", TextUtils.join(",", indexMap.keySet()), "uriSet", array);
            if (!Utils.checkOnPage(context) || schemeMap == null) {
                // 只有当前页面是UCP所在页面的时候，才执行广播，否则过滤掉当前的请求
                if (indexMap.size() != 0) {
                    Set<String> cancelIndexIdList = indexMap.keySet();
                    for (String indexId : cancelIndexIdList) {
                        noAlgFilterMap.put(indexId, "sceneCheck");
                    }
                }

                indexMap.clear();
            } else {
                TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "POPCalled", "发送pop广播", infoMap);
            }
        }

        // PopLayer receives the maps as JSON strings and the tracking map as an object extra.
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.PRE_DEAL_CUSTOM_EVENT");
        intent.putExtra("uriSet", uriSet.toString());
        intent.putExtra("indexMap", indexMap.toJSONString());
        intent.putExtra("noAlgFilterMap", noAlgFilterMap.toJSONString());
        // This trace id comes from the context tracker, not from the forked one used for traces
        // here.
        intent.putExtra("traceId", UppUtils.getTrack(context).getTraceId());
        intent.putExtra("trackMap", trackDataMap);

        long dealEndTime = UppUtils.getCurrentMicroSeconds();
        Object beginTime = UppUtils.getValueFromContext(context, "ucpStartTime");
        UppUtils.putKeyValueToContext(context, "ucpEndTime", dealEndTime);
        intent.putExtra("dealEndTime", dealEndTime);
        // dealStartTime is 0 when ucpStartTime is missing or is not a Long.
        intent.putExtra("dealStartTime", beginTime instanceof Long ? (long) beginTime : 0);
        // sdkWaitTime falls back to 0 when display was not deferred and no wait time was stored.
        Object obj_sdkWaitTime = UppUtils.getValueFromContext(context, "sdkWaitTime", Long.class, 0l);
        intent.putExtra("sdkWaitTime", (Serializable) obj_sdkWaitTime);

        BHRNotifyManager.sendBroadCastInMainThread(intent);
    }

    @NonNull
    private List<String> getPlanArray(BHRContext context) {
        Object planIds = UppUtils.getValueFromContext(context, "planIdArray");
        if (planIds instanceof List)
            return (List<String>) planIds;
        return Collections.emptyList();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
