/*
 * Holds a filter-bar payload with two parts, the sort entries shown inline and the filters kept
 * folded, filled from the JSON keys sortList and filterList by both Gson and fastjson. Each
 * accessor first asks the runtime whether its call should be dispatched through the shared change
 * object; otherwise it reads or writes the field directly.
 */
package me.ele.filterbar.filter.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 控制行内筛选的关键词显示/收起信息<br>
 */
public class MethodPromotionGroupSwitchData implements Serializable {

    /**
     * Static, so one value is shared by every instance, and Java serialization never writes it.
     */
    private static transient IpChange $ipChange;

    /**
     * 行内的排序筛选
     */
    @SerializedName(value = "sortList")
    @JSONField(name = "sortList")
    private PromotionGroupData exposedSortFilters;

    /**
     * 收起的筛选数据
     */
    @SerializedName(value = "filterList")
    @JSONField(name = "filterList")
    private FilterModels.FilterData foldedFilters;

    @Nullable
    public PromotionGroupData getExposedSortFilters() {
        IpChange change = $ipChange;
        // When the runtime reports support, the dispatched result, cast to the field type,
        // replaces the field read.
        if (AndroidInstantRuntime.support(change, "51519")) {
            return (PromotionGroupData) change.ipc$dispatch("51519", new Object[]{this});
        }
        // Null when the payload had no sortList key or the value was never set.
        return exposedSortFilters;
    }

    @Nullable
    public FilterModels.FilterData getFoldedFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51525")) {
            return (FilterModels.FilterData) change.ipc$dispatch("51525", new Object[]{this});
        }
        return foldedFilters;
    }

    public void setExposedSortFilters(PromotionGroupData exposedSortFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51534")) {
            change.ipc$dispatch("51534", new Object[]{this, exposedSortFilters});
            // Returning here skips the field write, so on this path the dispatched call alone
            // decides whether anything is stored.
            return;
        }
        this.exposedSortFilters = exposedSortFilters;
    }

    public void setFoldedFilters(FilterModels.FilterData foldedFilters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51542")) {
            change.ipc$dispatch("51542", new Object[]{this, foldedFilters});
            return;
        }
        this.foldedFilters = foldedFilters;
    }
}
