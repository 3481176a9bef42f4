/*
 * Carries one plan change entry: its type, its planId and, when a "data" object is present, a Plan
 * parsed from that object. The diff version lives in a separate nested Data holder that the JSON
 * constructor never fills. getDiffVersion returns an empty string until setDiffVersion creates
 * that holder. The no-argument constructor leaves every field null, for reflective construction.
 */
package com.taobao.android.ucp.entity.plan;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

@Keep
public class PlanDiff implements Serializable {
    private String type;
    private String planId;
    private Plan entity;
    private Data data;

    public PlanDiff() {}

    public PlanDiff(JSONObject diff) {
        this.type = diff.getString("type");
        this.planId = diff.getString("planId");
        JSONObject data = diff.getJSONObject("data");

        if (data != null) {
            // When "data" is absent, entity stays null, so getPlan returns null.
            entity = new Plan(data);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getDiffVersion() {
        return data == null ? "" : data.getVersion();
    }

    public void setDiffVersion(String version) {
        // The holder is created lazily on the first call, so setting a version never needs Data to
        // exist beforehand.
        if (data == null) {
            data = new Data();
        }
        data.setVersion(version);
    }

    // plan entity
    public Plan getPlan() {
        return entity;
    }

    public static class Data {
        private String planId;
        private String version;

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
    }
}
