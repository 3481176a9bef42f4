/*
 * Turns a trigger's scheme map into PopLayer pop-up requests, one material at a time. handle
 * checks that a non-empty schemeMap exists and moves the work to the main thread. For each scheme,
 * processInMainThread orders its materials by the priority id list and tries them in turn against
 * ForwardSchemeMapCache. The first material with a non-empty cached result goes to doPopLayer.
 * doPopLayer checks the spot and the page, waits for PopLayer to initialise if needed, and sends a
 * pre-deal broadcast. That broadcast carries a PopStateCallback, which decides whether the next
 * material is tried or the leftover materials are reported as filtered.
 */
package com.taobao.android.behavir.action;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.taobao.android.behavir.Globals;
import com.taobao.android.behavir.cache.CacheKey;
import com.taobao.android.behavir.cache.UCPCache;
import com.taobao.android.behavir.cache.UppMTopRequestOrCacheWrapper;
import com.taobao.android.behavir.notify.BHRNotifyManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.ActivityMonitor;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.PopStateMonitor;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.ucp.view.IUCPView;
import com.taobao.android.ucp.view.UCPViewManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class UcpPopLayerAction2 implements Action, ViewAction {

    /**
     * Returned by getName as this action's registered name.
     */
    public static final String NAME = "UCPPopLayerAction2";

    /**
     * Used as the tag when exceptions from building the pop request are reported in doPopLayer.
     */
    public static final String TAG = NAME;

    public static final String UcpPopLayerAction = "UCPPoplayerAction";

    /**
     * Returns false for null params, a missing schemeMap or an empty one, so handle only goes on
     * when at least one scheme entry exists.
     */
    private boolean hasSchemeMap(JSONObject params) {
        if (params == null) {
            return false;
        }
        JSONObject scheme = params.getJSONObject("schemeMap");
        return scheme != null && !scheme.isEmpty();
    }

    /**
     * @param context Trigger上下文信息
     * @param params  {"schemeMap" : {"schemeKey" : {"bizList":[{"materialSchemeList":[{"materialNumId":"物料ID"}]}]}}}
     */
    @Override
    public void handle(final ContextImpl context, final JSONObject params) {
        // The forked tracker gives this run its own trace, separate from the context's tracker.
        final IUcpTracker tracker = UppUtils.getTrack(context).fork();
        if (tracker != null) {
            // extParams is written into params before the scheme check, so even a rejected request
            // is traced with these ids. enableTrace is "y" only while a preview parameter is set;
            // otherwise it is null.
            params.put("extParams", JSONUtils.buildObject(
                "traceId",
                tracker.getTraceId(),
                "enableTrace",
                TextUtils.isEmpty(PreviewHandler.getPreviewParam()) ? null : "y",
                "traceLinkId",
                Globals.getTraceLinkId()));
        }
        // Without a schemeMap there is nothing to match materials against, so the run ends with an
        // ERROR trace and no main-thread work.
        if (!hasSchemeMap(params)) {
            TrackUtils.from(tracker).addTrace(
                TrackerCode.ERROR, "UCP_POP", "ParamCheck", "关键信息缺失", null, params);
            return;
        }
        TrackUtils.from(tracker)
                  .addTrace(TrackerCode.PASS, "UCP_POP", "ParamCheck", "",
                      null, params);
        // Popping and page checks rely on the current activity, so every scheme is processed on
        // the main thread.
        ThreadUtil.runInMainThread(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                processInMainThread(context, params, tracker);
            }
        });
    }

    /**
     * Starts an independent material chain for each scheme entry. Entries with a null value, no
     * bizList or no priority list are skipped.
     */
    public void processInMainThread(final ContextImpl context, final JSONObject params,
                                    final IUcpTracker tracker) {
        final JSONObject schemeMap = params.getJSONObject("schemeMap");
        // One cache wrapper is shared by every scheme in this call. It serves the per-material
        // lookups and builds the invalid-info pairs used when reporting filtered materials.
        final ForwardSchemeMapCache cache = new ForwardSchemeMapCache(
            context, tracker.fork(), UCPCache.get(CacheKey.SCHEME_MAP_CACHE, JSONObject.class), params);
        for (final Map.Entry<String, Object> item : schemeMap.entrySet()) {
            final String schemeKey = item.getKey();
            final JSONObject scheme = (JSONObject)item.getValue();
            if (scheme == null) {
                continue;
            }
            final JSONArray bizList = scheme.getJSONArray("bizList");
            if (bizList == null) {
                continue;
            }
            // The priority list sets the order in which materials are tried. A null list means the
            // scheme cannot be ordered, so it is skipped.
            List<String> mp = UppMTopRequestOrCacheWrapper.fetchMaterialPriorityIdList(scheme);
            if (mp == null) {
                continue;
            }
            // Kept in priority order and may contain nulls when an id has no matching entry in
            // bizList. process stops the chain when it reaches such a null.
            final List<JSONObject> materials = new ArrayList<JSONObject>();
            for (final String materialId : mp) {
                materials.add(findMaterialScheme(bizList, materialId));
            }
            // A recursive chain: process(materials, i) tries material i and, through async
            // callbacks, moves on to i + 1 or ends by reporting what was not shown.
            final SingleMaterialProcess singleMaterialProcess = new SingleMaterialProcess() {
                // Collects materials whose cache result was empty, plus, at report time, every
                // material after the one where the chain stopped.
                final List<JSONObject> remainingItems = new ArrayList<JSONObject>();

                // Makes the filtered report happen at most once per scheme. The report can be
                // reached from the end of the list, from a page change and from onStop.
                private final AtomicBoolean finished = new AtomicBoolean();

                // index is the last material that was tried. Only materials after it are added
                // here, so one that actually popped is never reported as filtered. At the end of
                // the list (index >= size) nothing is added.
                void reportFilteredMaterials(List<JSONObject> materials, int index) {
                    if (!finished.compareAndSet(false, true)) {
                        return;
                    }
                    // Example: with 4 materials and a stop at index 1, items 2 and 3 are added to
                    // the empty-result items already collected.
                    for (int i = index + 1; i < materials.size(); ++i) {
                        remainingItems.add(materials.get(i));
                    }
                    Map filteredMap = new HashMap<>();
                    List<String> filterIds = new ArrayList<String>();
                    for (JSONObject item : remainingItems) {
                        if (item == null) {
                            continue;
                        }
                        String materialId = item.getString("materialNumId");
                        String bizId = item.getString("bizId");
                        // 用于build planInfo
                        filterIds.add(String.format("%s:%s(%s)", schemeKey, bizId, materialId));
                        // Entries keyed by the same first value overwrite one another in
                        // filteredMap, while filterIds still lists every remaining material.
                        Pair retainInfo = cache.getInvalidInfo(
                            schemeKey, bizId, materialId);
                        filteredMap.put(retainInfo.first, retainInfo.second);
                    }
                    // The map is empty only when no non-null material remains, and then nothing is
                    // traced.
                    if (filteredMap.isEmpty()) {
                        return;
                    }
                    // lastValidPlanInfo lists the skipped plans as "scheme:biz(material)" joined
                    // by ";". validPlanInfo is cleared because none of them popped.
                    IUcpTracker ntracker = tracker.fork();
                    ntracker.addGeneralContent("lastValidPlanInfo", TextUtils.join(";", filterIds));
                    ntracker.addGeneralContent("validPlanInfo", "");
                    ntracker.addTrace(TrackerCode.INTERRUPT, "UCP_POP", "BizFilter", "素材优先级或无数据被过滤", JSONUtils.buildObject(
                        "invalidMap", filteredMap));
                }

                @Override
                public void process(final List<JSONObject> materials, final int index) {
                    // Running past the last material ends the chain and reports the empty-result
                    // items collected along the way.
                    if (index >= materials.size()) {
                        reportFilteredMaterials(materials, index);
                        return;
                    }
                    final JSONObject item = materials.get(index);
                    // A null entry stops this scheme's chain without a report.
                    if (item == null) {
                        return;
                    }
                    final String materialId = item.getString("materialNumId");
                    // The callback may run later. The returned flag is checked straight after the
                    // call, independently of it.
                    boolean valid = cache.fetchFromCache(schemeKey, item, tracker, new ForwardSchemeMapCache.CacheCallback() {
                        @Override
                        public void callback(@Nullable final JSONObject result) {
                            // An empty result means there is no material to show, so the item is
                            // kept for the report and the next priority is tried.
                            if (result == null || result.isEmpty()) {
                                remainingItems.add(item);
                                process(materials, index + 1);
                                return;
                            }
                            // The page is captured before popping so that onContinue can tell
                            // whether the user navigated away meanwhile.
                            final String pageName = ActivityMonitor.getCurPageName();
                            doPopLayer(context, scheme, result,
                                tracker.fork(),
                                new PopStateCallback() {
                                    @Override
                                    protected void onContinue() {
                                        // The next material is tried only on the same page. After
                                        // navigation the rest are reported as filtered instead of
                                        // popped.
                                        if (!TextUtils.equals(pageName, ActivityMonitor.getCurPageName())) {
                                            reportFilteredMaterials(materials, index);
                                            return;
                                        }
                                        process(materials, index + 1);
                                    }

                                    @Override
                                    protected void onStop(final boolean mini) {
                                        reportFilteredMaterials(materials, index);
                                    }

                                    @Override
                                    protected void onCancel() {
                                        // A cancel is treated like a stop with mini set to false.
                                        onStop(false);
                                    }
                                });
                        }
                    });
                    // When the cache reports the material valid, its entry is removed from bizList
                    // so later lookups on the same scheme no longer find it.
                    if (valid) {
                        removeMaterialScheme(bizList, materialId);
                    }
                }
            };
            singleMaterialProcess.process(materials, 0);
        }
        // Commits the top-level trace once every scheme has started its chain. The chains' forked
        // trackers may still add traces afterwards.
        tracker.commit();
    }

    /**
     * Searches every biz's materialSchemeList and returns the first entry whose materialNumId
     * matches, or null when none does.
     */
    private static JSONObject findMaterialScheme(JSONArray bizList, String materialNumId) {
        for (JSONObject biz : (Iterable<JSONObject>) (Iterable) bizList) {
            JSONArray list = biz.getJSONArray("materialSchemeList");
            if (list == null) {
                continue;
            }
            for (JSONObject item : (Iterable<JSONObject>) (Iterable) list) {
                if (TextUtils.equals(materialNumId, item.getString("materialNumId"))) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Removes only the first matching entry, through the iterator, and stops. Further duplicates
     * of the same id stay in place.
     */
    static void removeMaterialScheme(JSONArray bizList, String materialNumId) {
        for (JSONObject biz : (Iterable<JSONObject>) (Iterable) bizList) {
            JSONArray list = biz.getJSONArray("materialSchemeList");
            if (list == null) {
                continue;
            }
            for (Iterator it = list.iterator(); it.hasNext();) {
                JSONObject item = (JSONObject)it.next();
                if (TextUtils.equals(materialNumId, item.getString("materialNumId"))) {
                    it.remove();
                    return;
                }
            }
        }
    }

    /**
     * Produces {"schemeIds": "a,b"} from the map's keys. A null map gives an empty object.
     */
    private static JSONObject buildSchemeIdsParam(final JSONObject schemeMap) {
        if (schemeMap == null) {
            return new JSONObject();
        }
        return JSONUtils.buildObject(
            "schemeIds", TextUtils.join(",", schemeMap.keySet()));
    }

    /**
     * Builds one PopLayer request for a single material and runs it through spot, data and page
     * checks. Every path that reaches the page checks ends in sendPreDealBroadcast and, when
     * blocked, in callback.doProcessEnd(true).
     */
    private void doPopLayer(@NonNull final ContextImpl context,
                            final JSONObject schemeConfig,
                            final JSONObject scheme,
                            final IUcpTracker tracker,
                            final PopStateCallback callback) {
        final JSONObject indexMap = new JSONObject(); // index->content params
        final JSONObject noAlgFilterMap = new JSONObject();
        final Set<String> uriSet = new HashSet<String>();
        final JSONObject trackMap = new JSONObject();
        String schemeId = scheme.getString("schemeId");
        String bizId = scheme.getString("bizId");
        // getLongValue returns 0 when the id is absent. For example, schemeId "s1", bizId "b2" and
        // no id give the plan info "s1:b2(0)".
        long materialId = scheme.getLongValue("materialNumId");
        String curPlanInfo = String.format("%s:%s(%s)", schemeId, bizId, materialId);
        TrackUtils.from(tracker).addGeneralContent("validPlanInfo", curPlanInfo);
        try {
            // Any failure in this block, such as a missing actualResult, leaves indexMap empty.
            // The request then continues and is logged as a DataCheck ERROR.
            JSONObject schemeActualResult = scheme.getJSONObject("actualResult");
            final String indexId = schemeActualResult.getString("indexId");
            final String uri = schemeActualResult.getString("event");
            JSONObject content = Utils.newIfNull(schemeActualResult.getJSONObject("content"));
            final String nextPageUtparam = scheme.getString("algParams");
            content.put("algParams", nextPageUtparam);
            // The trigger event and task config are passed to the pop content unless the switch is
            // turned off. The switch defaults to on.
            if (BehaviXSwitch.getBoolConfig("enableEventAndConfigToPOP", true)) {
                content.put("triggerEvent", context.getTriggerEvent());
                content.put("triggerConfig", context.getTaskConfig());
            }
            indexMap.put(indexId, JSONUtils.buildObject(
                "content", content.toString())
            );
            // Forked so that the receiver of the broadcast traces under its own branch, already
            // tagged with this material's plan info.
            final IUcpTracker fTracker = tracker.fork().addGeneralContent(
                "lastValidPlanInfo", curPlanInfo);
            // extras carries live objects (context, callback, tracker) for the receiver. They are
            // wrapped as NonSerializable inside trackMap.
            JSONObject extras = JSONUtils.buildObject(
                "context", context,
                "popStateCallback", callback,
                "tracker", fTracker);
            // resourceId is used as the material code when materialCode is empty or absent.
            String materialCode = scheme.getString("materialCode");
            if (TextUtils.isEmpty(materialCode)) {
                materialCode = scheme.getString("resourceId");
            }
            trackMap.put(indexId, JSONUtils.getBuilder().put("nonSerializableData",
                new Utils.NonSerializable(extras)).
                put("nextPageUtparam", nextPageUtparam)
                .put("indexId", indexId)
                .put("schemeId", schemeId)
                .put("bizId", bizId)
                .put("bizNumId", scheme.get("bizNumId"))
                .put("schemeNumId", scheme.getLongValue("schemeNumId"))
                .put("bizPlanNumId", scheme.getLongValue("bizPlanNumId"))
                .put("materialNumId", materialId)
                .put("materialDeliveryId", scheme.getLongValue("materialDeliveryId"))
                .put("materialCodes", materialCode)
                .build());
            uriSet.add(uri);
        } catch (Exception e) {
            ExceptionUtils.catchException(TAG, "applyMaterials", e);
        }
        // check spots valid
        final List<String> occupiedSchemeIds = new ArrayList<String>();
        // A returned view means the target spot is already showing something. It counts as
        // occupied only when an ignore list exists and does not contain that view's bizId.
        IUCPView view = UCPViewManager.checkTargetSpotValid(schemeId, "");
        if (view != null) {
            List<String> ignorePopCenterIds = context.getConfig().getTaskInfoModel().ignorePopCenterIds;
            if (ignorePopCenterIds != null && !ignorePopCenterIds.contains(view.getBizId())) {
                occupiedSchemeIds.add(schemeId);
            }
        }
        // An occupied spot ends this attempt with an INTERRUPT trace, before any broadcast is
        // sent.
        if (!occupiedSchemeIds.isEmpty()) {
            TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "InterruptPOP",
                String.format("触点被占用，当前触点=%s", TextUtils.join(",", occupiedSchemeIds)));
            return;
        }
        // Limits the traced scheme map to this material's scheme id.
        final JSONObject tracePara = JSONUtils.constObject(schemeId, schemeConfig);
        JSONObject logParams = JSONUtils.buildObject(
            "indexIds", TextUtils.join(",", indexMap.keySet()),
            "schemeIds", TextUtils.join(",", tracePara.keySet())
        );
        // An empty indexMap still continues to the broadcast, which then asks for nothing to be
        // popped.
        if (indexMap.isEmpty()) {
            TrackUtils.from(tracker).addTrace(TrackerCode.ERROR, "UCP_POP", "DataCheck",
                "唤起POP的indexMap数据为空",
                logParams, JSONUtils.buildObject("schemeMap", tracePara));
        } else {
            TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "DataCheck", "数据校验通过",
                logParams, JSONUtils.buildObject("schemeMap", tracePara));
        }
        // check page valid
        if (!Utils.checkOnPage(context)) {
            // The page is checked before waiting on PopLayer. When it fails, the trace is
            // committed and a broadcast is still sent.
            TrackUtils.from(tracker).addTrace(
                TrackerCode.INTERRUPT, "UCP_POP", "PrePageCheck", "提前页面拦截",
                JSONUtils.buildObject("curPage", ActivityMonitor.getCurPageName(),
                    "curUrl", ActivityMonitor.getCurURL())
            ).commit();
            // Every index is moved to noAlgFilterMap with reason "sceneCheck" and indexMap is
            // emptied, so the receiver sees the items as filtered rather than requested.
            for (String indexId : indexMap.keySet()) {
                noAlgFilterMap.put(indexId, "sceneCheck");
            }
            indexMap.clear();
            sendPreDealBroadcast(context, indexMap, noAlgFilterMap, uriSet, trackMap);
            // Passes true to doProcessEnd because the page check blocked the pop.
            callback.doProcessEnd(true);
            return;
        }
        TrackUtils.from(tracker).addTrace(
            TrackerCode.PASS, "UCP_POP", "PrePageCheck", "提前页面校验通过",
            JSONUtils.buildObject("curPage", ActivityMonitor.getCurPageName(),
                "curUrl", ActivityMonitor.getCurURL())).commit();
        // Runs once PopLayer is ready and any fragment wait has finished. The page is checked
        // again, since it may have changed during the wait.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                // Built before a possible clear, so the trace still lists the index ids that were
                // about to be requested.
                JSONObject logParams = JSONUtils.buildObject(
                    "indexIds", TextUtils.join(",", indexMap.keySet()),
                    "uriSet", uriSet,
                    "curPage", ActivityMonitor.getCurPageName()
                );
                // check page valid
                if (Utils.checkOnPage(context)) {
                    TrackUtils.from(tracker).addTrace(
                        TrackerCode.PASS, "UCP_POP", "PageCheck", "", JSONUtils.buildObject(
                            "curPage",
                            ActivityMonitor.getCurPageName(),
                            "curUrl",
                            ActivityMonitor.getCurURL(),
                            "popPage",
                            InternalTriggerController.getCurUri()
                        ));
                    TrackUtils.from(tracker).addTrace(
                        TrackerCode.PASS, "UCP_POP", "POPCalled", "发送pop广播", logParams,
                        indexMap);
                } else {
                    // Same filtering as the early page check: indexes move to noAlgFilterMap and
                    // indexMap is emptied before broadcasting.
                    for (String indexid : indexMap.keySet()) {
                        noAlgFilterMap.put(indexid, "sceneCheck");
                    }
                    indexMap.clear();
                    TrackUtils.from(tracker).addTrace(
                        TrackerCode.INTERRUPT, "UCP_POP", "PageCheck", "页面拦截", logParams);
                    callback.doProcessEnd(true);
                }
                // Reached on both branches, so the receiver always gets either the requests or
                // their filter reasons.
                sendPreDealBroadcast(context, indexMap, noAlgFilterMap, uriSet, trackMap);
                // finally to commit trace
                TrackUtils.from(tracker).commit();
            }
        };
        // On a cold start, with monitoring on by default, the run is deferred until PopLayer
        // reports that initialisation has ended.
        if (!PopStateMonitor.getsInstance().isPopInitEnd() && BehaviXSwitch.getBoolConfig(
            "enablePOPColdMonitor", true)) {
            TrackUtils.from(tracker).addTrace(
                TrackerCode.WARNING, "UCP_POP", "WaitPOP", "请求成功,但是pop未初始化好",
                buildSchemeIdsParam(tracePara)).commit();
            // Stores the absolute time at which waiting began. sendPreDealBroadcast later forwards
            // it as sdkWaitTime.
            UppUtils.putKeyValueToContext(context, "sdkWaitTime", UppUtils.getCurrentMicroSeconds());
            TrackUtils.from(tracker).getTraceId();
            final String configName = context.getConfig().getConfigName();
            UtUtils.commitEvent("UCP", UtUtils.getUppEventId(),
                "WaitPOPSDKLaunch", configName, String.valueOf(System.currentTimeMillis()), "");
            // Registered callback: logs the launch event, then takes the same fragment-wait path
            // as the warm case.
            PopStateMonitor.getsInstance().addCallBack(new Runnable() {
                @Override
                public void run() {
                    UtUtils.commitEvent("UCP", UtUtils.getUppEventId(),
                        "POPSDKLaunched", configName, String.valueOf(System.currentTimeMillis()), "");
                    ActivityMonitor.tryWaitForFragment(run);
                }
            });
        } else {
            TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "WaitPOP", "");
            // PopLayer is already ready, or monitoring is off, so only the fragment wait remains.
            ActivityMonitor.tryWaitForFragment(run);
        }
    }

    /**
     * Sends PopLayer's pre-deal custom-event broadcast with the requested indexes, the filtered
     * indexes, the URIs, the per-index track data and timing values read from and written to the
     * context.
     */
    private void sendPreDealBroadcast(@NonNull final ContextImpl context, final JSONObject indexMap,
                                      final JSONObject noAlgFilterMap, final Set<String> uriSet,
                                      final JSONObject trackMap) {
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.PRE_DEAL_CUSTOM_EVENT");
        // URIs are sent as one comma-joined string. Both maps are sent as JSON strings.
        intent.putExtra("uriSet", TextUtils.join(",", uriSet));
        intent.putExtra("indexMap", indexMap.toJSONString());
        intent.putExtra("noAlgFilterMap", noAlgFilterMap.toJSONString());
        intent.putExtra("traceId", UppUtils.getTrack(context).getTraceId());
        // trackMap is passed as an object, not a string, so the wrapped non-serializable extras
        // travel with it.
        intent.putExtra("trackMap", trackMap);
        final long dealEndTime = UppUtils.getCurrentMicroSeconds();
        // ucpStartTime is used as dealStartTime only when it is a Long. Any other value, or none,
        // becomes 0.
        Object obj = UppUtils.getValueFromContext(context, "ucpStartTime");
        UppUtils.putKeyValueToContext(context, "ucpEndTime", dealEndTime);
        intent.putExtra("dealEndTime", dealEndTime);
        intent.putExtra("dealStartTime", obj instanceof Long ? ((Long)obj).longValue() : 0L);
        // sdkWaitTime is 0 unless the cold-start path stored a timestamp in the context.
        intent.putExtra("sdkWaitTime", (Serializable)UppUtils.getValueFromContext(context,
            "sdkWaitTime", Long.class, 0L));
        // field1 dealStartTime，2 dealEndTime, 3 sdkWaitTime
        BHRNotifyManager.sendBroadCastInMainThread(intent);
    }

    /**
     * Returns NAME ("UCPPopLayerAction2").
     */
    @Override
    public String getName() {
        return NAME;
    }
}
