/*
 * Turns a search result item of the local filter header type into a CategoryCellBean. All three
 * onParse overloads cast and forward to parseInto. parseInto builds fresh page state from the
 * result's response meta and trace, chooses a sort filter config, and copies the tab id.
 * createFilterHeaderJson builds a minimal item whose tItemType equals the type name this parser
 * reports.
 */
package me.ele.search.xsearch.widgets.category;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.ArrayList;

import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.search.SearchGlobal;
import me.ele.search.cell.CategoryFilterCell;
import me.ele.search.cell.SearchPageState;
import me.ele.search.xsearch.XSearchResult;

public class LocalFilterHeaderParser extends BaseModParser {

    public static final String QUICK_FILTER_HEADER_TYPE = "nt_header-quickFilterHeader";

    public static final String LOCAL_FILTER_HEADER_TYPE = "nt_local_header-FilterHeader";

    public static final String SORT_FILTER_KEY = "sortFilter";

    public static final String SORT_FILTER_DATA_KEY = "sortFilterData";

    public static final String PAGE_INFO_KEY = "pageInfo";

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject eachData, @NonNull BaseTypedBean bean, BaseSearchResult searchResult) throws Exception {
        parseInto(eachData, (CategoryCellBean) bean, (XSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject eachData, @NonNull TypedBean typedBean, Object searchResult) throws Exception {
        parseInto(eachData, (CategoryCellBean) typedBean, (XSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject eachData, @NonNull Object o, Object searchResult) throws Exception {
        parseInto(eachData, (CategoryCellBean) o, (XSearchResult) searchResult);
    }

    /**
     * Subclasses can override this to supply a CategoryCellBean subtype, since createBean
     * delegates here.
     */
    protected CategoryCellBean newBean() {
        return new CategoryCellBean();
    }

    protected void parseInto(@NonNull JSONObject eachData, @NonNull CategoryCellBean bean, XSearchResult searchResult)
            throws Exception {
        super.onParse(eachData, bean, searchResult);
        int browseMode = searchResult.getResponseMeta().getBrowseModeSwitch();
        boolean searchSwitch = searchResult.getResponseMeta().getFilterWordSearch();
        String trace = searchResult.getTrace();
        // Each bean starts with an empty category filter cell tied to this result's trace. Its
        // meta is attached only after the sort filter is chosen.
        bean.filterItem = new SearchPageState(new CategoryFilterCell(null, new ArrayList<>(), trace), null, trace, searchSwitch, browseMode);

        // The sort filter is considered only when the item has the sortFilter key. Otherwise
        // sortFilter stays null and isShowFilterBar returns false.
        if (eachData.containsKey(SORT_FILTER_KEY)) {
            // sort filters already held by the search result win over the ones in this item
            if (searchResult.getSortFilters() != null) {
                bean.sortFilter = searchResult.getSortFilters();
            } else if (eachData.containsKey(LocalFilterHeaderParser.SORT_FILTER_DATA_KEY)) {
                SearchGlobal conf = SearchGlobal.getInstance(searchResult.getPageConfig().getGlobalKey());
                // Item-level sort data is used only when the search bar is shown, and only if it
                // has at least one inside sort filter. An empty list leaves sortFilter null.
                if (conf.isShowSearchBar()) {
                    FilterConfig ret = eachData.getJSONObject(LocalFilterHeaderParser.SORT_FILTER_DATA_KEY)
                            .toJavaObject(FilterConfig.class);
                    if (ret.getInsideSortFilters().size() > 0) {
                        bean.sortFilter = ret;
                    }
                }
            }
        }
        bean.filterItem.setMeta(searchResult.getResponseMeta());

        // A null or empty tab id leaves tabId at its previous value, null for a new bean.
        if (!TextUtils.isEmpty(searchResult.getResponseMeta().getTabId())) {
            bean.tabId = searchResult.getResponseMeta().getTabId();
        }

    }

    public static JSONObject createFilterHeaderJson() {
        JSONObject data = new JSONObject();
        data.put("tItemType", LOCAL_FILTER_HEADER_TYPE);
        return data;
    }

    @Override
    @NonNull
    public Class<CategoryCellBean> getBeanClass() {
        return CategoryCellBean.class;
    }

    @Override
    @NonNull
    public String getTypeName() {
        return LOCAL_FILTER_HEADER_TYPE;
    }
}
