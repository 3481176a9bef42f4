/*
 * Turns a search-response module of type nt_header-comprehensiveFilterHeader into a
 * FilterHeaderBean. The framework gets a bean from createBean and passes it to one of three
 * onParse overloads, and each of them casts its arguments and hands off to parseFilterHeader. That
 * method runs the base parsing and reads the filter list and optional style from the module JSON.
 * It then builds a SearchPageState from the keyword and response meta of the enclosing
 * XSearchResult, and copies meta and tab id from that result's extra JSON.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.cell.CategoryFilterCell;
import me.ele.search.cell.SearchPageState;
import me.ele.search.xsearch.XSearchResult;

public class FilterHeaderParser extends BaseModParser {
    public static final String TYPE_NAME = "nt_header-comprehensiveFilterHeader";
    public static final String FILTER_LIST_KEY = "comprehensiveFilterList";

    /**
     * Goes through newBean, so a subclass can supply its own bean by overriding that one method,
     * though it must still be a FilterHeaderBean to pass the casts below.
     */
    @Override
    protected Object createBean() {
        return newBean();
    }

    /**
     * Each overload casts bean to FilterHeaderBean and result to XSearchResult, so other types
     * throw ClassCastException before any parsing.
     */
    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean bean, BaseSearchResult result) throws Exception {
        parseFilterHeader(jsonObject, (FilterHeaderBean) bean, (XSearchResult) result);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean bean, Object result) throws Exception {
        parseFilterHeader(jsonObject, (FilterHeaderBean) bean, (XSearchResult) result);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object bean, Object result) throws Exception {
        parseFilterHeader(jsonObject, (FilterHeaderBean) bean, (XSearchResult) result);
    }

    protected FilterHeaderBean newBean() {
        return new FilterHeaderBean();
    }

    @NonNull
    @Override
    public Class<FilterHeaderBean> getBeanClass() {
        return FilterHeaderBean.class;
    }

    protected void parseFilterHeader(@NonNull JSONObject jsonObject, @NonNull FilterHeaderBean bean, XSearchResult result) throws Exception {

        // Calls the superclass implementation directly; calling this class's onParse instead would
        // re-enter parseFilterHeader and recurse without end.
        super.onParse(jsonObject, bean, result);

        JSONArray brandFilterList = jsonObject.getJSONArray(FILTER_LIST_KEY);
        // Style is copied only when the key exists, so on a fresh bean it stays null.
        if (jsonObject.containsKey("style")) {
            bean.styleJOSNObject = jsonObject.getJSONObject("style");
        }
        // A missing filter list yields an immutable empty list rather than null.
        List<SearchResponse.BrandFilter> brandFilterModels = Collections.emptyList();
        if (brandFilterList != null) {
            brandFilterModels = brandFilterList.toJavaList(SearchResponse.BrandFilter.class);
        }

        // The result and its response meta must be non-null, since both are dereferenced here.
        String query = result.getKeyword();
        JSONObject searchExtra = result.getExtraJson();
        int browseModeSwitch = result.getResponseMeta().getBrowseModeSwitch();
        boolean filterWordSearch = result.getResponseMeta().getFilterWordSearch();

        bean.filterItem = new SearchPageState(new CategoryFilterCell(Collections.emptyList(), brandFilterModels, new ArrayList<>(), query), null, query, filterWordSearch, browseModeSwitch);

        // Without extra JSON the state gets no meta and tabId stays unset.
        if (searchExtra != null) {
            bean.filterItem.setMeta(searchExtra.toJavaObject(SearchResponseMeta.class));
            if (searchExtra.containsKey("tabId")) {
                bean.tabId = searchExtra.getString("tabId");
            }
        }
    }

    @NonNull
    @Override
    public String getTypeName() {
        return TYPE_NAME;
    }


}
