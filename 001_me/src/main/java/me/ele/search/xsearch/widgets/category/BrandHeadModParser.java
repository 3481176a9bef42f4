/*
 * Turns the comprehensive filter header module JSON into a BrandHeadBean. All three onParse
 * overloads funnel into parseFilterFields. That method runs the base parsing first, then reads the
 * optional style object and the filter list. It builds a BrandFilterResult from the list, the
 * result's keyword and its browse mode switch, and attaches meta converted from the result's data
 * when there is any. The result argument is cast to MutableSearchResult and the bean to
 * BrandHeadBean, so any other type fails with ClassCastException.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.Collections;
import java.util.List;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.cell.BrandFilterList;
import me.ele.search.cell.BrandFilterResult;
import me.ele.search.xsearch.MutableSearchResult;

/**
 * 一级搜索解析
 */

public class BrandHeadModParser extends BaseModParser {

    /**
     * Returned by getTypeName; the widget reports the same string as its track name.
     */
    public static final String TYPE_NAME = "nt_header-comprehensiveFilterHeader";
    /**
     * JSON key of the array whose elements are mapped to SearchResponse.BrandFilter.
     */
    public static final String FILTER_LIST_KEY = "comprehensiveFilterList";

    @Override
    protected Object createBean() {
        return createFilterBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean typedBean, BaseSearchResult result) throws Exception {
        parseFilterFields(jsonObject, (BrandHeadBean)typedBean, (MutableSearchResult) result);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean typedBean, Object result) throws Exception {
        parseFilterFields(jsonObject, (BrandHeadBean)typedBean, (MutableSearchResult)result);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object typedBean, Object result) throws Exception {
        parseFilterFields(jsonObject, (BrandHeadBean)typedBean, (MutableSearchResult)result);
    }

    /**
     * Overridable factory behind createBean, so a subclass can supply its own BrandHeadBean.
     */
    protected BrandHeadBean createFilterBean() {
        return new BrandHeadBean();
    }

    @Override
    @NonNull
    public Class<BrandHeadBean> getBeanClass() {
        return BrandHeadBean.class;
    }

    protected void parseFilterFields(@NonNull JSONObject object, @NonNull BrandHeadBean bean, MutableSearchResult dataSource) throws Exception {
        // Base parsing runs first so the bean's common fields are filled before the filter fields
        // are added.
        super.onParse(object, bean, dataSource);

        JSONArray array = object.getJSONArray(FILTER_LIST_KEY);

        if (object.containsKey("style")) {
            bean.styleJOSNObject = object.getJSONObject("style");
        }

        // A missing array becomes an empty list, so BrandFilterList always receives a list and
        // never null.
        List javaList = array == null ? Collections.EMPTY_LIST : array.toJavaList(SearchResponse.BrandFilter.class);
        String keyword = dataSource.getKeyword();
        JSONObject jsonObject = dataSource.getData();
        // getMeta() is dereferenced without a check, so the result must already carry meta when
        // this parser runs.
        int browseType = dataSource.getMeta().getBrowseModeSwitch();
        bean.filterItem = new BrandFilterResult(new BrandFilterList(javaList),keyword,browseType);
        // Meta is attached only when the result holds a data object; otherwise filterItem keeps no
        // meta.
        if (jsonObject != null) {
            SearchResponseMeta meta = jsonObject.toJavaObject(SearchResponseMeta.class);
            bean.filterItem.setMeta(meta);
        }
    }

    @Override
    @NonNull
    public String getTypeName() {
        return TYPE_NAME;
    }
}
