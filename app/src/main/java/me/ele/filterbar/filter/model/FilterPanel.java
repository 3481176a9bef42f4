/*
 * Holds a serializable filter panel model: a sort toolbar style under the JSON key sortList and
 * folded filter data under filterList, mapped the same way for fastjson and Gson. Each accessor
 * first offers its call to the static $ipChange hook and uses the field only when that hook
 * declines.
 */
package me.ele.filterbar.filter.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterPanel implements Serializable {
    
    /**
     * Shared by all instances; static fields are not part of Java serialization, so it is never
     * written out with a panel.
     */
    private static transient IpChange $ipChange;

    @JSONField(name = "sortList")
    @SerializedName("sortList")
    private ToolbarStyle exposedSortFilters;

    @JSONField(name = "filterList")
    @SerializedName("filterList")
    private FilterModels.FilterData foldedFilters;

    @Nullable
    public ToolbarStyle getExposedSortFilters() {
        IpChange ipChange = $ipChange;
        // When the hook supports this key, its dispatch result is returned in place of the field,
        // with this as the only argument.
        if (AndroidInstantRuntime.support(ipChange, "65175")) {
            return (ToolbarStyle) ipChange.ipc$dispatch("65175", new Object[]{this});
        }
        return this.exposedSortFilters;
    }

    @Nullable
    public FilterModels.FilterData getFoldedFilters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65182")) {
            return (FilterModels.FilterData) ipChange.ipc$dispatch("65182", new Object[]{this});
        }
        return this.foldedFilters;
    }

    public void setExposedSortFilters(ToolbarStyle exposedSortFilters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65190")) {
            ipChange.ipc$dispatch("65190", new Object[]{this, exposedSortFilters});
            // Returning here skips the field write, so a dispatched setter leaves
            // exposedSortFilters unchanged.
            return;
        }
        this.exposedSortFilters = exposedSortFilters;
    }

    public void setFoldedFilters(FilterModels.FilterData foldedFilters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65196")) {
            ipChange.ipc$dispatch("65196", new Object[]{this, foldedFilters});
            return;
        }
        this.foldedFilters = foldedFilters;
    }
}
