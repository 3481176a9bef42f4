/*
 * Queries BX for UCP intention data recorded since the previous query and turns each returned
 * intention into an intention event for the decision engine. run reads the feature names from the
 * task config and queries BUFS in descending order, starting at the class-wide sLastQueryTime. It
 * then parses ucpQuery.data and dispatches one event per non-empty intention array. Every outcome
 * is recorded through addTraceWithDebugInfo, which traces only when real-time debug upload is
 * enabled.
 */
package com.taobao.android.behavir.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.event.BHRIntentionEvent;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavix.service.BUFS;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.tao.log.TLog;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 *  查询意图事件
 *  与查询当引擎特征不同，查询意图事件每次都去BX上拉取查询最近一个时间内容的数据
 */
public class UCPQueryIntentionTask extends Task{
    private static transient IpChange $ipChange;

    public static final String TYPE = "query_intention";
    /**
     * Shared by all instances as the start of the next query window; it is 0 until the first run,
     * so the first query starts from time 0.
     */
    private static long sLastQueryTime;

    public UCPQueryIntentionTask(@NonNull BHRTaskConfigBase config, @NonNull BHREvent event) {
        super(config, event);
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        // When a replacement is registered for this method id, the call is forwarded to it and the
        // rest of the body is skipped; the same check opens each method here.
        if (AndroidInstantRuntime.support(change, "157798")){
            change.ipc$dispatch("157798", new java.lang.Object[]{
                    this
            });
            return;
        }
        BUFS.QueryArgs args = new BUFS.QueryArgs("ucpQuery");
        List<String> queryFeatures = getQueryFeatureNames();
        if (queryFeatures == null || queryFeatures.isEmpty()) {
            addTraceWithDebugInfo(TrackerCode.INTERRUPT, "查询意图失败，没有配置特征名", null);
            return;
        }
        args.addFeatureNames(queryFeatures);
        args.setOrderBy("DESC");
        args.setStartTime(sLastQueryTime);
        // Stamped before the query runs, so the next run starts from this moment even if this
        // query returns nothing or fails to parse.
        sLastQueryTime = System.currentTimeMillis();
        String bxResult = BUFS.getFeature(args, "default_global_query", "UCP", "UCP");

        if(TextUtils.isEmpty(bxResult)){
            addTraceWithDebugInfo(TrackerCode.INTERRUPT, "查询意图失败，BX没有返回数据", bxResult);
            return;
        }

        try{
            // Text that is not JSON, or a missing ucpQuery key, throws here and is handled by the
            // catch below; only a missing data object reaches the null check.
            JSONObject rawData = JSON.parseObject(bxResult).getJSONObject("ucpQuery").getJSONObject("data");
            if (rawData == null) {
                addTraceWithDebugInfo(TrackerCode.INTERRUPT, "查询意图失败，BX没有返回数据", bxResult);
                return;
            }
            //这里是一个查询意图的批量操作
            //通过BUFS查询意图，传入特征名称列表（可多个），服务端返回的数据是每一个意图名称对应的多条事件内容。每一个意图名称分别创建意图事件，分发给决策辅助引擎
            Set<String> keys = rawData.keySet();
            for (String name : keys) {
                JSONArray data = rawData.getJSONArray(name);
                if (data == null || data.isEmpty()) {
                    continue;
                }
                // The event gets the first row, and the last row only when there are two or more:
                // for 3 rows it gets rows 0 and 2, and for 1 row it gets row 0 and null.
                BHRIntentionEvent event = BHRIntentionEvent.eventWithIntentionName(name, data.getJSONObject(0),data.size()>1? data.getJSONObject(data.size() - 1) : null);
                BHRDecisionEngine.getInstance().dispatchInternalEvent(event);
            }
            addTraceWithDebugInfo(TrackerCode.PASS, "查询意图成功", bxResult);
        }catch (Exception e){
            addTraceWithDebugInfo(TrackerCode.INTERRUPT, "查询意图失败，BX没有返回数据", bxResult);
            TLog.loge(TYPE, e.toString());
        }
    }

    List<String> getQueryFeatureNames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "157780")){
            return (List<String>) change.ipc$dispatch("157780", new java.lang.Object[]{
                    this
            });
        }
        // Never returns null, because a null result from the conversion becomes an empty list,
        // which run treats as a reason to stop.
        JSONArray name = config.getTaskInfo().getJSONArray("queryFeatureNames");
        List<String> queryFeatures = JSONUtils.toJavaList(name, String.class);
        return queryFeatures == null ?Collections.<String>emptyList(): queryFeatures;
    }

    private void addTraceWithDebugInfo(TrackerCode code, String msg, String result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "157786")){
            change.ipc$dispatch("157786", new java.lang.Object[]{
                    this,
                    code,
                    msg,
                    result
            });
            return;
        }
        // Unless real-time UT debugging is enabled these calls do nothing; when it is, the raw BX
        // text is attached under the key result.
        if(DebugUtil.RuntimeUploadDelegate.isEnableRealTimeUtDebug()) {
            TrackUtils.from(getContext()).addTrace(code, "UCPQueryIntentionTask", "MatchTask", msg, JSONUtils.buildObject("result", result));
        }
    }
}
