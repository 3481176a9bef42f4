/*
 * Carries a named group of category ids that Gson decodes from complex_category_ids, category_name
 * and is_show_all_category, with getters that first defer to the $ipChange hook when it supports
 * their key.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryGroup implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("complex_category_ids")
    protected List<String> ids;
    @SerializedName("category_name")
    protected String name;
    @SerializedName("is_show_all_category")
    protected boolean requestAll;

    public List<String> getIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151355")) {
            return (List) ipChange.ipc$dispatch("151355", new Object[]{this});
        }
        return this.ids;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151364")) {
            return (String) ipChange.ipc$dispatch("151364", new Object[]{this});
        }
        return this.name;
    }

    public boolean isRequestAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151371")) {
            return ((Boolean) ipChange.ipc$dispatch("151371", new Object[]{this})).booleanValue();
        }
        return this.requestAll;
    }
}
