/*
 * Turns one search-result JSON item into a ShopSearchCell that carries shop-with-foods data.
 * createBean delegates to newBean. Each of the four onParse overloads casts its arguments and
 * forwards to parseBigFood, so all parsing logic sits in one method. parseBigFood runs the base
 * parse, unwraps an optional info object and maps it to ShopWithFoods. When the search result is
 * an XSearchResult, it also copies the query, rank id and entry code from it.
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

import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.cell.ShopSearchCell;
import me.ele.search.xsearch.XSearchResult;

public class BigFoodCellParser extends BaseCellParser {
    /**
     * Static patch dispatcher shared by every guarded method below. When it is set and supports a
     * method's id, that method returns the dispatcher's result and skips its own body.
     */
    private static transient IpChange $ipChange;

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull BaseTypedBean baseBean, BaseSearchResult baseSearchResult) throws Exception {
        // The casts assume the bean was created by newBean. A bean of any other type throws
        // ClassCastException before parsing starts.
        parseBigFood(itemObject, (ShopSearchCell) baseBean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull BaseCellBean baseBean, BaseSearchResult baseSearchResult) throws Exception {
        parseBigFood(itemObject, (ShopSearchCell) baseBean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull TypedBean typedBean, Object o) throws Exception {
        // A null result passes this cast. The instanceof check in parseBigFood then skips the
        // search-result fields.
        parseBigFood(itemObject, (ShopSearchCell) typedBean, (BaseSearchResult) o);
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull Object o, Object o2) throws Exception {
        parseBigFood(itemObject, (ShopSearchCell) o, (BaseSearchResult) o2);
    }

    protected ShopSearchCell newBean() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20186")) {
            return (ShopSearchCell) ipChange.ipc$dispatch("20186", new Object[]{this});
        }
        return new ShopSearchCell();
    }

    @Override
    @NonNull
    public Class<ShopSearchCell> getBeanClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20196")) {
            return (Class) ipChange.ipc$dispatch("20196", new Object[]{this});
        }
        return ShopSearchCell.class;
    }

    protected void parseBigFood(@NonNull JSONObject itemObject, @NonNull ShopSearchCell shopCell, BaseSearchResult xResult) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20208")) {
            ipChange.ipc$dispatch("20208", new Object[]{this, itemObject, shopCell, xResult});
            return;
        }
        // Base parsing sees the outer item, before info is unwrapped below.
        super.onParse(itemObject, shopCell, xResult);
        // Reassigning itemObject means every later read uses info when it exists. Without info,
        // the item itself is treated as the shop payload.
        if (itemObject.containsKey("info"))
            itemObject = itemObject.getJSONObject("info");
        ShopWithFoods shopWithFoods = itemObject.toJavaObject(ShopWithFoods.class);
        // Example: restaurant {status: 1} yields 1, and an item without restaurant yields -1.
        int status = (itemObject.get("restaurant") == null) ? -1 : ((JSONObject) itemObject.get("restaurant")).getInteger("status").intValue();
        // The status is applied only when the mapped JSON produced a shop.
        if (shopWithFoods.getShop() != null)
            shopWithFoods.getShop().setStatusDefaultOpen(status);
        shopCell.setShopWithFoods(shopWithFoods);
        // A plain BaseSearchResult, or null, leaves the query, rank id and entry code unset.
        if (xResult instanceof XSearchResult) {
            XSearchResult xSearchResult = (XSearchResult) xResult;
            shopCell.setQueryString(xSearchResult.getQueryText());
            shopWithFoods.setRankId(xSearchResult.getRankId());
            shopWithFoods.setSearchEntryCode(xSearchResult.getMeta().searchEntryCode);
        }
        // Every cell this parser fills gets the same fixed type label, whatever the JSON says.
        shopCell.setType("品带店");
    }

    @Override
    @NonNull
    public String getTypeName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20205")) {
            return (String) ipChange.ipc$dispatch("20205", new Object[]{this});
        }
        // Fixed type name reported for this parser.
        return "nt_catemode-bigfood-item";
    }
}
