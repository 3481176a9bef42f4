/*
 * Holds one parsed filter-bar payload: an exposed sort option and a folded filter set, each mapped
 * to the same JSON key for fastjson and Gson. Every accessor first asks AndroidInstantRuntime
 * whether its id is supported by the shared $ipChange; if so, the call goes through ipc$dispatch
 * instead.
 */
package me.ele.filterbar.filter.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FilterGroup implements Serializable {
    /**
     * Static, so one hook object serves all instances; transient, so it is not serialized.
     */
    private static transient IpChange $ipChange;

    /**
     * The JSON key differs from the field name, so renaming the field is safe but changing the key
     * breaks parsing.
     */
    @JSONField(name = "sortList")
    @SerializedName("sortList")
    private OrderOption exposedSortFilters;    // 暴露的排序

    @JSONField(name = "filterList")
    @SerializedName("filterList")
    private FilterModels.FilterData foldedFilters; // 折叠的筛选

    static {
        ReportUtil.addClassCallTime(-1213464004);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Null when the payload lacked "sortList" or nothing set it.
     */
    @Nullable
    public OrderOption getExposedSortFilters() {
        IpChange change = $ipChange;
        // The dispatched result replaces the field read completely.
        if (AndroidInstantRuntime.support(change, "51913")) {
            return (OrderOption) change.ipc$dispatch("51913", new Object[]{this});
        }
        return exposedSortFilters;
    }

    @Nullable
    public FilterModels.FilterData getFoldedFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51931")) {
            return (FilterModels.FilterData) change.ipc$dispatch("51931", new Object[]{this});
        }
        return foldedFilters;
    }

    public void setExposedSortFilters(OrderOption exposedSortFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51937")) {
            // Returning here means the field itself is never written on this path.
            change.ipc$dispatch("51937", new Object[]{this, exposedSortFilters});
            return;
        }
        this.exposedSortFilters = exposedSortFilters;
    }

    public void setFoldedFilters(FilterModels.FilterData foldedFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51945")) {
            change.ipc$dispatch("51945", new Object[]{this, foldedFilters});
            return;
        }
        this.foldedFilters = foldedFilters;
    }
}
