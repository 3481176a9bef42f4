/*
 * Gson model for a food category with a name, an image path and a scheme. The setters store values
 * unchanged, while every getter passes its field through StringUtils.nullToEmpty.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils;

public class SearchFoodCategory {
    private static transient IpChange $ipChange;
    /**
     * Public fields, so code can also write them directly without going through the setters.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("imagePath")
    public String imagePath;
    @SerializedName("scheme")
    public String scheme;

    static {
        ReportUtil.addClassCallTime(-884436955);
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5124")) {
            return (String) change.ipc$dispatch("5124", new Object[]{this});
        }
        // Values stored by setName, including null, are read back through nullToEmpty rather than
        // raw.
        return StringUtils.nullToEmpty(name);
    }

    public String getImagePath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5112")) {
            return (String) change.ipc$dispatch("5112", new Object[]{this});
        }
        return StringUtils.nullToEmpty(imagePath);
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5129")) {
            return (String) change.ipc$dispatch("5129", new Object[]{this});
        }
        // Reads the field through nullToEmpty just as the other two getters do.
        return StringUtils.nullToEmpty(scheme);
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5139")) {
            change.ipc$dispatch("5139", new Object[]{this, name});
            return;
        }
        // Stores the argument as given. Any normalisation happens only when getName reads it back.
        this.name = name;
    }

    public void setImagePath(String imagePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5136")) {
            change.ipc$dispatch("5136", new Object[]{this, imagePath});
            return;
        }
        this.imagePath = imagePath;
    }

    public void setScheme(String scheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5144")) {
            change.ipc$dispatch("5144", new Object[]{this, scheme});
            return;
        }
        // Null is stored unchanged, and getScheme passes it through nullToEmpty on the next read.
        this.scheme = scheme;
    }
}
