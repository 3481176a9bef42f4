/*
 * Parses a JSON cell of type nt_catemode-bigfood-item into a ShopCellAlt that holds a
 * ShopWithFoods. Each of the four onParse overloads forwards to parseShop, casting the bean to
 * ShopCellAlt and the last argument to BaseSearchResult. parseShop runs the base parsing on the
 * outer object and then unwraps "info" if that key exists. It maps the result with fastjson,
 * copies the restaurant status into the shop, and adds search context only when the result is a
 * MutableSearchResult.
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
import me.ele.search.cell.ShopCellAlt;
import me.ele.search.xsearch.MutableSearchResult;

public class ShopWithFoodsCellParser extends BaseCellParser {
    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jo, @NonNull BaseTypedBean bean, BaseSearchResult searchResult) throws Exception {
        parseShop(jo, (ShopCellAlt) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jo, @NonNull BaseCellBean bean, BaseSearchResult searchResult) throws Exception {
        parseShop(jo, (ShopCellAlt) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jo, @NonNull TypedBean bean, Object modelAdapter) throws Exception {
        // A null modelAdapter passes this cast, and parseShop's instanceof check later skips it.
        parseShop(jo, (ShopCellAlt) bean, (BaseSearchResult) modelAdapter);
    }

    @Override
    protected void onParse(@NonNull JSONObject jo, @NonNull Object bean, Object modelAdapter) throws Exception {
        parseShop(jo, (ShopCellAlt) bean, (BaseSearchResult) modelAdapter);
    }

    /**
     * createBean delegates here, so the created bean matches getBeanClass.
     */
    protected ShopCellAlt newBean() {
        return new ShopCellAlt();
    }

    @Override
    @NonNull
    public Class<ShopCellAlt> getBeanClass() {
        return ShopCellAlt.class;
    }

    protected void parseShop(@NonNull JSONObject jo, @NonNull ShopCellAlt shopCell, BaseSearchResult searchResult) throws Exception {
        // Base parsing sees the outer JSON object, before any unwrapping of "info".
        super.onParse(jo, shopCell, searchResult);
        // When "info" is present, every later field is read from that nested object; otherwise the
        // top-level object is used.
        if (jo.containsKey("info")) {
            jo = jo.getJSONObject("info");
        }
        ShopWithFoods shopWithFoods = jo.toJavaObject(ShopWithFoods.class);
        // Status is -1 when "restaurant" is missing or null; otherwise it is restaurant.status.
        // For example, {"restaurant":{"status":1}} gives 1.
        int status = jo.get("restaurant") == null ? -1 : ((JSONObject) jo.get("restaurant")).getInteger("status").intValue();
        // Without a shop the status is dropped, but shopWithFoods is still stored on the cell.
        if (shopWithFoods.getShop() != null) {
            shopWithFoods.getShop().setStatusDefaultOpen(status);
        }
        shopCell.setShopWithFoods(shopWithFoods);
        // For any other result type, or for null, the query string, rank id and search entry code
        // are left unset.
        if (searchResult instanceof MutableSearchResult) {
            MutableSearchResult result = ((MutableSearchResult)searchResult);
            shopCell.setQueryString(result.getKeyword());
            shopWithFoods.setRankId(result.getRankId());
            shopWithFoods.setSearchEntryCode(result.getMeta().searchEntryCode);
        }
        // The type label is fixed and does not depend on the JSON.
        shopCell.setType("品带店");
    }

    @Override
    @NonNull
    public String getTypeName() {
        return "nt_catemode-bigfood-item";
    }
}
