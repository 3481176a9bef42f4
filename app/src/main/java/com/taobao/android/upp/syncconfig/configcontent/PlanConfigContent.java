/*
 * Holds a set of plan items keyed by plan id, backed by one HashMap. setPlans builds that map, and
 * find, update, delete, getPlans and toJson read or change it. update ignores calls while the map
 * is null, so setPlans must run before update can store anything. shallowClone always goes through
 * setPlans, so a clone has a map even when the source is empty. Each public method first checks
 * AndroidInstantRuntime for a replacement registered under its string key and hands the call to it
 * when one exists.
 */
package com.taobao.android.upp.syncconfig.configcontent;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PlanConfigContent implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Null until setPlans is given a non-null list; keys are the items' plan ids, and a later item
     * with the same id replaces an earlier one.
     */
    private HashMap<String, PlanConfigContentItem> cacheMap;

    static {
        ReportUtil.addClassCallTime(92246833);
        ReportUtil.addClassCallTime(1028243835);
    }

    public Collection<PlanConfigContentItem> getPlans() {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this key, the call goes to $ipChange and the local
        // body is skipped; every method in these classes opens with the same check.
        if (AndroidInstantRuntime.support(ipChange, "194345")) {
            return (Collection) ipChange.ipc$dispatch("194345", new Object[]{this});
        } else if (this.cacheMap == null || this.cacheMap.isEmpty()) {
            // Returns a fresh empty list rather than null, so callers can iterate without a null
            // check.
            return new ArrayList();
        } else {
            // This is the map's live values view, not a copy; shallowClone copies it into a list
            // before building a new map.
            return this.cacheMap.values();
        }
    }

    public void setPlans(List<PlanConfigContentItem> plans) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194352")) {
            ipChange.ipc$dispatch("194352", new Object[]{this, plans});
        } else if (plans != null) {
            this.cacheMap = new HashMap<>(plans.size());
            for (PlanConfigContentItem planConfigContentItem : plans) {
                // Items that are null, or whose plan id is null or blank, are dropped, so every
                // key is non-blank. With [A, B, A2] where A2 shares A's id, the map ends with A2
                // and B.
                if (!(planConfigContentItem == null || isEmpty(planConfigContentItem.getPlanId()))) {
                    this.cacheMap.put(planConfigContentItem.getPlanId(), planConfigContentItem);
                }
            }
        }
    }

    public PlanConfigContentItem find(String planId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194341")) {
            return (PlanConfigContentItem) ipChange.ipc$dispatch("194341", new Object[]{this, planId});
        } else if (this.cacheMap == null || this.cacheMap.isEmpty()) {
            return null;
        } else {
            return this.cacheMap.get(planId);
        }
    }

    public void update(String planId, PlanConfigContentItem planConfigContentItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194362")) {
            ipChange.ipc$dispatch("194362", new Object[]{this, planId, planConfigContentItem});
        } else if (this.cacheMap != null && !isEmpty(planId) && planConfigContentItem != null) {
            this.cacheMap.put(planId, planConfigContentItem);
        }
    }

    public void delete(String planId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194338")) {
            ipChange.ipc$dispatch("194338", new Object[]{this, planId});
        } else if (this.cacheMap != null && !this.cacheMap.isEmpty()) {
            this.cacheMap.remove(planId);
        }
    }

    public PlanConfigContent shallowClone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194355")) {
            return (PlanConfigContent) ipChange.ipc$dispatch("194355", new Object[]{this});
        }
        // The new map holds the same item objects, so changing an item through the clone changes
        // it in the source too; only the map itself is separate.
        PlanConfigContent planConfigContent = new PlanConfigContent();
        planConfigContent.setPlans(new ArrayList<>(getPlans()));
        return planConfigContent;
    }

    public JSONObject toJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194358")) {
            return (JSONObject) ipChange.ipc$dispatch("194358", new Object[]{this});
        }
        if (this.cacheMap == null) {
            return new JSONObject();
        }
        // The map is copied first, so the JSON is keyed by plan id and later map changes do not
        // show through; the items themselves are shared.
        return new JSONObject(new HashMap(this.cacheMap));
    }

    private boolean isEmpty(String value) {
        IpChange ipChange = $ipChange;
        // Treats null and whitespace-only strings such as "  " as empty.
        return AndroidInstantRuntime.support(ipChange, "194348") ? ((Boolean) ipChange.ipc$dispatch("194348", new Object[]{this, value})).booleanValue() : value == null || "".equals(value.trim());
    }
}
