/*
 * Builds a plan from its server JSON, reading scalar fields, the UcpBiz list and the trigger
 * configs, and links each biz back to the plan. The biz list is parsed in one of three ways,
 * chosen by enablePerfOthers and the enableJavaOptimize switch. configIdSet merges the config ids
 * of the triggers with the plain "configIds" array. The source JSON is kept as origin, together
 * with a copy that has no triggers, for cloneWithoutTrigger and getOriginJSONString. isValid
 * combines the time window with a utdid hash check whose result is cached, and equality depends
 * only on planId.
 */
package com.taobao.android.ucp.entity.plan;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.ucp.UCPServerConfig;
import com.taobao.android.ucp.util.UtDidHash;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public class Plan implements Serializable {
    private long startTime = 0;
    private long endTime = 0;
    private String planId;

    private String version;
    private Set<String> configIdSet;
    private String schemeId;

    /**
     * Triggers are left out of JSON output, and the biz list is written as "bizList" by
     * getUcpBizListForAlgInput instead.
     */
    @JSONField(serialize = false)
    private List<BHRTaskConfig> triggers;
    private List<UcpBiz> ucpBizList;

    private String utdidHashExpr;
    /**
     * Caches the result of isHitUtDidHash; null means the hash has not been checked yet.
     */
    private Boolean invalid;

    /**
     * The transient fields are skipped by Java serialization and are rebuilt only through the
     * constructor.
     */
    private transient JSONObject origin;

    private transient JSONObject originWithoutTriggers;

    private transient String originString;

    private transient String originStringWithOutTrigger;

    public String invalidReason;

    private long schemeNumId;
    private JSONObject ext;


    public Plan(@NonNull final JSONObject planJSON) {
        // origin is the passed object itself rather than a copy, so later edits to planJSON show
        // through getOrigin.
        copyOrigin(planJSON);
        this.planId = planJSON.getString("planId");
        this.version = planJSON.getString("version");
        this.schemeId = planJSON.getString("schemeId");
        this.startTime = planJSON.getLongValue("startTime");
        this.endTime = planJSON.getLongValue("endTime");
        this.utdidHashExpr = planJSON.getString("utdidHashExpr");
        this.ext = planJSON.getJSONObject("ext");
        this.schemeNumId = planJSON.getLongValue("schemeNumId");

        if (UCPServerConfig.getInstance().enablePerfOthers) {
            // With enablePerfOthers on and the switch defaulting to true, each bizList element is
            // built directly through the UcpBiz constructor; the other two paths map the array or
            // its string form by reflection.
            if (BehaviXSwitch.getBoolConfig("enableJavaOptimize", true)) {
                ucpBizList = new ArrayList<>();
                JSONArray bizListJSON = planJSON.getJSONArray("bizList");
                if (bizListJSON != null) {
                    for (int i = 0; i < bizListJSON.size(); ++i) {
                        ucpBizList.add(new UcpBiz(bizListJSON.getJSONObject(i)));
                    }
                }
            } else {
                ucpBizList = JSONUtils.toJavaList(planJSON.getJSONArray("bizList"),UcpBiz.class);
            }

        } else {
            ucpBizList = JSON.parseArray(planJSON.getString("bizList"), UcpBiz.class);
        }
        if (ucpBizList != null) {
            // The back-reference is set on every biz, whichever parse path produced the list.
            for (UcpBiz ucpBiz : ucpBizList) {
                ucpBiz.setPlanRef(this);
            }
        }
        JSONArray triggersJSONArray = planJSON.getJSONArray("triggers");
        // configIdSet is created even when there are no triggers, so it is never null after
        // construction, and ids repeated across triggers and configIds collapse into one entry.
        configIdSet = new HashSet<>();
        if (triggersJSONArray != null) {
            List<BHRTaskConfig> tempTriggers = new ArrayList<>(triggersJSONArray.size());
            for (Object obj : triggersJSONArray) {
                // Array entries that are not JSON objects are skipped; triggers stays null when
                // the key is absent.
                if (obj instanceof JSONObject) {
                    BHRTaskConfig triggerConfig = new BHRTaskConfig((JSONObject) obj);
                    tempTriggers.add(triggerConfig);
                    configIdSet.add(triggerConfig.getConfigId());
                }
            }
            this.triggers = tempTriggers;
        }
        List<String> tempConfigIdSet = JSONUtils.toJavaList(planJSON.getJSONArray("configIds"),String.class);
        if (tempConfigIdSet != null) {
            configIdSet.addAll(tempConfigIdSet);
        }
    }
    private void copyOrigin(@NonNull final JSONObject planJSON) {
        origin = planJSON;
        // The clone is a separate JSONObject, so removing "triggers" from it leaves origin's
        // triggers in place.
        originWithoutTriggers = (JSONObject) origin.clone();
        originWithoutTriggers.remove("triggers");
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<BHRTaskConfig> getTriggers() {
        return triggers;
    }

    public void setTriggers(List<BHRTaskConfig> triggers) {
        this.triggers = triggers;
    }

    @JSONField(serialize = false)
    public List<UcpBiz> getUcpBizList() {
        return ucpBizList;
    }

    /**
     * Each non-null biz is serialized, then its feature-name map entries are added as top-level
     * keys, replacing any key of the same name; a null list gives null.
     */
    @JSONField(serialize = true, name = "bizList")
    public JSONArray getUcpBizListForAlgInput() {
        if (ucpBizList == null) return null;
        final JSONArray retBizList = new JSONArray();
        for (UcpBiz biz : ucpBizList) {
            if (biz == null) continue;
            final JSONObject bizItem = (JSONObject) JSON.toJSON(biz);
            final Map<String, JSONObject> featureMap = biz.getFeatureNameMap();
            if (featureMap != null) bizItem.putAll(featureMap);
            retBizList.add(bizItem);
        }
        return retBizList;
    }

    public void setUcpBizList(List<UcpBiz> ucpBizList) {
        this.ucpBizList = ucpBizList;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    @NonNull
    public Set<String> getConfigIdSet() {
        // Callers get an empty immutable set instead of null, for example after
        // setConfigIdSet(null).
        return configIdSet == null ? Collections.<String>emptySet() : configIdSet;
    }

    public void setConfigIdSet(Set<String> configIdSet) {
        this.configIdSet = configIdSet;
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

    public String getUtdidHashExpr() {
        return utdidHashExpr;
    }

    public void setUtdidHashExpr(String utdidHashExpr) {
        this.utdidHashExpr = utdidHashExpr;
    }

    /**
     * Despite its name, isOverTime returns true while now lies inside the start and end window, so
     * a plan is valid only inside that window and when the utdid hash hits.
     */
    public boolean isValid() {
        return isOverTime() && isHitUtDidHash();
    }

    @JSONField(serialize = false)
    public boolean isRunModel() {
        // The first biz that is both valid and not invalid decides the result; an absent or empty
        // list, or one with no such biz, gives true.
        if (ucpBizList != null) {
            for (UcpBiz biz : ucpBizList) {
                if (biz.isValid() && !biz.isInvalid()) {
                    return biz.isRunModel();
                }
            }
        }
        return true;
    }

    @JSONField(serialize = false)
    public JSONObject getOrigin() {
        return origin;
    }

    @JSONField(serialize = false)
    public boolean isHitUtDidHash() {
        // The hash expression is evaluated at most once per plan, and the cached answer is
        // returned afterwards.
        if (invalid != null) {
            return invalid;
        }
        this.invalid = UtDidHash.isHitUtdidHash(utdidHashExpr);

        return invalid;
    }

    @JSONField(serialize = false)
    public boolean isOverTime() {
        return Utils.isInTime(this.startTime, this.endTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Plan plan = (Plan) o;

        // Only planId is compared, and two plans with null ids are equal, which matches hashCode
        // returning 0 for a null id.
        return TextUtils.equals(getPlanId(), plan.getPlanId());

    }

    @Override
    public int hashCode() {
        return planId != null ? planId.hashCode() : 0;
    }

    public long getSchemeNumId() {
        return schemeNumId;
    }

    public Plan cloneWithoutTrigger() {
        // In the enablePerfOthers path, the trigger-free JSON object itself becomes the new plan's
        // origin and is not copied. The other path re-parses the cached origin string into a fresh
        // tree, with circular-reference detection turned off.
        if (UCPServerConfig.getInstance().enablePerfOthers) {
            return new Plan(originWithoutTriggers);
        } else {
            String originJSONString = getOriginJSONString();
            return new Plan(JSON.parseObject(originJSONString, Feature.DisableCircularReferenceDetect));
        }
    }

    public JSONObject getExt() {
        return ext;
    }

    @JSONField(serialize = false)
    public String getOriginJSONString(){
        // The string is built on the first call and reused afterwards, so later edits to origin
        // are not reflected.
        if (originString == null) {
            originString = origin.toString();
        }
        return originString;
    }
}
