/*
 * Turns a header module's JSON fields into a BrandHeadBean by converting its filter array into
 * BrandFilter objects and wrapping them with the search keyword, browse mode and optional response
 * meta. Each onParse overload casts its arguments and hands off to parseFilters. parseFilters runs
 * the base parser first and then sets the bean's style and filterItem.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.Collections;
import java.util.List;

import me.ele.search.cell.BrandFilterList;
import me.ele.search.cell.SearchResultWrapper;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.xsearch.XSearchResult;

/**
 * 分类标题解析类
 */

public class BrandHeadParser extends BaseModParser {

    /**
     * When AndroidInstantRuntime.support reports true for a method's id, that method returns
     * whatever this dispatcher yields and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final String TYPE_NAME = "nt_header-comprehensiveFilterHeader";
    /**
     * This key holds the filter array in fields; when it is absent, the result is an empty filter
     * list rather than an error.
     */
    public static final String FILTER_LIST_KEY = "comprehensiveFilterList";

    @Override
    @NonNull
    public String getTypeName() {
        if (AndroidInstantRuntime.support($ipChange, "19943")) {
            return (String) $ipChange.ipc$dispatch("19943", new Object[]{this});
        }
        return TYPE_NAME;
    }

    @Override
    @NonNull
    public Class<BrandHeadBean> getBeanClass() {
        if (AndroidInstantRuntime.support($ipChange, "19940")) {
            return (Class<BrandHeadBean>) $ipChange.ipc$dispatch("19940", new Object[]{this});
        }
        return BrandHeadBean.class;
    }

    /**
     * Every overload needs bean to be a BrandHeadBean and result to be a non-null XSearchResult:
     * other types throw ClassCastException, and a null result fails in parseFilters at getKeyword.
     */
    @Override
    protected void onParse(@NonNull JSONObject fields, @NonNull Object bean, Object result) throws Exception {
        parseFilters(fields, (BrandHeadBean) bean, (XSearchResult) result);
    }

    @Override
    protected void onParse(@NonNull JSONObject fields, @NonNull TypedBean bean, Object result) throws Exception {
        parseFilters(fields, (BrandHeadBean) bean, (XSearchResult) result);
    }

    @Override
    protected void onParse(@NonNull JSONObject fields, @NonNull BaseTypedBean bean, BaseSearchResult result) throws Exception {
        parseFilters(fields, (BrandHeadBean) bean, (XSearchResult) result);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    /**
     * createBean goes through this method, so a subclass can override it to supply its own
     * BrandHeadBean.
     */
    protected BrandHeadBean newBean() {
        if (AndroidInstantRuntime.support($ipChange, "19936")) {
            return (BrandHeadBean) $ipChange.ipc$dispatch("19936", new Object[]{this});
        }
        return new BrandHeadBean();
    }

    protected void parseFilters(@NonNull JSONObject fields, @NonNull BrandHeadBean bean, XSearchResult result) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "19946")) {
            $ipChange.ipc$dispatch("19946", new Object[]{this, fields, bean, result});
            return;
        }
        // The base parser fills its own fields before the filter-specific fields below are set.
        super.onParse(fields, bean, result);
        final JSONArray jsonArray = fields.getJSONArray(FILTER_LIST_KEY);
        // If there is no style key, styleJOSNObject is left untouched.
        if (fields.containsKey("style")) {
            bean.styleJOSNObject = fields.getJSONObject("style");
        }
        List<SearchResponse.BrandFilter> filters;
        // An empty list stands in for a missing array, so BrandFilterList never receives null.
        if (jsonArray == null) {
            filters = Collections.emptyList();
        } else {
            filters = jsonArray.toJavaList(SearchResponse.BrandFilter.class);
        }
        String brandText = result.getKeyword();
        final JSONObject extJo = result.getMetaJson();
        // getResultInfo() must not return null here.
        final int mode = result.getResultInfo().getBrowseModeSwitch();
        bean.filterItem = new SearchResultWrapper(new BrandFilterList(filters), brandText, mode);
        // The meta is attached only when the result carries meta JSON; otherwise this call sets no
        // meta.
        if (extJo != null) {
            final SearchResponseMeta meta = extJo.toJavaObject(SearchResponseMeta.class);
            bean.filterItem.setMeta(meta);
        }
    }
}
