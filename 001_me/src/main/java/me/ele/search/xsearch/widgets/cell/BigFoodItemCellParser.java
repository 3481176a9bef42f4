/*
 * Turns one search-result JSON cell into a ShopBrowseItem. The framework gets an empty bean
 * through createBean and then calls one of four onParse overloads, each of which casts its
 * arguments and forwards to fillBean. fillBean lets the base parser fill common fields first, then
 * binds the whole JSON to a ShopWithFoods, carries the restaurant status onto its shop, and copies
 * query, rank and entry data when the context is an XSearchResult. getTypeName and getBeanClass
 * report the cell type key and the bean class this parser produces.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.cell.ShopBrowseItem;
import me.ele.search.xsearch.XSearchResult;

public class BigFoodItemCellParser extends BaseCellParser {
    /**
     * When this holds an object that supports a method's key, each guarded method forwards its
     * arguments to that object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-819224828);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject dataJsonObject, @NonNull BaseTypedBean bean, BaseSearchResult baseSearchResult) throws Exception {
        fillBean(dataJsonObject, (ShopBrowseItem) bean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseCellBean bean, BaseSearchResult baseSearchResult) throws Exception {
        fillBean(jsonObject, (ShopBrowseItem) bean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject dataJsonObject, @NonNull TypedBean bean, Object o) throws Exception {
        fillBean(dataJsonObject, (ShopBrowseItem) bean, (BaseSearchResult) o);
    }

    @Override
    protected void onParse(@NonNull JSONObject dataJsonObject, @NonNull Object bean, Object o) throws Exception {
        fillBean(dataJsonObject, (ShopBrowseItem) bean, (BaseSearchResult) o);
    }

    protected ShopBrowseItem newBean() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29431")) {
            return (ShopBrowseItem) change.ipc$dispatch("29431", new Object[]{this});
        }
        return new ShopBrowseItem();
    }

    @NonNull
    @Override
    public Class<ShopBrowseItem> getBeanClass() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29435")) {
            return (Class) change.ipc$dispatch("29435", new Object[]{this});
        }
        return ShopBrowseItem.class;
    }

    protected void fillBean(@NonNull JSONObject dataJsonObject, @NonNull ShopBrowseItem shopCell, BaseSearchResult baseSearchResult) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29443")) {
            change.ipc$dispatch("29443", new Object[]{this, dataJsonObject, shopCell, baseSearchResult});
            return;
        }

        // Common fields are parsed before the ShopWithFoods binding. The explicit super call runs
        // the base class's onParse rather than this class's overloads, which would call fillBean
        // again.
        super.onParse(dataJsonObject, shopCell, baseSearchResult);
        ShopWithFoods shopWithFoods = dataJsonObject.toJavaObject(ShopWithFoods.class);

        // Defaults to -1 when the JSON has no "restaurant" key. For example, {"shop":{...}} with
        // no restaurant leaves status at -1, and that -1 is still passed to setStatusDefaultOpen.
        int status = -1;
        if (dataJsonObject.get("restaurant") != null) {
            status = ((JSONObject) dataJsonObject.get("restaurant")).getInteger("status");

        }
        if (shopWithFoods.getShop() != null) {

            shopWithFoods.getShop().setStatusDefaultOpen(status);
        }
        shopCell.setShopWithFoods(shopWithFoods);
        // Query string, rank id and search entry code are copied only for XSearchResult contexts.
        // For null or any other result type they keep whatever the bean and the bound model
        // already hold.
        if (baseSearchResult instanceof XSearchResult) {
            XSearchResult searchResult = (XSearchResult) baseSearchResult;
            shopCell.setQueryString(searchResult.getQueryString());
            shopWithFoods.setRankId(searchResult.getRankId());
            shopWithFoods.setSearchEntryCode(searchResult.getSearchParams().searchEntryCode);
        }
        // The type label is written last, after all data fields, for every bean this parser fills.
        shopCell.setType("品带店");
    }

    @NonNull
    @Override
    public String getTypeName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29441")) {
            return (String) change.ipc$dispatch("29441", new Object[]{this});
        }
        return "nt_catemode-bigfood-item";
    }

}
