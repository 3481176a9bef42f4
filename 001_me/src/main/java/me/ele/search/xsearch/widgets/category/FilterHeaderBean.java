/*
 * Carries the parsed filter header state, its raw style JSON and its tab id, all filled in by
 * FilterHeaderParser.
 */
package me.ele.search.xsearch.widgets.category;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import me.ele.search.cell.SearchPageState;

public class FilterHeaderBean extends BaseTypedBean {
    public SearchPageState filterItem;
    public JSONObject styleJOSNObject;

    public String tabId;
}
