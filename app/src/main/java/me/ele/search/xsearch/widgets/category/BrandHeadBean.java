/*
 * Plain typed bean carrying brand filter entries and style data for a first-level search filter
 * header.
 */
package me.ele.search.xsearch.widgets.category;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import me.ele.search.cell.BrandFilterResult;

/**
 * 一级搜索筛选bean
 */

public class BrandHeadBean extends BaseTypedBean {

    /**
     *  品牌词的集合
     */
    public BrandFilterResult filterItem;

    /**
     * Untyped fastjson object, so its style keys are not checked here.
     */
    public JSONObject styleJOSNObject;
}
