/*
 * Reads a nested object under the getShortNumber key into NumberInfo and exposes its two strings,
 * number and realityNumber, on the outer class. The outer getters call the inner getters, so both
 * layers run their own AndroidInstantRuntime check. They return null rather than throwing when the
 * nested object is absent.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShortNumberInfo {

    private static transient IpChange $ipChange;

    @SerializedName("getShortNumber")
    private NumberInfo numberInfo;

    static {
        ReportUtil.addClassCallTime(1007667471);
    }

    /**
     * Holds the nested object's two fields and keeps its own static hook, separate from the outer
     * class's hook.
     */
    public class NumberInfo {
        private static transient IpChange $ipChange;

        @SerializedName("number")
        private String number;

        @SerializedName("realityNumber")
        private String realityNumber;

        static {
            ReportUtil.addClassCallTime(374722303);
        }

        public String getNumber() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38275")) {
                return (String) change.ipc$dispatch("38275", new Object[]{this});
            }
            return number;
        }

        public String getRealityNumber() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "38283")) {
                return (String) change.ipc$dispatch("38283", new Object[]{this});
            }
            return realityNumber;
        }

    }

    public String getNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38563")) {
            return (String) change.ipc$dispatch("38563", new Object[]{this});
        }
        // A missing getShortNumber object gives null here, unlike the empty-string fallback in
        // AddressAlertInfo. A present object without number also yields null.
        return numberInfo != null ? numberInfo.getNumber() : null;
    }

    public String getRealityNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38575")) {
            return (String) change.ipc$dispatch("38575", new Object[]{this});
        }
        // Uses the same null guard as getNumber, delegating to the inner getter so its dispatch
        // check runs too.
        return numberInfo != null ? numberInfo.getRealityNumber() : null;
    }


}
