/*
 * Public-field typed bean carrying a second-level filter page's data: its tab items, tracking
 * trace and parameters, and response metadata, with no logic of its own.
 */
package me.ele.search.xsearch.widgets.category;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.List;
import java.util.Map;

import me.ele.search.biz.model.FilterTabItem;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.TrackInfoEntity;

/**
 * 二级筛选页Bean
 */

public class FilterPageBean extends BaseTypedBean {

    public List<FilterTabItem> filterTabItems;

    public JSONObject trace;

    /**
     * Values are plain Objects, so readers must cast them.
     */
    public Map<String, Object> searchTrackParams;

    public SearchResponseMeta meta;

    public TrackInfoEntity trackInfo;
}
