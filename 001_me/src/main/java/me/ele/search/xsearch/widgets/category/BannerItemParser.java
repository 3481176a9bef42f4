/*
 * Turns one search-result item of type "nt_lego-banner-item" into a BannerBean. The framework asks
 * createBean for a fresh bean and then calls one of the onParse overloads. Every overload casts
 * its arguments and hands them to parseInto, which first runs the base parsing and then maps the
 * item's "info" object onto an Entrance stored as the banner.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.biz.model.Entrance;
import me.ele.search.xsearch.XSearchResult;

public class BannerItemParser extends BaseModParser {

    @Override
    protected Object createBean() {
        return newBean();
    }

    /**
     * The three overloads do the same work, and each cast throws ClassCastException if the bean is
     * not a BannerBean or the result is not an XSearchResult.
     */
    @Override
    protected void onParse(@NonNull JSONObject eachData, @NonNull BaseTypedBean bean, BaseSearchResult searchResult) throws Exception {
        parseInto(eachData, (BannerBean) bean, (XSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject eachData, @NonNull TypedBean typedBean, Object searchResult) throws Exception {
        parseInto(eachData, (BannerBean) typedBean, (XSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject eachData, @NonNull Object o, Object searchResult) throws Exception {
        parseInto(eachData, (BannerBean) o, (XSearchResult) searchResult);
    }

    /**
     * The single place the bean type is chosen; createBean goes through it, so overriding this
     * changes the bean for every parse.
     */
    protected BannerBean newBean() {
        return new BannerBean();
    }

    protected void parseInto(@NonNull JSONObject eachData, @NonNull BannerBean bean, XSearchResult searchResult)
            throws Exception {
        super.onParse(eachData, bean, searchResult);
        // Without an "info" object setBanner is never called, so the bean keeps whatever banner it
        // was created with.
        if (eachData.getJSONObject("info") != null) {
            bean.setBanner(eachData.getJSONObject("info").toJavaObject(Entrance.class));
        }
    }

    @Override
    @NonNull
    public Class<BannerBean> getBeanClass() {
        return BannerBean.class;
    }

    @Override
    @NonNull
    public String getTypeName() {
        return "nt_lego-banner-item";
    }
}
