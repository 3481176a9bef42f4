/*
 * Builds the sort/filter bar cell of search results as a CategoryCellBean. The framework gets an
 * empty bean from createBean and fills it through one of four onParse overloads, all of which
 * forward to fillBean. fillBean runs the base parse, and only when the cell JSON has an "info"
 * object does it build a fresh SearchPageState from the XSearchResult's query and filter flag. It
 * then sets that state's query to info's tabId and attaches the result's sort filter and search
 * params. buildDefaultJson yields a minimal JSON that names this cell type.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.search.cell.CategoryFilterCell;
import me.ele.search.cell.SearchPageState;
import me.ele.search.xsearch.XSearchResult;
import me.ele.search.xsearch.widgets.category.CategoryCellBean;

public class SortFilterCellParser extends BaseCellParser {
    private static transient IpChange $ipChange;
    /**
     * Returned by getTypeName and written by buildDefaultJson, so both carry the same type key.
     */
    public static final String TYPE_NAME = "nt_sort-filter-cell";
    public static final String PAGE_INFO_KEY = "pageInfo";
    public static final String SORT_FILTER_KEY = "sortFilter";

    static {
        ReportUtil.addClassCallTime(1868326125);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject dataJsonObject, @NonNull BaseTypedBean bean, BaseSearchResult baseSearchResult) throws Exception {
        fillBean(dataJsonObject, (CategoryCellBean) bean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseCellBean bean, BaseSearchResult baseSearchResult) throws Exception {
        fillBean(jsonObject, (CategoryCellBean) bean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject dataJsonObject, @NonNull TypedBean bean, Object o) throws Exception {
        fillBean(dataJsonObject, (CategoryCellBean) bean, (BaseSearchResult) o);
    }

    @Override
    protected void onParse(@NonNull JSONObject dataJsonObject, @NonNull Object bean, Object o) throws Exception {
        fillBean(dataJsonObject, (CategoryCellBean) bean, (BaseSearchResult) o);
    }

    protected CategoryCellBean newBean() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29475")) {
            return (CategoryCellBean) change.ipc$dispatch("29475", new Object[]{this});
        }
        return new CategoryCellBean();
    }


    /**
     * Returns a JSON whose only key is tItemType set to TYPE_NAME, i.e.
     * {"tItemType":"nt_sort-filter-cell"}. Since it has no "info", fillBean leaves filterItem and
     * sortFilter unset for it. Being static, the forwarded call passes an empty argument array.
     */
    public static JSONObject buildDefaultJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29485")) {
            return (JSONObject) change.ipc$dispatch("29485", new Object[0]);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tItemType", TYPE_NAME);
        return jsonObject;
    }

    @NonNull
    @Override
    public Class<CategoryCellBean> getBeanClass() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29499")) {
            return (Class) change.ipc$dispatch("29499", new Object[]{this});
        }
        return CategoryCellBean.class;
    }

    protected void fillBean(@NonNull JSONObject dataJsonObject, @NonNull CategoryCellBean categoryCell, BaseSearchResult baseSearchResult) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29513")) {
            change.ipc$dispatch("29513", new Object[]{this, dataJsonObject, categoryCell, baseSearchResult});
            return;
        }
        // The explicit super call runs the base class's onParse for common fields, not this
        // class's overloads, which would call fillBean again.
        super.onParse(dataJsonObject, categoryCell, baseSearchResult);
        JSONObject info = (JSONObject) dataJsonObject.get("info");
        // Without an "info" object the bean keeps only what the base parse set.
        if (info != null) {
            new Gson();
            // From here on, the result is used as an XSearchResult. The filter flag, query word,
            // sort filter and search params all come from it.
            XSearchResult searchResult = (XSearchResult) baseSearchResult;
            boolean isFilter = searchResult.getSearchParams().getFilterWordSearch();
            String queryWord = searchResult.getQueryString();
            // A new SearchPageState replaces any earlier filterItem on each parse. It is built
            // from a CategoryFilterCell holding an empty list and the query word, plus null, the
            // query word, the filter flag and 0.
            categoryCell.filterItem = new SearchPageState(new CategoryFilterCell(null, new ArrayList<>(), queryWord), null, queryWord, isFilter, 0);
            // setQuery receives the info's tabId string, or null when info has no "tabId" key.
            categoryCell.filterItem.setQuery(info.getString("tabId"));
            categoryCell.sortFilter = searchResult.getSortFilter();
            categoryCell.filterItem.setMeta(searchResult.getSearchParams());
        }
    }

    @NonNull
    @Override
    public String getTypeName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29503")) {
            return (String) change.ipc$dispatch("29503", new Object[]{this});
        }
        return TYPE_NAME;
    }
}
