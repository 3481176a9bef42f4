/*
 * Turns nt_catemode-shop-item cells into TypedShopCell beans that wrap a ShopWithFoods model. It
 * follows the same steps as ShopCellParser but has its own type name and TYPE label.
 * fillShopWithFoods, reached from every onParse overload, runs base parsing, unwraps info when
 * present and maps it with fastjson. It then pushes the restaurant status into the nested shop,
 * copies search context from a MutableSearchResult and sets TYPE on the bean.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.cell.TypedShopCell;
import me.ele.search.xsearch.MutableSearchResult;

public class ShopWithFoodsCellParser2 extends BaseCellParser {

    /**
     * Label stored on each bean via setType. It is separate from the nt_catemode-shop-item name
     * that getTypeName reports.
     */
    public static final String TYPE = "店带品(美食)";

    @Override
    protected Object createBean() {
        return newBean();
    }

    /**
     * Every overload casts the bean to TypedShopCell, so other bean classes throw
     * ClassCastException.
     */
    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull BaseTypedBean bean, BaseSearchResult searchResult) throws Exception {
        fillShopWithFoods(cell, (TypedShopCell) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull BaseCellBean bean, BaseSearchResult searchResult) throws Exception {
        fillShopWithFoods(cell, (TypedShopCell) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull TypedBean bean, Object searchResult) throws Exception {
        fillShopWithFoods(cell, (TypedShopCell) bean, (BaseSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull Object bean, Object searchResult) throws Exception {
        fillShopWithFoods(cell, (TypedShopCell) bean, (BaseSearchResult) searchResult);
    }

    protected TypedShopCell newBean() {
        return new TypedShopCell();
    }


    @Override
    @NonNull
    public String getTypeName() {
        return "nt_catemode-shop-item";
    }

    @NonNull
    @Override
    public Class<TypedShopCell> getBeanClass() {
        return TypedShopCell.class;
    }

    protected void fillShopWithFoods(@NonNull JSONObject cell, @NonNull TypedShopCell shopCellBelt, BaseSearchResult searchResult) throws Exception {
        super.onParse(cell, shopCellBelt, searchResult);
        // Reading from info when it exists lets the same mapping serve both nested and flat cell
        // layouts.
        if (cell.containsKey("info")) {
            cell = cell.getJSONObject("info");
        }
        ShopWithFoods shop = cell.toJavaObject(ShopWithFoods.class);
        // Stays -1 if restaurant is absent, and restaurant {"status":2} makes it 2.
        // setStatusDefaultOpen receives this value only when getShop is non-null.
        int restaurantState = -1;
        if (cell.get("restaurant") != null) {
            restaurantState = ((JSONObject) cell.get("restaurant")).getInteger("status");
        }
        if (shop.getShop() != null) {
            shop.getShop().setStatusDefaultOpen(restaurantState);
        }
        shopCellBelt.setShopWithFoods(shop);
        // Only a MutableSearchResult supplies the keyword, rank id and search entry code. Any
        // other result leaves these untouched.
        if (searchResult instanceof MutableSearchResult) {
            MutableSearchResult newSearchResult = (MutableSearchResult) searchResult;
            shopCellBelt.setQueryString(newSearchResult.getKeyword());
            shop.setRankId(newSearchResult.getRankId());
            shop.setSearchEntryCode(newSearchResult.getMeta().searchEntryCode);
        }
        shopCellBelt.setType(TYPE);
    }

}
