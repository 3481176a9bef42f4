/*
 * Holds a trigger payload bound from JSON by fastjson: the "data" key fills a nested Kernel, which
 * carries "respondAbility" and "responseData". The outer getters read through the kernel, so
 * callers need not check it for null. Every accessor first checks the static $ipChange hook and,
 * when it is set, passes the call to it instead of touching the fields.
 */
package me.ele.warlock.walle.entity;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.data.ResponseData;

@Keep
public class GlobalTrigger {
    public static volatile transient IpChange $ipChange;
    /**
     * The JSON key is "data", not the field's own name, so payloads must nest the kernel under
     * "data".
     */
    @JSONField(name = "data")
    private Kernel mKernel;

    static {
        // Runs once, when the class is initialized, and registers this fixed id with ReportUtil.
        ReportUtil.addClassCallTime(942412769);
    }

    /**
     * Inner record for the "data" object; its two fields map to JSON keys of the same names.
     */
    public static class Kernel {
        public static volatile transient IpChange $ipChange;
        @JSONField(name = "respondAbility")
        private String respondAbility;
        @JSONField(name = "responseData")
        private ResponseData responseData;

        static {
            ReportUtil.addClassCallTime(2008124032);
        }

        public String getRespondAbility() {
            IpChange ipChange = $ipChange;
            // The instanceof test is false for null, so with no hook installed the field is
            // returned directly.
            return !(ipChange instanceof IpChange) ? this.respondAbility : (String) ipChange.ipc$dispatch("24a6540e", new Object[]{this});
        }

        public void setRespondAbility(String respondAbility) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                // Returning here keeps the field unassigned whenever the hook handles the call.
                ipChange.ipc$dispatch("80f04f28", new Object[]{this, respondAbility});
                return;
            }
            this.respondAbility = respondAbility;
        }

        public ResponseData getResponseData() {
            IpChange ipChange = $ipChange;
            return !(ipChange instanceof IpChange) ? this.responseData : (ResponseData) ipChange.ipc$dispatch("158887c1", new Object[]{this});
        }

        public void setResponseData(ResponseData responseData) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("7e441687", new Object[]{this, responseData});
                return;
            }
            this.responseData = responseData;
        }
    }

    public Kernel getKernel() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? this.mKernel : (Kernel) ipChange.ipc$dispatch("99b8098b", new Object[]{this});
    }

    public void setKernel(Kernel kernel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cb7ff735", new Object[]{this, kernel});
            return;
        }
        this.mKernel = kernel;
    }

    /**
     * Falls back to "" when no kernel was bound; a payload without "data" yields "" here.
     */
    public String getRespondAbility() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("24a6540e", new Object[]{this});
        } else if (this.mKernel != null) {
            return this.mKernel.getRespondAbility();
        } else {
            return "";
        }
    }

    /**
     * Unlike getRespondAbility, this falls back to null when the kernel is missing, so callers
     * must null-check the result.
     */
    public ResponseData getResponseData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ResponseData) ipChange.ipc$dispatch("158887c1", new Object[]{this});
        } else if (this.mKernel != null) {
            return this.mKernel.getResponseData();
        } else {
            return null;
        }
    }
}
