/*
 * Plain Gson model pairing a description with an image address string. Each of its two getters
 * defers to the $ipChange handler when AndroidInstantRuntime supports its key, and otherwise
 * returns the field.
 */
package me.ele.application.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageDescription2 {
    private static transient IpChange $ipChange;

    @SerializedName("description")
    private String description;

    /**
     * Kept as one raw String exactly as it appears in the JSON. Nothing here splits or checks it,
     * and it stays null when the key is absent.
     */
    @SerializedName("imageAddrs")
    private String imageAddrs;

    static {
        ReportUtil.addClassCallTime(-1802173746);
    }

    public String getDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43225")) {
            return (String) change.ipc$dispatch("43225", new Object[]{this});
        }
        return description;
    }

    public String getImageAddrs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43236")) {
            return (String) change.ipc$dispatch("43236", new Object[]{this});
        }
        return imageAddrs;
    }
}
