/*
 * Holds the search-mode header items together with their tracking parameters, track info, trace
 * JSON and response meta, as a typed bean.
 */
package me.ele.search.xsearch.widgets.saerchmodeheader;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.List;
import java.util.Map;

import me.ele.search.biz.model.SearchModeHeaderItem;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.TrackInfoEntity;

public class SearchModeHeaderBean extends BaseTypedBean {
    public List<SearchModeHeaderItem> searchModeHeaderItems;
    public Map<String, Object> searchTrackParams;
    public TrackInfoEntity trackInfo;
    public JSONObject trace;
    public SearchResponseMeta meta;

    /**
     * Creates and stores an empty meta on first call when none is set, so callers never get null
     * and later calls return that same instance.
     */
    public SearchResponseMeta getMeta() {
        if (meta == null) {
            meta = new SearchResponseMeta();
        }
        return meta;
    }
}
