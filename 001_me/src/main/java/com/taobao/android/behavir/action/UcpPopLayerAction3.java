/*
 * When global priority is on, this action collects the material schemes under schemeMap whose ids
 * appear in globalPriority and sorts them by that priority. On the main thread it tries them one
 * at a time: each passes a mutex check, is fetched through ForwardSchemeMapCache, and is handed to
 * PopLayer by a pre-deal broadcast once spot, data and page checks pass. A PopStateCallback then
 * either ends the walk, when a popup showed or the page changed, or moves on to the next material.
 * The skipped materials and their reasons are traced at the end. When global priority is off, the
 * whole request goes to UcpPopLayerAction2.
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
import com.taobao.android.upp.UppProtocolImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class UcpPopLayerAction3 implements Action, ViewAction {

  /**
   * getName returns this value, and TAG labels the exceptions caught in doPopLayer.
   */
  public static final String NAME = "UCPPopLayerAction2";

  public static final String TAG = "UCPPopLayerAction2";
  public static final String UcpPopLayerAction = "UCPPoplayerAction";

  /**
   * True only for a non-null data object with a non-empty schemeMap object; anything else makes
   * handle trace an ERROR and stop.
   */
  private boolean hasSchemeMap(JSONObject data) {
    if (data == null) {
      return false;
    }
    JSONObject schemeMap = data.getJSONObject("schemeMap");
    return !(schemeMap == null || schemeMap.isEmpty());
  }

  @Override
  public void handle(final ContextImpl context, final JSONObject data) {
    if (!UppProtocolImpl.getInstanceImpl().getUppStore().isUseGlobalPriority()) {
      new UcpPopLayerAction2().handle(context, data);
      return;
    }
    // The forked tracker's trace id is written into data as extParams, overwriting any earlier
    // value; enableTrace is "y" only while a preview param is set, otherwise null.
    final IUcpTracker tracker = UppUtils.getTrack(context).fork();
    if (tracker != null) {
      JSONObject extParams = JSONUtils.buildObject("traceId", tracker.getTraceId(),
          "enableTrace", TextUtils.isEmpty(PreviewHandler.getPreviewParam()) ? null : "y",
          "traceLinkId", Globals.getTraceLinkId());
      data.put("extParams", extParams);
    }
    // Without a scheme map nothing is scheduled, so processInMainThread is reached only with a
    // non-empty schemeMap.
    if (!hasSchemeMap(data)) {
      TrackUtils.from(tracker)
          .addTrace(TrackerCode.ERROR, "UCP_POP", "ParamCheck", "关键信息缺失", null, data);
      return;
    }
    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "ParamCheck", "", null, data);
    // All further work, including the material walk and its first callbacks, starts on the main
    // thread.
    ThreadUtil.runInMainThread(new ThreadUtil.SafeRunnable() {
      @Override
      protected void safeRun() {
        processInMainThread(context, data, tracker);
      }
    });
  }

  /**
   * Flattens schemeMap into a priority-sorted material list, then walks it with process starting
   * at index 0; tracker.commit runs as soon as the synchronous part of that walk returns, even if
   * cache or pop callbacks are still pending.
   */
  public void processInMainThread(ContextImpl context, JSONObject data, final IUcpTracker tracker) {
    JSONObject schemeMap = data.getJSONObject("schemeMap");
    // The cache serves two purposes: it resolves each material's scheme during the walk, and it
    // explains in finish why a skipped material was invalid.
    ForwardSchemeMapCache schemeMapCache = new ForwardSchemeMapCache(
        context, tracker.fork(),
        UCPCache.get(CacheKey.SCHEME_MAP_CACHE, JSONObject.class),
        data);

    // A missing globalPriority becomes an empty list, so no material is collected and
    // process(list, 0) goes straight to finish, which traces nothing.
    List<String> globalPriority = JSONUtils
        .toJavaList(Utils.newIfNull(data.getJSONArray("globalPriority")), String.class);
    List<JSONObject> materialSchemeList = new ArrayList<>();
    Map<String, JSONObject> materialBizMap = new HashMap<>();

    // Only materials whose id is a key here are collected, and the value is the rank used by the
    // sort below.
    final Map<String, Integer> priorityIndexMap = Utils.toIndexMap(globalPriority);

    for (Map.Entry<String, Object> entry : schemeMap.entrySet()) {

      JSONObject schemeList = (JSONObject) entry.getValue();
      if (schemeList == null) {
        continue;
      }

      JSONArray bizList = schemeList.getJSONArray("bizList");
      if (bizList == null) {
        continue;
      }

      for (int i = 0; i < bizList.size(); i++) {
        JSONObject bizs = bizList.getJSONObject(i);
        if (bizs == null) {
          continue;
        }
        JSONArray materiaSchemeList = bizs.getJSONArray("materialSchemeList");
        if (materiaSchemeList == null) {
          continue;
        }
        // Array elements are cast unchecked to JSONObject, so a non-object element in
        // materialSchemeList would throw here.
        for (JSONObject materialScheme : (Iterable<JSONObject>) (Iterable) materiaSchemeList) {
          String materialNumId = materialScheme.getString("materialNumId");
          if (!priorityIndexMap.containsKey(materialNumId)) {
            continue;
          }
          materialSchemeList.add(materialScheme);
          // A later material with the same id overwrites the owning scheme list, while the list
          // itself keeps both entries.
          materialBizMap.put(materialNumId, schemeList);
        }
      }
    }

    // This sort is ascending by rank: if m2 has rank 0 and m1 has rank 1, m2 is tried first. The
    // comparator never returns 0, so equal ranks compare as 1.
    Collections.sort(materialSchemeList, new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        // The raw Comparator entry point casts and forwards to the typed overload below.
        return this.compare((JSONObject) o1, (JSONObject) o2);
      }

      public int compare(JSONObject left, JSONObject right) {
        String leftId = left.getString("materialNumId");
        String rightId = right.getString("materialNumId");
        if (priorityIndex(leftId) < priorityIndex(rightId)) {
          return -1;
        }
        return 1;
      }

      private int priorityIndex(String materialId) {

        if (priorityIndexMap == null) {
          return Integer.MAX_VALUE;
        }
        // An id with no rank sorts after every ranked id.
        Integer index = priorityIndexMap.get(materialId);
        return index != null ? index : Integer.MAX_VALUE;
      }
    });
    // The walker's fields are shared across the recursive process calls and the asynchronous
    // callbacks of a single request.
    new SingleMaterialProcess() {
      // Guards finish so that only the first call, from whichever path ends the walk, records
      // skips and traces.
      private final AtomicBoolean started = new AtomicBoolean();
      private final List<JSONObject> skipped = new ArrayList<>();
      private final Map<JSONObject, String> skipReasons = new HashMap<>();
      // Adds every material after index to skipped and builds invalidMap keyed by the cache's
      // reason.first. The value is the mutex-check reason if one was recorded, otherwise
      // reason.second. With 3 materials, finish(list, 0) after the first pop adds items 1 and 2;
      // finish(list, 3) adds none.
      protected void finish(final List<JSONObject> materialSchemeList, final int index) {
        if (!started.compareAndSet(false, true)) {
          return;
        }
        for (int i = index + 1; i < materialSchemeList.size(); i++) {
          skipped.add(materialSchemeList.get(i));
        }

        Map<String, Object> invalidMap = new HashMap<>();
        final List<String> lastValidPlanInfoList = new ArrayList<>();
        for (JSONObject materialScheme : skipped) {
          if (materialScheme == null) {
            continue;
          }
          String materialNumId = materialScheme.getString("materialNumId");
          String bizId = materialScheme.getString("bizId");
          String schemeId = materialScheme.getString("schemeId");
          // Produces text such as "s1:b1(42)" for schemeId s1, bizId b1 and material 42; entries
          // are later joined with ";".
          String matchPlanInfo = String.format("%s:%s(%s)", schemeId, bizId, materialNumId);
          lastValidPlanInfoList.add(matchPlanInfo);
          Pair<String, String> reason = schemeMapCache.getInvalidInfo(schemeId, bizId, materialNumId);
          String skipReason = skipReasons.get(materialScheme);
          if (!TextUtils.isEmpty(skipReason)) {
            invalidMap.put(reason.first, skipReason);
          } else {
            invalidMap.put(reason.first, reason.second);
          }
        }
        // When nothing was skipped, no BizFilter trace is added.
        if (invalidMap.isEmpty()) {
          return;
        }
        IUcpTracker sub = tracker.fork();

        sub.addGeneralContent("lastValidPlanInfo", TextUtils.join(";", lastValidPlanInfoList));
        sub.addGeneralContent("validPlanInfo", "");
        sub.addTrace(TrackerCode.INTERRUPT, "UCP_POP", "BizFilter",
            "素材因优先级或无数据被过滤",
            JSONUtils.buildObject("invalidMap", invalidMap));
      }

      @Override
      public void process(final List<JSONObject> materialSchemeList, final int index) {
        // Running past the end is the normal termination when no material popped.
        if (index >= materialSchemeList.size()) {
          finish(materialSchemeList, index);
          return;
        }
        JSONObject materialScheme = materialSchemeList.get(index);
        // A null entry ends the walk here without calling finish.
        if (materialScheme == null) return;
        // A non-empty limit reason skips this material synchronously and keeps the reason, so
        // finish reports it instead of the cache's reason.
        String skipReason = context.getMutexChecker().checkLimit(materialScheme);
        if (!TextUtils.isEmpty(skipReason)) {
          skipped.add(materialScheme);
          skipReasons.put(materialScheme, skipReason);
          process(materialSchemeList, index + 1);
          return;
        }

        String materialNumId = materialScheme.getString("materialNumId");
        String schemeId = materialScheme.getString("schemeId");
        JSONObject schemeList = materialBizMap.get(materialNumId);
        // The callback receives the resolved scheme, which may be null or empty; in that case the
        // walk moves on. The boolean result decides whether the material is removed from its
        // scheme list below.
        boolean v = schemeMapCache.fetchFromCache(schemeId, materialScheme, tracker,
            new ForwardSchemeMapCache.CacheCallback() {
          @Override
          public void callback(@Nullable final JSONObject scheme) {
            if (scheme == null || scheme.isEmpty()) {
              skipped.add(materialScheme);
              process(materialSchemeList, index + 1);
            } else {
              // The page is captured before popping, so continueProcess can tell whether the user
              // navigated away meanwhile.
              final String curPage = ActivityMonitor.getCurPageName();
              doPopLayer(context, schemeList, scheme, tracker.fork(), new PopStateCallback(){
                @Override
                protected void onProcessEnd(boolean hasPop) {
                  // A shown popup ends the walk, and every lower-priority material is recorded as
                  // skipped.
                  if (hasPop) {
                    finish(materialSchemeList, index);
                  } else {
                    continueProcess();
                  }
                }

                @Override
                protected void continueProcess() {
                  // After a page change the remaining materials are not tried; they are recorded
                  // as skipped instead.
                  if (!TextUtils.equals(curPage, ActivityMonitor.getCurPageName())) {
                    finish(materialSchemeList, index);
                    return;
                  }
                  process(materialSchemeList, index + 1);
                }

                @Override
                protected void onTimeout() {
                  continueProcess();
                }
              });
            }
          }
        });

        // This mutates the request's schemeMap in place by removing the material from its owning
        // bizList.
        if (v) {
          JSONArray bizList = schemeList.getJSONArray("bizList");
          removeMaterialScheme(bizList, materialNumId);
        }

      }
    }.process(materialSchemeList, 0);
    tracker.commit();
  }


  /**
   * Removes only the first material with a matching id across all bizList entries and then
   * returns. A null bizList does nothing, and a null material id matches a material whose id is
   * also null.
   */
  static void removeMaterialScheme(JSONArray bizList, String materialNumId) {
    if (bizList == null) return;

    for (JSONObject sub : (Iterable<JSONObject>) (Iterable) bizList) {
      JSONArray matList = sub.getJSONArray("materialSchemeList");
      if (matList == null) continue;
      for (Iterator<Object> iterator = matList.iterator(); iterator.hasNext(); ) {
        JSONObject material = (JSONObject) iterator.next();
        if (TextUtils.equals(materialNumId, material.getString("materialNumId"))) {
          iterator.remove();
          return;
        }
      }
    }
  }


  /**
   * For keys s1 and s2 this gives {"schemeIds":"s1,s2"}, with keys in map order; a null map yields
   * an empty object.
   */
  private static JSONObject buildSchemeIdsParam(JSONObject schemeMap) {
    if (schemeMap == null) {
      return new JSONObject();
    }
    return JSONUtils.buildObject("schemeIds", TextUtils.join(",", schemeMap.keySet()));
  }

  /**
   * Builds one PopLayer request for a single scheme and then runs the spot-conflict, data and page
   * checks. The send is deferred until PopLayer has initialized and fragments are ready, and the
   * page is checked again just before broadcasting.
   */
  private void doPopLayer(@NonNull ContextImpl context, JSONObject schemeList, JSONObject scheme,
      IUcpTracker utTracker, PopStateCallback callback) {

    JSONObject indexMaps = new JSONObject();
    JSONObject noAlgFilterIndexMaps = new JSONObject();
    Set<String> uriSet = new HashSet<>();
    JSONObject trackMap = new JSONObject();

    String schemeId = scheme.getString("schemeId");
    String bizId = scheme.getString("bizId");
    // Read as a long, so a missing materialNumId appears as 0 in validPlanInfo.
    long materialNumId = scheme.getLongValue("materialNumId");
    String validPlanInfo = String.format("%s:%s(%s)", schemeId, bizId, materialNumId);
    TrackUtils.from(utTracker).addGeneralContent("validPlanInfo", validPlanInfo);
    // Any parsing failure, such as a missing actualResult, is caught and leaves indexMaps and
    // trackMap empty. The flow still continues and traces an ERROR at DataCheck.
    try {
      JSONObject newContent = scheme.getJSONObject("actualResult");
      String indexId = newContent.getString("indexId");
      String eventName = newContent.getString("event");
      JSONObject content = Utils.newIfNull(newContent.getJSONObject("content"));
      String algParams = scheme.getString("algParams");

      // Writes into the scheme's own content object when one exists, so the cached scheme carries
      // algParams and the trigger fields too.
      content.put("algParams", algParams);

      if (BehaviXSwitch.getBoolConfig("enableEventAndConfigToPOP", true)) {//透传触发事件和触发实体配置
        content.put("triggerEvent", context.getTriggerEvent());
        content.put("triggerConfig", context.getTaskConfig());
      }

      indexMaps.put(indexId, JSONUtils.buildObject("content", content.toString()));

      IUcpTracker popTracker = utTracker.fork().addGeneralContent("lastValidPlanInfo", validPlanInfo);
      // Outside the page-check failures below, the callback is handed on only through this object,
      // wrapped as non-serializable inside trackMap.
      JSONObject events = JSONUtils.buildObject("context", context, "popStateCallback", callback,
          "tracker", popTracker);

      String materialCode = scheme.getString("materialCode");
      // An empty materialCode falls back to resourceId.
      String materialCodes = TextUtils.isEmpty(materialCode) ? scheme.getString("resourceId") : materialCode;

      JSONObject trackInfo = JSONUtils.getBuilder()
          .put("nonSerializableData", new Utils.NonSerializable(events))
          .put("nextPageUtparam", algParams)
          .put("indexId", indexId)
          .put("schemeId", schemeId)
          .put("bizId", bizId)
          .put("bizNumId", scheme.get("bizNumId"))
          .put("schemeNumId", scheme.getLongValue("schemeNumId"))
          .put("bizPlanNumId", scheme.getLongValue("bizPlanNumId"))
          .put("materialNumId", materialNumId)
          .put("materialDeliveryId", scheme.getLongValue("materialDeliveryId"))
          .put("materialCodes", materialCodes)
          .build();

      trackMap.put(indexId, trackInfo);
      uriSet.add(eventName);
    } catch (Exception e) {
      ExceptionUtils.catchException(TAG, "applyMaterials", e);
    }

    // 判断触点被占用
    List<String> conflictIds = new ArrayList<>();

    // If a view already occupies this scheme's spot, it conflicts unless its bizId is in this
    // task's ignore list; a null ignore list never conflicts.
    IUCPView iucpView = UCPViewManager.checkTargetSpotValid(schemeId, "");
    if (iucpView != null) { // 占用
      List<String> ignorePopCenterIds = context.getConfig().getTaskInfoModel().ignorePopCenterIds;
      if (ignorePopCenterIds == null || ignorePopCenterIds.contains(iucpView.getBizId())) {//之前的弹窗，是否在自己的忽略列表当中
      } else {
        conflictIds.add(schemeId);
      }
    }

    // On a conflict this returns without broadcasting and without invoking the callback.
    if (!conflictIds.isEmpty()) {
      TrackUtils.from(utTracker).addTrace(TrackerCode.INTERRUPT,
          "UCP_POP",
          "InterruptPOP",
          String.format("触点被占用，当前触点=%s", TextUtils.join(",", conflictIds)));
      return;
    }

    // The DataCheck trace shows only this scheme's id mapped to its owning scheme list.
    JSONObject filterSchemeMap = JSONUtils.constObject(schemeId, schemeList);

    JSONObject passParam = JSONUtils.buildObject(
        "indexIds", TextUtils.join(",", indexMaps.keySet()),
        "schemeIds", TextUtils.join(",", filterSchemeMap.keySet()));

    if (indexMaps.isEmpty()) {
      TrackUtils.from(utTracker).addTrace(TrackerCode.ERROR, "UCP_POP", "DataCheck",
          "唤起POP的indexMap数据为空", passParam,
          JSONUtils.buildObject("schemeMap", filterSchemeMap));
    } else {
      TrackUtils.from(utTracker).addTrace(TrackerCode.PASS, "UCP_POP", "DataCheck",
          "数据校验通过", passParam,
          JSONUtils.buildObject("schemeMap", filterSchemeMap));
    }

    // On the wrong page, all index ids are moved to noAlgFilterIndexMaps with reason "sceneCheck"
    // and still broadcast; the callback is then given true.
    if (!Utils.checkOnPage(context)) { // 页面不对

      TrackUtils.from(utTracker)
          .addTrace(TrackerCode.INTERRUPT, "UCP_POP", "PrePageCheck",
              "提前页面拦截",
              JSONUtils.buildObject("curPage", ActivityMonitor.getCurPageName(), "curUrl",
                  ActivityMonitor.getCurURL())).commit();
      for (String indexId : indexMaps.keySet()) {
        noAlgFilterIndexMaps.put(indexId, "sceneCheck");
      }
      indexMaps.clear();
      sendPreDealBroadcast(context, indexMaps, noAlgFilterIndexMaps, uriSet, trackMap);
      callback.doProcessEnd(true);
      return;
    } else {
      TrackUtils.from(utTracker)
          .addTrace(TrackerCode.PASS, "UCP_POP", "PrePageCheck",
              "提前页面校验通过",
              JSONUtils.buildObject("curPage", ActivityMonitor.getCurPageName(), "curUrl",
                  ActivityMonitor.getCurURL())).commit();
    }

    // Runs later, after PopLayer init and fragment waits, so the page is checked again right
    // before sending.
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        JSONObject errBreakPathParam =
            JSONUtils.buildObject("indexIds", TextUtils.join(",", indexMaps.keySet()),
                "uriSet", uriSet, "curPage", ActivityMonitor.getCurPageName());
        boolean popPass = Utils.checkOnPage(context);
        if (popPass) {
          TrackUtils.from(utTracker).addTrace(TrackerCode.PASS, "UCP_POP", "PageCheck", "",
              JSONUtils.buildObject("curPage", ActivityMonitor.getCurPageName(), "curUrl",
                  ActivityMonitor.getCurURL(), "popPage", InternalTriggerController.getCurUri()));
          TrackUtils.from(utTracker)
              .addTrace(TrackerCode.PASS, "UCP_POP", "POPCalled", "发送pop广播",
                  errBreakPathParam,
              indexMaps);
        } else {

          // A failed recheck filters the entries the same way as the early check and reports true,
          // but still broadcasts.
          for (String indexId : indexMaps.keySet()) {
            noAlgFilterIndexMaps.put(indexId, "sceneCheck");
          }
          indexMaps.clear();
          TrackUtils.from(utTracker)
              .addTrace(
                  TrackerCode.INTERRUPT,
                  "UCP_POP",
                  "PageCheck",
                  "页面拦截",
                  errBreakPathParam);

          callback.doProcessEnd(true);
        }

        sendPreDealBroadcast(context, indexMaps, noAlgFilterIndexMaps, uriSet, trackMap);
        TrackUtils.from(utTracker).commit();
      }
    };

    // While PopLayer is not initialized and the switch is on, sdkWaitTime is stored in the context
    // for the broadcast, and the runnable is queued behind PopStateMonitor's init callback.
    if (!PopStateMonitor.getsInstance().isPopInitEnd()
        && BehaviXSwitch.getBoolConfig("enablePOPColdMonitor", true)) {

      TrackUtils.from(utTracker)
          .addTrace(TrackerCode.WARNING, "UCP_POP", "WaitPOP", "请求成功,但是pop未初始化好",
              buildSchemeIdsParam(filterSchemeMap)).commit();
      UppUtils.putKeyValueToContext(context, "sdkWaitTime", UppUtils.getCurrentMicroSeconds());

      TrackUtils.from(utTracker).getTraceId();
      String configName = context.getConfig().getConfigName();

      UtUtils.commitEvent("UCP",
          UtUtils.getUppEventId(), "WaitPOPSDKLaunch",
          configName, String.valueOf(System.currentTimeMillis()), "");

      PopStateMonitor.getsInstance().addCallBack(new Runnable() {
        @Override
        public void run() {
          UtUtils.commitEvent("UCP",
              UtUtils.getUppEventId(), "POPSDKLaunched",
              configName, String.valueOf(System.currentTimeMillis()), "");
          ActivityMonitor.tryWaitForFragment(runnable);
        }
      });

    } else {
      TrackUtils.from(utTracker).addTrace(TrackerCode.PASS, "UCP_POP", "WaitPOP", "");
      ActivityMonitor.tryWaitForFragment(runnable);
    }
  }

  /**
   * Serializes the pop request into one Intent: the index maps become JSON strings and trackMap is
   * passed as a Serializable extra. Timing is taken from the context, and ucpEndTime is written
   * back into the context.
   */
  private void sendPreDealBroadcast(
      @NonNull ContextImpl context, JSONObject indexMaps, JSONObject noAlgFilterIndexMaps,
      Set<String> uriSet,
      JSONObject trackMap) {
    // 向 PopLayer 广播预处理结果，附带被拦截的 index 及埋点信息
    Intent preDealIntent =
        new Intent("com.alibaba.poplayer.PopLayer.action.PRE_DEAL_CUSTOM_EVENT");
    preDealIntent.putExtra("uriSet", TextUtils.join(",", uriSet));
    preDealIntent.putExtra("indexMap", indexMaps.toJSONString());
    preDealIntent.putExtra("noAlgFilterMap", noAlgFilterIndexMaps.toJSONString());
    // The trace id comes from the context's tracker, not from the forked tracker used for this
    // material.
    preDealIntent.putExtra("traceId", UppUtils.getTrack(context).getTraceId());
    preDealIntent.putExtra("trackMap", trackMap);
    long currentTime = UppUtils.getCurrentMicroSeconds();
    Object startTime = UppUtils.getValueFromContext(context, "ucpStartTime");
    UppUtils.putKeyValueToContext(context, "ucpEndTime", currentTime);
    preDealIntent.putExtra("dealEndTime", currentTime);
    // A missing or non-Long ucpStartTime is sent as 0.
    preDealIntent.putExtra("dealStartTime", startTime instanceof Long ? (long) startTime : 0L);
    // The value defaults to 0 unless a wait for PopLayer init stored a value.
    preDealIntent.putExtra("sdkWaitTime",
        (Serializable) UppUtils.getValueFromContext(context, "sdkWaitTime", Long.class, 0L));

    // The broadcast is dispatched through BHRNotifyManager, which sends it on the main thread.
    BHRNotifyManager.sendBroadCastInMainThread(preDealIntent);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
