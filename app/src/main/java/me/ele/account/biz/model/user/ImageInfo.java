/*
 * Gson model for one image: a hash, a scheme and boxed Long height and width. Because the
 * dimensions are boxed, absent keys leave null rather than 0. Each accessor tries the shared
 * static $ipChange hook first under its own string id and touches the field only when the hook
 * does not support that id.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageInfo {
    private static transient IpChange $ipChange;

    @SerializedName("hash")
    private String hash;
    /**
     * height and width are set independently, with no aspect-ratio or positivity check; a width of
     * 200 with a null height is kept as is.
     */
    @SerializedName("height")
    private Long height;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("width")
    private Long width;

    static {
        ReportUtil.addClassCallTime(-1160266205);
    }

    public String getHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25127")) {
            return (String) ipChange.ipc$dispatch("25127", new Object[]{this});
        }
        return hash;
    }

    public void setHash(String hash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25202")) {
            ipChange.ipc$dispatch("25202", new Object[]{this, hash});
        } else {
            this.hash = hash;
        }
    }

    public Long getHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25143")) {
            // The cast is to Long with no unboxing, so null passes through; a caller that unboxes
            // into a long throws on null.
            return (Long) ipChange.ipc$dispatch("25143", new Object[]{this});
        }
        return height;
    }

    public void setHeight(Long height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25225")) {
            ipChange.ipc$dispatch("25225", new Object[]{this, height});
        } else {
            this.height = height;
        }
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25160")) {
            return (String) ipChange.ipc$dispatch("25160", new Object[]{this});
        }
        return scheme;
    }

    public void setScheme(String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25244")) {
            ipChange.ipc$dispatch("25244", new Object[]{this, scheme});
        } else {
            // The scheme string is stored without parsing or validation.
            this.scheme = scheme;
        }
    }

    public Long getWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25188")) {
            return (Long) ipChange.ipc$dispatch("25188", new Object[]{this});
        }
        return width;
    }

    public void setWidth(Long width) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25276")) {
            ipChange.ipc$dispatch("25276", new Object[]{this, width});
        } else {
            // No range check is made, so zero or negative widths are stored unchanged.
            this.width = width;
        }
    }

}
