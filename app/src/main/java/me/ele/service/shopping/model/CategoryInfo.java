/*
 * Carries one category parsed from JSON: the category ids grouped under one display name and a
 * flag for requesting every category. Each getter first defers to the static $ipChange hook when
 * it supports that getter's key, and otherwise returns the field as stored. The fields are
 * protected, so subclasses can read or set them directly.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CategoryInfo implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("complex_category_ids")
    protected List<String> ids;
    @SerializedName("category_name")
    protected String name;

    /**
     * A primitive boolean, so it stays false when "is_show_all_category" is missing from the JSON.
     */
    @SerializedName("is_show_all_category")
    protected boolean requestAll;

    static {
        ReportUtil.addClassCallTime(-2087887521);
        ReportUtil.addClassCallTime(1028243835);
    }

    public List<String> getIds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60878")) {
            return (List) change.ipc$dispatch("60878", new Object[]{this});
        }
        return ids;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60901")) {
            return (String) change.ipc$dispatch("60901", new Object[]{this});
        }
        return name;
    }

    public boolean isRequestAll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60920")) {
            return (Boolean) change.ipc$dispatch("60920", new Object[]{this});
        }
        return requestAll;
    }
}
