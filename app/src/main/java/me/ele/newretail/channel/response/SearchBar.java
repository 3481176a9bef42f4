/*
 * Gson model of the channel search bar. getSearchShadings supplies the shading words and falls
 * back to the bar's own title and link when there are none.
 */
package me.ele.newretail.channel.response;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.newretail.model.SearchShadingVo;

public class SearchBar {
    private static transient IpChange $ipChange;

    @SerializedName("titleName")
    public String titleName;

    @SerializedName("skipUrl")
    public String skipUrl;

    @SerializedName("cartUrl")
    public String cartUrl;

    @SerializedName("skipType")
    public String skipType;

    @SerializedName("searchShadingList")
    public List<SearchShadingVo> searchShadingList;
    @SerializedName("")
    public int priority;

    @SerializedName("configId")
    public String configId;
    @SerializedName("scheduleId")
    public String scheduleId;

    public List<SearchShadingVo> getSearchShadings() {
        IpChange ipChange$ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$ipChange,
            "13848")) {
            return (List<SearchShadingVo>)ipChange$ipChange.ipc$dispatch("13848", new Object[] { this });
        }
        // 没有底纹词时，用标题和跳转链接兜底
        if (CollectionUtils2.isEmpty(searchShadingList)) {
            return new ArrayList<SearchShadingVo>() {
                {
                    add(new SearchShadingVo(SearchBar.this.titleName, SearchBar.this.skipUrl));
                }
            };
        }

        // A non-empty list is returned as the field itself, so edits to it change this object's
        // data.
        return searchShadingList;
    }
}
