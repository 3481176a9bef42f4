/*
 * Holds one image hash read by Gson from the key "image_hash".
 */
package me.ele.cartv2.ui.food;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageInfo {
    private static transient IpChange $ipChange;

    /**
     * Protected and without a setter, so only Gson or a subclass sets it.
     */
    @SerializedName(value = "image_hash")
    protected String imageHash;

    static {
        ReportUtil.addClassCallTime(-1238432193);
    }

    public String getImageHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12310")) {
            return (String) change.ipc$dispatch("12310", new Object[]{this});
        }
        return imageHash;
    }
}
