/*
 * Describes one plan: its id, business type, version, an upp JSON object, a br JSON array and an
 * expression checked through UtDidHash. Setting br also builds taskConfigIdSet from the configId
 * of each object in the array, so that set reflects br only after setBr has run with a non-empty
 * array. isValid and isHitUtDidHash evaluate the hash expression once and cache the outcome in
 * invalid. toJson and toString export the descriptive fields but not the expression or the cached
 * outcome. Each method first checks AndroidInstantRuntime for a replacement under its string key.
 */
package com.taobao.android.upp.syncconfig.configcontent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ucp.util.UtDidHash;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PlanConfigContentItem implements Serializable {
    private static transient IpChange $ipChange;
    private String bizType;
    private JSONArray br;
    /**
     * Caches the result of isHitUtDidHash; null means it has not been evaluated yet. Because the
     * field is not transient, a serialized copy carries the cached outcome with it.
     */
    private Boolean invalid;
    private String planId;
    @Nullable
    private Set<String> taskConfigIdSet;
    private JSONObject upp;
    /**
     * Expression handed to UtDidHash.isHitUtdidHash the first time the hit check runs.
     */
    private String utdidHashExpr;
    private String version;

    static {
        ReportUtil.addClassCallTime(1213432292);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getPlanId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "194351") ? (String) ipChange.ipc$dispatch("194351", new Object[]{this}) : this.planId;
    }

    public void setPlanId(String planId2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194367")) {
            ipChange.ipc$dispatch("194367", new Object[]{this, planId2});
            return;
        }
        this.planId = planId2;
    }

    public String getBizType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "194344") ? (String) ipChange.ipc$dispatch("194344", new Object[]{this}) : this.bizType;
    }

    public void setBizType(String bizType2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194365")) {
            ipChange.ipc$dispatch("194365", new Object[]{this, bizType2});
            return;
        }
        this.bizType = bizType2;
    }

    public String getVersion() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "194359") ? (String) ipChange.ipc$dispatch("194359", new Object[]{this}) : this.version;
    }

    public void setVersion(String version2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194370")) {
            ipChange.ipc$dispatch("194370", new Object[]{this, version2});
            return;
        }
        this.version = version2;
    }

    public JSONObject getUpp() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "194357") ? (JSONObject) ipChange.ipc$dispatch("194357", new Object[]{this}) : this.upp;
    }

    public void setUpp(JSONObject upp2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194369")) {
            ipChange.ipc$dispatch("194369", new Object[]{this, upp2});
            return;
        }
        this.upp = upp2;
    }

    public JSONArray getBr() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "194349") ? (JSONArray) ipChange.ipc$dispatch("194349", new Object[]{this}) : this.br;
    }

    public void setBr(JSONArray br2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194366")) {
            ipChange.ipc$dispatch("194366", new Object[]{this, br2});
            return;
        }
        this.br = br2;
        // For a null or empty array, the set is left as it was, so it may still describe an
        // earlier br.
        if (br2 != null && br2.size() > 0) {
            // Sized to the array; duplicate configIds collapse, so
            // [{configId:x},{configId:x},{configId:y}] gives {x, y}.
            this.taskConfigIdSet = new HashSet(br2.size());
            for (int i = 0; i < br2.size(); i++) {
                JSONObject brItem = br2.getJSONObject(i);
                // Null entries are skipped; an object without a configId key adds null to the set,
                // since getString returns null for a missing key.
                if (brItem != null) {
                    this.taskConfigIdSet.add(brItem.getString("configId"));
                }
            }
        }
    }

    public boolean isValid() {
        IpChange ipChange = $ipChange;
        // Validity is only the hash-hit check; no other field is consulted.
        return AndroidInstantRuntime.support(ipChange, "194363") ? ((Boolean) ipChange.ipc$dispatch("194363", new Object[]{this})).booleanValue() : isHitUtDidHash();
    }

    public boolean isHitUtDidHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194361")) {
            return ((Boolean) ipChange.ipc$dispatch("194361", new Object[]{this})).booleanValue();
        }
        // Returns the cached outcome, so the expression is evaluated at most once per instance.
        if (this.invalid != null) {
            return this.invalid.booleanValue();
        }
        // The UtDidHash outcome is stored before returning, so the next call takes the cached
        // branch above.
        this.invalid = Boolean.valueOf(UtDidHash.isHitUtdidHash(this.utdidHashExpr));
        return this.invalid.booleanValue();
    }

    @Nullable
    public Set<String> getTaskConfigIdSet() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "194354") ? (Set) ipChange.ipc$dispatch("194354", new Object[]{this}) : this.taskConfigIdSet;
    }

    public JSONObject toJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194371")) {
            return (JSONObject) ipChange.ipc$dispatch("194371", new Object[]{this});
        }
        JSONObject root = new JSONObject();
        root.put("planId", (Object) this.planId);
        root.put("bizType", (Object) this.bizType);
        root.put("version", (Object) this.version);
        root.put("upp", (Object) this.upp);
        root.put("br", (Object) this.br);
        // utdidHashExpr and the cached invalid flag are left out, and taskConfigIdSet may be null
        // here.
        root.put("taskConfigIdSet", (Object) this.taskConfigIdSet);
        return root;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // Unlike toJson, this also omits taskConfigIdSet, besides utdidHashExpr and invalid.
        return AndroidInstantRuntime.support(ipChange, "194373") ? (String) ipChange.ipc$dispatch("194373", new Object[]{this}) : "PlanConfigContentItem{planId='" + this.planId + '\'' + ", bizType='" + this.bizType + '\'' + ", version='" + this.version + '\'' + ", upp=" + this.upp + ", br=" + this.br + '}';
    }
}
