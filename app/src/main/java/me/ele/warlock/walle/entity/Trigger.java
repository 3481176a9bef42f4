/*
 * Target for deserializing a trigger response with fastjson: the JSON key "data" maps to the
 * nested Kernel, which carries respondAbility, actionType and responseData. Trigger's convenience
 * getters read through the kernel and allow for it being absent.
 */
package me.ele.warlock.walle.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Trigger implements Serializable {
    @JSONField(name = "data")
    private Kernel mKernel;

    public Kernel getKernel() {
        return mKernel;
    }

    public void setKernel(Kernel kernel) {
        mKernel = kernel;
    }

    /**
     * With no kernel, the string getters return "" but getData returns null. A kernel that is
     * present but lacks a field still yields null from these getters.
     */
    public String getAbility() {
        return mKernel != null ? mKernel.getRespondAbility() : "";
    }

    public String getActionType() {
        return mKernel != null ? mKernel.getActionType() : "";
    }

    public JSONObject getData() {
        return mKernel != null ? mKernel.getResponseData() : null;
    }

    public static class Kernel implements Serializable {
        @JSONField(name = "respondAbility")
        private String respondAbility;
        @JSONField(name = "actionType")
        private String actionType;
        @JSONField(name = "responseData")
        private JSONObject responseData;

        public String getRespondAbility() {
            return respondAbility;
        }

        public void setRespondAbility(String respondAbility) {
            this.respondAbility = respondAbility;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public JSONObject getResponseData() {
            return responseData;
        }

        public void setResponseData(JSONObject responseData) {
            this.responseData = responseData;
        }
    }
}
