/*
 * Parses the "nt_header-virtualShop" header module into a BrandRestaurantCell. Every onParse
 * overload goes to parseBrandResult. parseBrandResult runs the base module parser, maps the "info"
 * object onto a SearchResponse.BrandRestaurantResult and stores it on the cell. With it, the cell
 * gets the result's link URL, a hidden divider and, when a search result is present, its rank id.
 * createBean/newBean and getBeanClass keep the created cell type and the declared one in step.
 */
package me.ele.search.xsearch.widgets.header;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.cell.BrandRestaurantCell;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.xsearch.XSearchResult;

public class VirtualShopHeaderParser extends BaseModParser {

    static {
        ReportUtil.addClassCallTime(-262340948);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        // The bean must be a BrandRestaurantCell and a non-null result must be an XSearchResult,
        // or the cast throws ClassCastException.
        parseBrandResult(jsonObject, (BrandRestaurantCell) baseTypedBean, (XSearchResult) baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean typedBean, Object searchResult) throws Exception {
        parseBrandResult(jsonObject, (BrandRestaurantCell) typedBean, (XSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object bean, Object searchResult) throws Exception {
        parseBrandResult(jsonObject, (BrandRestaurantCell) bean, (XSearchResult) searchResult);
    }

    @NonNull
    @Override
    public String getTypeName() {
        return "nt_header-virtualShop";
    }

    protected BrandRestaurantCell newBean() {
        return new BrandRestaurantCell();
    }

    @NonNull
    @Override
    public Class<BrandRestaurantCell> getBeanClass() {
        return BrandRestaurantCell.class;
    }

    protected void parseBrandResult(@NonNull JSONObject jsonObject, @NonNull BrandRestaurantCell bean, XSearchResult searchResult) throws Exception {
        super.onParse(jsonObject, bean, searchResult);
        // Without an "info" object the cell keeps only what the base parser set: no brand result,
        // URL or rank id.
        if (jsonObject.getJSONObject("info") != null) {
            // fastjson maps the keys of "info" onto the fields of a new BrandRestaurantResult.
            SearchResponse.BrandRestaurantResult brandRestaurantResult = jsonObject.getJSONObject("info").toJavaObject(SearchResponse.BrandRestaurantResult.class);
            // Whenever "info" is present, the divider is turned off for this header.
            bean.setShowDivider(false);
            // Unlike the out-of-range shop parser, this one tolerates a null result; the rank id
            // is then simply left unset.
            if (searchResult != null) {
                bean.setRankId(searchResult.getRankId());
            }
            // The link URL is copied onto the cell itself as well as being kept inside the stored
            // result.
            bean.setUrl(brandRestaurantResult.getLinkUrl());
            bean.setBrandRestaurantResult(brandRestaurantResult);
        }
    }
}
