/*
 * A response holding one vendor_config string, filled by Gson and returned as is. It stays null if
 * the key is missing.
 */
package me.ele.havana.biz.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VendorConfig {
    static {
        ReportUtil.addClassCallTime(671012749);
    }

    @SerializedName("vendor_config")
    private String vendorConfig;

    public String getVendorConfig() {
        return vendorConfig;
    }
}
