/*
 * A write-only body holding a phone number and an SDK version string. It is filled by setters and
 * serialized by Gson as phone and sdk_version, and neither field has a getter.
 */
package me.ele.havana.biz.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SdkPhoneInfo {
    static {
        ReportUtil.addClassCallTime(2099527870);
    }

    @SerializedName("phone")
    private String phone;

    @SerializedName("sdk_version")
    private String sdkVersion;

    public void setSdkVersion(String version) {
        this.sdkVersion = version;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
