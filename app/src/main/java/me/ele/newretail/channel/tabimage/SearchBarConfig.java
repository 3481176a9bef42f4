/*
 * Gson-mapped search bar settings holding the title, jump targets, ids and a list of shading
 * entries. On its local path, getSearchShadingList never hands callers an empty result: when
 * CollectionUtils2 reports the configured list empty, it builds a one-entry list from titleName
 * and skipUrl.
 */
package me.ele.newretail.channel.tabimage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.newretail.model.SearchShadingVo;

public class SearchBarConfig {
    private static transient IpChange $ipChange;
    @SerializedName("titleName")
    public String titleName;//搜索框标题
    @SerializedName("skipUrl")
    public String skipUrl; //跳转链接
    @SerializedName("skipType")
    public String skipType;//跳转类型
    @SerializedName("cartUrl")
    public String cartUrl; //购物车跳转
    @SerializedName("is24h")
    public int is24h;
    @SerializedName("configId")
    public String configId;
    @SerializedName("scheduleId")
    public String scheduleId;
    @SerializedName("searchShadingList")
    public List<SearchShadingVo> searchShadingList;  //搜索框底纹列表

    static {
        ReportUtil.addClassCallTime(-134055372);
    }

    public List<SearchShadingVo> getSearchShadingList() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15202");
        // When the runtime supports key "15202", the list comes from ipc$dispatch and the fallback
        // logic below is skipped.
        if (AndroidInstantRuntime$support) {
            return (List) ipChange$.ipc$dispatch("15202", new Object[]{this});
        }

        // no configured list: fall back to a single entry built from the title and skip url
        if (CollectionUtils2.isEmpty(searchShadingList)) {
            // A fresh anonymous ArrayList is built on every call, its initializer adding the
            // single entry, so mutating it leaves searchShadingList untouched.
            return new ArrayList<SearchShadingVo>() {
                static {
                    ReportUtil.addClassCallTime(21807553);
                }

                {
                    add(new SearchShadingVo(titleName, skipUrl));
                }
            };
        }
        // The field itself is returned, so caller changes alter this config's list.
        return searchShadingList;
    }
}
