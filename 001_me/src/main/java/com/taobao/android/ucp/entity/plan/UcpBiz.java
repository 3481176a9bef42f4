/*
 * Holds one business entry of a plan as read from JSON, with its time window, device-hash
 * targeting, subscription ids, feature names and the material schemes it delivers. isValid passes
 * only when the current server time falls in a window and the device hash matches.
 * checkFatigueIsLimit applies frequency caps in order: biz, then biz plan, then each material
 * scheme. It records a limit state and reason on each scheme and may cross-check PopLayer fatigue.
 * Scheme ids come from the plan given to setPlanRef; until that call they read as 0 and "". The
 * transient fields are lazily built caches.
 */
package com.taobao.android.ucp.entity.plan;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.poplayer.PopLayer;
import com.taobao.android.behavir.fatigue.FatigueManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.PopStateMonitor;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.testutils.annotation.Out;
import com.taobao.android.ucp.util.UtDidHash;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.global.SDKUtils;

@Keep
public class UcpBiz implements Serializable {

    /**
     * Transient, so it is left out of Java serialization; MaterialScheme getters fall back to 0 or
     * "" while it is null.
     */
    private transient Plan mPlanRef;

    /**
     * Inner (non-static) class, so every scheme reads its biz ids and plan through the enclosing
     * UcpBiz and can only be created from one.
     */
    @Keep
    public class MaterialScheme {

        /**
         * ucp 返回的 物料 code
         */
        public String materialCode;
        /**
         * 物料 id
         */
        public long materialNumId;
        /**
         * 物料投放 id
         */
        public long materialDeliveryId;
        /**
         * ucp 返回的 物料 id, 给 PopLayer 使用
         */
        public String indexId;
        /**
         * ucp 返回的其他属性
         */
        public JSONObject ext = new JSONObject(0);
        /**
         * 发送算法侧参数
         */
        public JSONObject algParams = new JSONObject();

        /**
         * Replaced for every scheme in the list each time checkFatigueIsLimit runs, even when the
         * scheme is not capped.
         */
        public FatigueManager.LimitState fatigueState = FatigueManager.LimitState.NOT_LIMIT;

        /**
         * Filled by checkFatigueIsLimit only for schemes counted as capped; otherwise it keeps its
         * earlier value.
         */
        public String invalidReason;

        public long getSchemeNumId() {
            return mPlanRef == null ? 0 : mPlanRef.getSchemeNumId();
        }

        public long getBizNumId() {
            return UcpBiz.this.getBizNumId();
        }

        public long getBizPlanNumId() {
            return UcpBiz.this.getBizPlanNumId();
        }

        public String getSchemeId() {
            return mPlanRef == null ? "" : mPlanRef.getSchemeId();
        }

        /**
         * Reports the enum ordinal, so reordering FatigueManager.LimitState constants changes the
         * number callers see.
         */
        public int getFatigueState() {
            return fatigueState.ordinal();
        }

        public String getBizId() {
            return UcpBiz.this.getBizId();
        }

        /**
         * Writes identifiers into algParams under fixed keys, overwriting any earlier values for
         * those keys; genAlgParamsForMaterial calls it once per scheme.
         */
        public void genAlgParams(String traceId, String configName) {
            algParams.put("traceId", traceId);
            algParams.put("configName", configName);
            algParams.put("schemeId", getSchemeId());
            algParams.put("schemeNumId", getSchemeNumId());
            algParams.put("bizId", getBizId());
            algParams.put("bizNumId", getBizNumId());
            algParams.put("bizPlanNumId", getBizPlanNumId());
            algParams.put("materialId", materialCode);
            algParams.put("materialNumId", materialNumId);
        }
    }


    /**
     * A shared zero-length default lets loops over materialSchemeList run without a null check;
     * having no slots, it cannot be changed.
     */
    private static final MaterialScheme[] EMPTY_MATERIAL_SCHEME_LIST = new MaterialScheme[0];

    private int bizNumId;

    private int bizPlanNumId;

    private String bizId;

    private long startTime;

    private long endTime;

    public JSONArray timeScopes;

    private String content;

    private String subscribeConfigIds;

    private JSONObject ext;

    private String resourceId;

    public String schemeId;

    private String features;

    private String utdidHashExpr;

    /**
     * 0:普通决策
     */
    private int decisionType;


    /**
     * Filled through addFeature and keyed by feature name; not kept across serialization.
     */
    private transient Map<String, JSONObject> featureNameMap = new HashMap<>();

    public MaterialScheme[] materialSchemeList = EMPTY_MATERIAL_SCHEME_LIST;

    public JSONObject status = new JSONObject(4);

    /**
     * Null means not yet computed; after the first isHitUtDidHash call the result is fixed, so
     * later changes to utdidHashExpr are ignored.
     */
    private transient Boolean isHitDevice = null;

    /**
     * Built once from subscribeConfigIds on first use; a later setSubscribeConfigIds call does not
     * rebuild it.
     */
    private transient Set<String> subscribeConfigIdSet;

    public String invalidReason;

    /**
     * The annotation keeps fastjson from treating planRef as a JSON property.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setPlanRef(@NonNull Plan plan) {
        this.mPlanRef = plan;
    }

    public int getBizNumId() {
        return bizNumId;
    }

    public void setBizNumId(int bizNumId) {
        this.bizNumId = bizNumId;
    }

    public int getBizPlanNumId() {
        return bizPlanNumId;
    }

    public void setBizPlanNumId(int bizPlanNumId) {
        this.bizPlanNumId = bizPlanNumId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getDecisionType() {
        return decisionType;
    }

    public void setDecisionType(int decisionType) {
        this.decisionType = decisionType;
    }

    public String getUtdidHashExpr() {
        return utdidHashExpr;
    }

    public void setUtdidHashExpr(String utdidHashExpr) {
        this.utdidHashExpr = utdidHashExpr;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @JSONField(serialize = false)
    public String getIndexId() {
        // Gives "" only when ext is null; if ext exists but has no "indexId" the result is null.
        return null == ext ? "" : ext.getString("indexId");
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }


    public String getSubscribeConfigIds() {
        return subscribeConfigIds;
    }

    public void setSubscribeConfigIds(String subscribeConfigIds) {
        this.subscribeConfigIds = subscribeConfigIds;
    }

    @JSONField(serialize = false)
    public boolean isRunModel() {
        // Per the field comment, decision type 0 is ordinary decision.
        return decisionType == 0;
    }

    @JSONField(serialize = false)
    public boolean isSubscribeConfigId(String subscribeConfigId) {
        // A null or empty id list accepts every subscribe config id.
        if (TextUtils.isEmpty(subscribeConfigIds)) {
            return true;
        }
        if (subscribeConfigIdSet == null) {
            // Splits on "," without trimming. For example, "a,b" gives {a, b} and matches "b", but
            // "a, b" stores " b" and does not.
            String[] tmp = subscribeConfigIds.split(",");
            subscribeConfigIdSet = new HashSet<>();
            subscribeConfigIdSet.addAll(Arrays.asList(tmp));
        }

        return subscribeConfigIdSet.contains(subscribeConfigId);
    }

    @JSONField(serialize = false)
    public boolean isValid() {
        // isOverTime returns true when now is inside a window, so both checks must hold for the
        // entry to count as valid.
        return isOverTime() && isHitUtDidHash();
    }

    @Nullable
    @JSONField(serialize = false)
    public JSONArray getDyeingConfig() {
        if (null != ext) {
            return ext.getJSONArray("dyeingList");
        }
        return null;
    }

    @JSONField(serialize = false)
    private boolean isHitUtDidHash() {
        if (this.isHitDevice != null) {
            return this.isHitDevice;
        }

        this.isHitDevice = UtDidHash.isHitUtdidHash(utdidHashExpr);
        return this.isHitDevice;
    }

    @JSONField(serialize = false)
    private boolean isOverTime() {
        // Uses the mtop server-corrected clock rather than the raw device clock.
        long serverTime = SDKUtils.getCorrectionTimeMillis();
        // A non-null timeScopes replaces startTime/endTime entirely, and any single matching scope
        // is enough. A non-null empty array yields false. Elements are cast to JSONObject, and
        // null elements are skipped.
        if (timeScopes != null) {
            for (Object object : timeScopes) {
                if (null == object) {
                    continue;
                }
                JSONObject timeObject = (JSONObject) object;
                long timeStart = timeObject.getLongValue("startTime");
                long timeEnd = timeObject.getLongValue("endTime");
                // Bounds are inclusive, and a scope whose start and end are both 0 means no limit.
                // For example, with {startTime:100, endTime:200}, a time of 150 or 200 matches and
                // 250 does not.
                if ((0 == timeStart && 0 == timeEnd) || serverTime >= timeStart && serverTime <= timeEnd) {
                    return true;
                }
            }
            return false;
        } else {
            // The same rule applies to the top-level fields; both at 0 makes the entry always in
            // time.
            if ((0 == startTime && 0 == endTime) || serverTime >= startTime && serverTime <= endTime) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns the first cap reason found, or "" if not capped. The biz and biz-plan checks write
     * into limitState; the material checks do not.
     */
    public String checkFatigueIsLimit(boolean real, @Out FatigueManager.LimitStateRef limitState) {

        if (FatigueManager.isLimit(FatigueManager.FrequencyBizType.kBiz, getBizNumId(), real, limitState)) {
            return "FrequencyCapping_Biz";
        }
        if (FatigueManager.isLimit(FatigueManager.FrequencyBizType.kBizPlan, getBizPlanNumId(), real, limitState)) {
            return "FrequencyCapping_BizPlan";
        }

        //pop check
        boolean enablePopCheck = BehaviXSwitch.getBoolConfig("enableUCPPopCheck", true);
        boolean popInitFinished = PopStateMonitor.getsInstance().isPopInitEnd();

        if (materialSchemeList != null && materialSchemeList.length > 0) {
            int limitCount = 0;
            for (MaterialScheme scheme : materialSchemeList) {
                long materialNumId = scheme.materialNumId;
                long materialDeliveryId = scheme.materialDeliveryId;
                String indexId = scheme.indexId;
                // Each scheme gets its own state ref, seeded from the caller's current state, so
                // one material's result does not carry over to the next.
                FatigueManager.LimitStateRef tmpState = new FatigueManager.LimitStateRef(limitState.limitState);
                String popLimitReason = "";
                if (enablePopCheck && popInitFinished) {
                    popLimitReason = checkPopFatigue(indexId);
                }
                String ucpLimitReason = checkUCPFatigue(materialNumId, materialDeliveryId, real, tmpState);
                boolean isPopLimit = !TextUtils.isEmpty(popLimitReason);
                boolean isUcpLimit = !TextUtils.isEmpty(ucpLimitReason);
                scheme.fatigueState = tmpState.limitState;
                // While pop init is finished, a scheme counts as capped when exactly one of the
                // PopLayer and UCP checks limits it, and its reason comes from that check. If both
                // limit it, or pop init is not finished, only the UCP result decides.
                if (isPopLimit != isUcpLimit && popInitFinished) {
                    limitCount++;
                    TLog.loge("UCP", "pop fatigue isLimit ", ucpLimitReason);
                    if (isUcpLimit) {
                        scheme.invalidReason = ucpLimitReason;
                    } else {
                        scheme.invalidReason = popLimitReason;
                    }
                } else if (isUcpLimit) {
                    limitCount++;
                    scheme.invalidReason = ucpLimitReason;
                }


            }

            // The biz is reported capped only when every scheme is capped. For example, with 3
            // schemes and 2 capped, the result is "", and callers must read each scheme's
            // invalidReason.
            if (limitCount == this.materialSchemeList.length) {
                return "FrequencyCapping_Material";
            }
        }

        return "";
    }

    public void genAlgParamsForMaterial(ContextImpl context) {
        if (materialSchemeList == null) {
            return;
        }
        // The trace id and config name are read once and shared by all schemes.
        String traceId = context.getUcpTracker().getTraceId();
        String configName = context.getConfig().getConfigName();

        for (MaterialScheme scheme : materialSchemeList) {
            scheme.genAlgParams(traceId, configName);
        }
    }

    @JSONField(serialize = false)
    public String[] getFeatureList() {
        // Returns null, not an empty array, when no features are set.
        if (TextUtils.isEmpty(features)) {
            return null;
        }
        return features.split(",");
    }

    public void addFeature(String featureName, JSONObject jsonObject) {
        featureNameMap.put(featureName, jsonObject);
    }

    @JSONField(serialize = false)
    public Map<String, JSONObject> getFeatureNameMap() {
        return featureNameMap;
    }

    public boolean isInvalid() {
        // Looks only at the biz-level invalidReason; scheme-level reasons do not affect it.
        return !TextUtils.isEmpty(invalidReason);
    }

    private String checkUCPFatigue(long materialNumId, long materialDeliveryId, boolean real, @Out FatigueManager.LimitStateRef limitState) {
        // The material cap is checked before the delivery cap, and the first hit returns without
        // running the second check.
        if (FatigueManager.isLimit(FatigueManager.FrequencyBizType.kMaterial, materialNumId, real, limitState)) {
            return "FreqCap_Material";
        }
        if (FatigueManager.isLimit(FatigueManager.FrequencyBizType.kMaterialDelivery, materialDeliveryId, real, limitState)) {
            return "FreqCap_MaterialDelivery";
        }

        return "";
    }

    private String checkPopFatigue(String indexId) {
        Map fatigueResult = null;
        // Any Throwable from PopLayer is printed, and the scheme is treated as not limited by
        // PopLayer.
        try {
            PopLayer.getReference();
            fatigueResult = PopLayer.filterFatigue(Collections.singletonList(indexId));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (fatigueResult == null || fatigueResult.isEmpty()) {
            return "";
        }
        // The reason is looked up by the same indexId and gets a "PopLayer_" prefix, which tells
        // it apart from the UCP cap reasons.
        String reason = (String) fatigueResult.get(indexId);
        if (TextUtils.isEmpty(reason)) {
            return "";
        }

        return "PopLayer_" + reason;
    }

}
