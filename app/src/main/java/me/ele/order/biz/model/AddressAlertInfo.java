/*
 * Holds an address alert that Gson fills from JSON and reduces to simple answers for callers. The
 * nested address pair is read through null-guarded getters that fall back to an empty string. The
 * two integer flags become booleans by comparing with 1, while the boolean modified flag is
 * returned as read.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AddressAlertInfo {

    private static transient IpChange $ipChange;

    @SerializedName("modified")
    private boolean modified;

    @SerializedName("address_info")
    private AddressInfo addressInfo;

    /**
     * Integer flag where only the value 1 counts as displayed, so 0, 2 or a missing key (default
     * 0) all make isDisplay return false.
     */
    @SerializedName("is_display")
    private int display;

    @SerializedName("alert_text")
    private String alertText;

    /**
     * Follows the same rule as the display flag: only 1 makes isSupportModify return true.
     */
    @SerializedName("is_support_modify")
    private int supportModify;

    static {
        ReportUtil.addClassCallTime(-115631781);
    }

    public String getAddress() {
        IpChange change = $ipChange;
        // When the runtime reports support for this key on the static hook, the dispatched result
        // is cast and returned and the local body is skipped. Every getter in these models opens
        // this way.
        if (AndroidInstantRuntime.support(change, "38642")) {
            return (String) change.ipc$dispatch("38642", new Object[]{this});
        }
        // Without an address_info object this gives "" instead of null, but if the object exists
        // and lacks address, its null field is returned as is.
        return addressInfo != null ? addressInfo.address : "";
    }

    public String getAddressDetail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38650")) {
            return (String) change.ipc$dispatch("38650", new Object[]{this});
        }
        return addressInfo != null ? addressInfo.addressDetail : "";
    }

    public boolean isDisplay() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38686")) {
            return (Boolean) change.ipc$dispatch("38686", new Object[]{this});
        }
        return display == 1;
    }

    public String getAlertText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38662")) {
            return (String) change.ipc$dispatch("38662", new Object[]{this});
        }
        return alertText;
    }

    public boolean isSupportModify() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38695")) {
            return (Boolean) change.ipc$dispatch("38695", new Object[]{this});
        }
        return supportModify == 1;
    }

    public boolean isModified() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38675")) {
            return (Boolean) change.ipc$dispatch("38675", new Object[]{this});
        }
        return true == modified;
    }


    /**
     * Nested type for the address_info object, read only through the outer getters, which access
     * its fields directly.
     */
    static class AddressInfo {

        @SerializedName("address")
        protected String address;

        @SerializedName("address_detail")
        protected String addressDetail;

        static {
            ReportUtil.addClassCallTime(1717152985);
        }
    }
}
