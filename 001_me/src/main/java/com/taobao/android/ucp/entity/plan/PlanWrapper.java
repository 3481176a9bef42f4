/*
 * Turns one plan response JSON object into a holder of its identifier, coverage flag, pass string,
 * cache flag, diff list and a plan map keyed by plan ID, and keeps the source object. The diff
 * list and plan map are built once in the constructor, and setters let the store swap in a
 * recomputed map or diff list later.
 */
package com.taobao.android.ucp.entity.plan;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.util.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PlanWrapper implements Serializable {
    private String identifier;

    private boolean isCovered;

    private String passString;

    private List<PlanDiff> diff;

    private boolean isFromCache;

    private Map<String, Plan> planMap;

    /**
     * Marked transient, so Java serialization leaves it out and a deserialized copy has a null
     * origin.
     */
    private transient JSONObject origin;

    public PlanWrapper(@NonNull JSONObject jsonObject) {
        this.identifier = jsonObject.getString("identifier");
        this.isCovered = jsonObject.getBooleanValue("isCovered");
        this.passString = jsonObject.getString("passString");
        this.isFromCache = jsonObject.getBooleanValue("isFromCache");
        JSONArray jsonDiff = jsonObject.getJSONArray("diff");
        // An absent or empty diff array leaves diff null, so callers of getDiff must handle null.
        if (jsonDiff != null && jsonDiff.size() > 0) {

            List<PlanDiff> diff = new ArrayList<>(jsonDiff.size());
            for (int i = 0; i < jsonDiff.size(); ++i) {
                diff.add(new PlanDiff(jsonDiff.getJSONObject(i)));
            }
            this.diff = diff;
        }

        JSONArray jsonPlans = jsonObject.getJSONArray("plans");
        if (jsonPlans != null && jsonPlans.size() > 0) {
            Map<String, Plan> planMap = new HashMap<>(JSONUtils.getExpectedSizeForHashMap(jsonPlans.size()));
            for (int i = 0; i < jsonPlans.size(); ++i) {
                final Plan plan = new Plan(jsonPlans.getJSONObject(i));
                // Plans that share a planId overwrite one another, so the last one in the array
                // wins.
                planMap.put(plan.getPlanId(), plan);
            }
            this.planMap = planMap;
        } else {
            // This assigns the field, not the block-local map. The empty map is immutable, so it
            // can only be replaced through setPlanMap, not added to.
            planMap = Collections.emptyMap();
        }

        this.origin = jsonObject;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isCovered() {
        return isCovered;
    }

    public void setCovered(boolean covered) {
        isCovered = covered;
    }

    public List<PlanDiff> getDiff() {
        return diff;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setDiff(List<PlanDiff> diff) {
        this.diff = diff;
    }

    @NonNull
    public Map<String, Plan> getPlanMap() {
        // The field is null only after setPlanMap(null), and returning a fresh empty map keeps the
        // NonNull promise.
        return this.planMap == null ? new HashMap<>(0) : this.planMap;
    }

    public void setPlanMap(Map<String, Plan> planMap) {
        this.planMap = planMap;
    }

    public JSONObject getOrigin() {
        return this.origin;
    }

    public String getPassString() {
        return this.passString;
    }
}
