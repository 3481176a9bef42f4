/*
 * Turns a filter module's JSON into a CompoundFilterBean for the search framework. Each of the
 * three onParse overloads casts its arguments and hands them to parseFilters. That method converts
 * the whole JSON object into SearchFilters and copies the keyword and page type from the result
 * into the bean. getTypeName decides which modules come to this parser.
 */
package me.ele.search.xsearch.widgets.refactor.compoundFilter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.xsearch.XSearchResult;

public class CompoundFilterParser extends BaseModParser {
    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull BaseTypedBean bean, BaseSearchResult result) throws Exception {
        // The casts throw ClassCastException if the framework passes any other bean or result
        // type.
        parseFilters(json, (CompoundFilterBean) bean, (XSearchResult) result);
    }

    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull TypedBean bean, Object top) throws Exception {
       parseFilters(json, (CompoundFilterBean) bean, (XSearchResult) top);
    }

    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull Object bean, Object top) throws Exception {
        parseFilters(json, (CompoundFilterBean) bean, (XSearchResult) top);
    }

    protected void parseFilters(@NonNull JSONObject json, @NonNull CompoundFilterBean bean, XSearchResult result) throws Exception {
        // Base parsing runs before the filter-specific fields are set.
        super.onParse(json, bean, result);
        // The entire module object, not a nested key, is mapped onto SearchFilters.
        SearchResponseMeta.SearchFilters meta = JSONObject.toJavaObject(json, SearchResponseMeta.SearchFilters.class);
        bean.setSearchFilters(meta);
        bean.setKeyword(result.getKeyword());
        // The result and its response meta must both be non-null, or this throws
        // NullPointerException.
        bean.setPageType(result.getResponseMeta().pageType);
    }

    protected CompoundFilterBean newBean() {
        return new CompoundFilterBean();
    }

    @NonNull
    @Override
    public Class<CompoundFilterBean> getBeanClass() {
        return CompoundFilterBean.class;
    }

    @NonNull
    @Override
    public String getTypeName() {
        // Modules carrying this type name are routed to this parser.
        return "nt_header-quickFilterHeader";
    }
}
