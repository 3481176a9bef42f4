/*
 * Holds the data for the search-mode header: its item list, tracking info, trace payload, search
 * tracking parameters and response metadata. Callers set the public fields directly, and getMeta
 * is the only method.
 */
package me.ele.search.xsearch.widgets.saerchmodeheader;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.List;
import java.util.Map;

import me.ele.search.biz.model.SearchModeHeaderItem;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.TrackInfoEntity;

public class SearchModeHeaderData extends BaseTypedBean {
    private static transient IpChange $ipChange;
    public List<SearchModeHeaderItem> searchModeHeaderItems;
    public TrackInfoEntity trackInfo;
    public JSONObject trace;
    public Map<String, Object> searchTrackParams;
    public SearchResponseMeta meta;

    public SearchModeHeaderData() {
    }

    public SearchResponseMeta getMeta() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20404")) {
            return (SearchResponseMeta) change.ipc$dispatch("20404", new Object[]{this});
        } else {
            // Creates an empty meta on the first call, so callers can read or fill it without a
            // null check. Later calls return that same instance.
            if (this.meta == null) {
                this.meta = new SearchResponseMeta();
            }

            return this.meta;
        }
    }
}
