/*
 * Parses a search-result JSON cell into a ShopCategoryCell for the shop-mode list. The framework
 * creates the bean via createBean and newBean, and each of the four onParse overloads casts and
 * delegates to fillBean. fillBean runs the base parse, binds the full JSON to a ShopWithFoods,
 * pushes the restaurant status into the bound shop and stores the model on the cell. Query, rank
 * and entry code are added only for an XSearchResult context, and the cell is tagged with
 * SHOP_MODE_LABEL.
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
import me.ele.search.cell.ShopCategoryCell;
import me.ele.search.xsearch.XSearchResult;

public class ShopModeCellParser extends BaseCellParser {
    /**
     * Each guarded method first checks this object. If it supports that method's key, the call is
     * forwarded and the method returns right after.
     */
    private static transient IpChange $ipChange;

    /**
     * Type label for cells from this parser. ShopItemCellParser produces the same bean class but
     * writes its own label.
     */
    public static final String SHOP_MODE_LABEL = "店带品(店铺)";

    static {
        ReportUtil.addClassCallTime(-1318864426);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject dataJsonObject, @NonNull BaseTypedBean bean, BaseSearchResult baseSearchResult) throws Exception {
        fillBean(dataJsonObject, (ShopCategoryCell) bean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseCellBean bean, BaseSearchResult baseSearchResult) throws Exception {
        fillBean(jsonObject, (ShopCategoryCell) bean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject dataJsonObject, @NonNull TypedBean bean, Object o) throws Exception {
        fillBean(dataJsonObject, (ShopCategoryCell) bean, (BaseSearchResult) o);
    }

    @Override
    protected void onParse(@NonNull JSONObject dataJsonObject, @NonNull Object bean, Object o) throws Exception {
        fillBean(dataJsonObject, (ShopCategoryCell) bean, (BaseSearchResult) o);
    }

    protected ShopCategoryCell newBean() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29474")) {
            return (ShopCategoryCell) change.ipc$dispatch("29474", new Object[]{this});
        }
        return new ShopCategoryCell();
    }

    @NonNull
    @Override
    public Class<ShopCategoryCell> getBeanClass() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29488")) {
            return (Class) change.ipc$dispatch("29488", new Object[]{this});
        }
        return ShopCategoryCell.class;
    }

    protected void fillBean(@NonNull JSONObject dataJsonObject, @NonNull ShopCategoryCell shopCell, BaseSearchResult baseSearchResult) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29504")) {
            change.ipc$dispatch("29504", new Object[]{this, dataJsonObject, shopCell, baseSearchResult});
            return;
        }
        // The base parse runs before any shop binding. Because the explicit super call reaches the
        // base implementation, fillBean is not re-entered through this class's overloads.
        super.onParse(dataJsonObject, shopCell, baseSearchResult);
        ShopWithFoods shopWithFoods = dataJsonObject.toJavaObject(ShopWithFoods.class);

        // The initial -1 survives when there is no "restaurant" object. For example,
        // {"shop":{...}} alone yields setStatusDefaultOpen(-1) on the bound shop.
        int status = -1;
        if (dataJsonObject.get("restaurant") != null) {
            status = ((JSONObject) dataJsonObject.get("restaurant")).getInteger("status");

        }
        // The status is dropped when the bound model has no shop.
        if (shopWithFoods.getShop() != null) {

            shopWithFoods.getShop().setStatusDefaultOpen(status);
        }
        shopCell.setShopWithFoods(shopWithFoods);
        // Only an XSearchResult supplies query, rank id and search entry code. With null or
        // another result type these stay as bound.
        if (baseSearchResult instanceof XSearchResult) {
            XSearchResult searchResult = (XSearchResult) baseSearchResult;
            shopCell.setQueryString(searchResult.getQueryString());
            shopWithFoods.setRankId(searchResult.getRankId());
            shopWithFoods.setSearchEntryCode(searchResult.getSearchParams().searchEntryCode);
        }
        // The label is written last, so every bean this parser completes carries it.
        shopCell.setType(SHOP_MODE_LABEL);

    }

    @NonNull
    @Override
    public String getTypeName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29495")) {
            return (String) change.ipc$dispatch("29495", new Object[]{this});
        }
        // Type key that getTypeName reports for this parser.
        return "nt_shopmode-shop-item";
    }

}
