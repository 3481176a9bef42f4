/*
 * Holds one navigation entry parsed by Gson: title, skip link and type, cart link, ids and a list
 * of search shading entries. When the stored list is empty, getSearchShadingList falls back to a
 * single entry built from the title and skip URL.
 */
package me.ele.newretail.channel.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.newretail.callback.SearchShadingVo;

public class NavigationConfig {
    private static transient IpChange $ipChange;

    @SerializedName("titleName")
    public String titleName;

    @SerializedName("skipUrl")
    public String skipUrl;

    @SerializedName("skipType")
    public String skipType;

    @SerializedName("cartUrl")
    public String cartUrl;

    @SerializedName("")
    public int rank;

    @SerializedName("configId")
    public String configId;

    @SerializedName("scheduleId")
    public String scheduleId;

    @SerializedName("searchShadingList")
    public List<SearchShadingVo> searchShadingList;

    public List<SearchShadingVo> getSearchShadingList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9457")) return (List<SearchShadingVo>) change.ipc$dispatch("9457", new Object[]{this});
        // The fallback is a new list on each call, so adding to it does not change
        // searchShadingList. A non-empty field is returned as the same list object.
        return CollectionUtils2.isEmpty(searchShadingList) ? new ArrayList<SearchShadingVo>() {{
            add(new SearchShadingVo(titleName, skipUrl));
        }} : searchShadingList;
    }
}
