/*
 * Builds an intention record from the task config and the task's parameters. Depending on two
 * config flags, it writes the record as a local feature and dispatches it as an intention event,
 * and it always passes the record to CEPManager for real-time feature updates. A blank
 * intentionName stops run before anything is built or sent.
 */
package com.taobao.android.behavir.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.cep.CEPManager;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.event.BHRIntentionEvent;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.bhxbridge.BHXCXXInnerBridge;

/**
 * 意图任务表达能力
 * 1、写引擎意图特征，更新本地容器，并分发意图事件
 * 2、透传上下文参数到意图数据中
 */
public class UCPRuleIntentionTask extends Task {
    private static transient IpChange $ipChange;

    public static final String TYPE = "rule_intention";

    public UCPRuleIntentionTask(@NonNull BHRTaskConfigBase config, @NonNull BHREvent event) {
        super(config, event);
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "157756")){
            change.ipc$dispatch("157756", new java.lang.Object[]{
                    this
            });
            return;
        }
        JSONObject data = config.getTaskInfo();
        String intentionName = data.getString("intentionName");
        if (TextUtils.isEmpty(intentionName)) {
            return;
        }
        // Blank or missing intentionType and intentionBiz fall back to DEFAULT and UCP.
        String stateType = Utils.defaultIfEmpty(data.getString("intentionType"), "DEFAULT");
        String bizName = Utils.defaultIfEmpty(data.getString("intentionBiz"), "UCP");
        JSONObject item = JSONUtils.getBuilder()
                .put("result", "1")
                .put("stateType", stateType)
                .put("stateName", intentionName)
                .put("bizName", bizName)
                .put("createTime", System.currentTimeMillis())
                .build();

        if (parameter != null) {
            // Parameters are merged last, so they overwrite built fields with the same key: a
            // parameter result of 0 replaces the default 1 in the written feature, the event and
            // the CEP update.
            item.putAll(parameter);
        }

        // 以特征的形式更新本地容器
        if (data.getBooleanValue("enableIntentionWrite")) {
            BHXCXXInnerBridge.updataFeatureByBUFSProtocol(intentionName, item.toJSONString());
        }

        if (data.getBooleanValue("enableIntentionEvent")) {
            BHRIntentionEvent intention = BHRIntentionEvent.eventWithIntentionName(intentionName,item,null);
            if(intention != null) {
                // Only the event carries bizArgKVMap; the written feature and the CEP update get
                // the item without it.
                intention.bizArgKVMapObject = bizArgKVMap.toJsonObject();
            }
            BHRDecisionEngine.getInstance().dispatchInternalEvent(intention);
        }

        //处理实时计算的特征数据更新
        CEPManager.updateCEPFeatureWithString(intentionName,item);
    }


}
