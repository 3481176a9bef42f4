/*
 * Pairs an image link with a jump scheme. Gson fills both from the "imageUrl" and "scheme" keys,
 * and callers can change them through setters. Each accessor first checks the static $ipChange
 * hook and, if the hook supports the accessor's key, forwards the call through ipc$dispatch. In
 * that case a setter returns without writing its field.
 */
package me.ele.order.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 图片和跳转类
 */
public class SchemeImage implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * 图片链接
     */
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * 跳转
     */
    @SerializedName("scheme")
    private String scheme;

    static {
        // Runs once, when the class loads. The second number passed here is also passed by
        // OrderStatusInfo2, OrderModifyInfo, OrderRemark and PeasInfo.
        ReportUtil.addClassCallTime(-1401953254);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Returns null when "imageUrl" was absent from the JSON, and no default link is substituted.
     */
    public String getImageUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38233")) {
            return (String) change.ipc$dispatch("38233", new Object[]{this});
        }
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38247")) {
            change.ipc$dispatch("38247", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    /**
     * Returns null when "scheme" was absent, so callers that follow the jump must handle null
     * first.
     */
    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38240")) {
            return (String) change.ipc$dispatch("38240", new Object[]{this});
        }
        return scheme;
    }

    public void setScheme(String scheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38255")) {
            change.ipc$dispatch("38255", new Object[]{this, scheme});
            return;
        }
        this.scheme = scheme;
    }
}
