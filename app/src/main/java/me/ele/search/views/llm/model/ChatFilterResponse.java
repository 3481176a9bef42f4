/*
 * Holds one filter response as plain public fields: a list of ChatFilterItem entries, response
 * metadata, tracking info and a map of tracking parameters.
 */
package me.ele.search.views.llm.model;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.List;
import java.util.Map;

import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.TrackInfoEntity;

public class ChatFilterResponse extends BaseTypedBean {
    public List<ChatFilterItem> chatFilterItems;
    public SearchResponseMeta meta;
    public TrackInfoEntity trackInfo;
    public Map<String, Object> searchTrackParams;
}
