/*
 * Wraps the "data" array of a response as a list of SearchEntrance blocks. getSearchEntrances
 * returns a new empty ArrayList whenever the array is absent, so callers can loop without a null
 * check. That empty list is not stored back, so adding to it has no effect on the wrapper.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchEntranceWrapper {

    // When set by the hotfix runtime, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;
    @SerializedName("data")
    public List<SearchEntrance> searchEntrances;

    static {
        ReportUtil.addClassCallTime(-510628940);
    }

    public List<SearchEntrance> getSearchEntrances() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.searchEntrances == null ? new ArrayList() : this.searchEntrances;
        }
        return (List) ipChange.ipc$dispatch("getSearchEntrances.()Ljava/util/List;", new Object[]{this});
    }
}
