/*
 * Turns one mod entry of the search response into a SearchModeHeaderBean. The framework calls
 * onParse, which runs the base parsing, attaches the result's meta, and then reads the mode list
 * and trace from the entry's info object. getTypeName ties this parser to the search-mode header
 * type name.
 */
package me.ele.search.xsearch.widgets.saerchmodeheader;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;

import me.ele.search.biz.model.SearchModeHeaderItem;
import me.ele.search.xsearch.MutableSearchResult;

/**
 * 解析搜索模式切换头部的 Mod 数据
 */
public class SearchModeHeaderParser extends BaseModParser<SearchModeHeaderBean, MutableSearchResult> {

    public static final String SEARCH_MODE_TYPE_NAME = "nt_header-searchModeSelectHeader";
    public static final String COMBO_FILTER_TYPE_NAME = "ms_eleme-search-weex-v2_combo-filter";

    @Override
    protected SearchModeHeaderBean createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject refer, @NonNull SearchModeHeaderBean bean, MutableSearchResult mutableSearchResult) throws Exception {
        parseHeader(refer, bean, mutableSearchResult);
    }

    /**
     * Protected factory that createBean delegates to, so a subclass can return its own bean.
     */
    protected SearchModeHeaderBean newBean() {
        return new SearchModeHeaderBean();
    }

    @NonNull
    @Override
    public Class<SearchModeHeaderBean> getBeanClass() {
        return SearchModeHeaderBean.class;
    }

    protected void parseHeader(@NonNull JSONObject refer, @NonNull SearchModeHeaderBean bean, MutableSearchResult mutableSearchResult) throws Exception {
        // Base mod parsing runs first. Meta is taken from the whole search result, so the view can
        // compare each mode's value with the result's browse mode.
        super.onParse(refer, bean, mutableSearchResult);
        bean.meta = mutableSearchResult.getMeta();
        JSONObject info = JSONUtils.getJSONObject(refer, "info", null);
        if (info != null) {
            // A failure while converting modeList is only printed. Fields set before the failure
            // stay, and a null item list later makes the widget hide the header.
            try {
                JSONArray searchArray = JSONUtils.getJSONArray(info, "modeList", null);
                if (searchArray != null) {
                    bean.searchModeHeaderItems = searchArray.toJavaList(SearchModeHeaderItem.class);
                }
                bean.trace = JSONUtils.getJSONObject(info, "trace", null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public String getTypeName() {
        return SEARCH_MODE_TYPE_NAME;
    }
}
