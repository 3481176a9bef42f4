/*
 * Turns the "nt_header-paotuiShop" header module of a search response into an OutOfRangeCell that
 * holds a list of shops with their foods. Each of the three onParse overloads the framework may
 * call goes to parseShops. parseShops runs the base module parsing, then turns each element of the
 * "info" array into a ShopWithFoods. For each one it sets the shop's default open status from the
 * nested restaurant status and stamps the search result's rank id. createBean/newBean build the
 * empty cell and getBeanClass declares its type, so the two must stay in step.
 */
package me.ele.search.xsearch.widgets.header;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.search.cell.OutOfRangeCell;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.xsearch.XSearchResult;

public class OutOfRangeShopParser extends BaseModParser {

    static {
        ReportUtil.addClassCallTime(-1800295753);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        // The bean must be an OutOfRangeCell, as newBean makes it, and a non-null result must be
        // an XSearchResult; any other type throws ClassCastException.
        parseShops(jsonObject, (OutOfRangeCell) baseTypedBean, (XSearchResult) baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean typedBean, Object searchResult) throws Exception {
        parseShops(jsonObject, (OutOfRangeCell) typedBean, (XSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object bean, Object searchResult) throws Exception {
        parseShops(jsonObject, (OutOfRangeCell) bean, (XSearchResult) searchResult);
    }

    @NonNull
    @Override
    public String getTypeName() {
        // The module type string this parser answers to.
        return "nt_header-paotuiShop";
    }

    /**
     * Subclasses may override this to supply a subclass of OutOfRangeCell; getBeanClass still
     * reports OutOfRangeCell.
     */
    protected OutOfRangeCell newBean() {
        return new OutOfRangeCell();
    }

    @NonNull
    @Override
    public Class<OutOfRangeCell> getBeanClass() {
        return OutOfRangeCell.class;
    }

    protected void parseShops(@NonNull JSONObject jsonObject, @NonNull OutOfRangeCell bean, XSearchResult searchResult) throws Exception {
        // The base parser handles the bean first, and the shop list below is added on top of what
        // it sets.
        super.onParse(jsonObject, bean, searchResult);

        // When "info" is missing, the cell's list is left as it was rather than set to empty; an
        // empty array gives an empty list.
        if (jsonObject.getJSONArray("info") != null) {
            JSONArray info = (JSONArray) jsonObject.get("info");
            List<ShopWithFoods> shopWithFoodsList = new ArrayList<>();
            if (info != null) {
                for (int i = 0; i < info.size(); i++) {
                    // Each element must be a JSON object, otherwise the cast throws and the whole
                    // parse fails.
                    JSONObject inditorShop = (JSONObject) info.get(i);
                    ShopWithFoods shopWithFoods = inditorShop.toJavaObject(ShopWithFoods.class);
                    int status;
                    // The status is -1 when the element has no "restaurant" object; otherwise it
                    // is the restaurant's integer "status".
                    status = inditorShop.get("restaurant") == null ? -1 : ((JSONObject) inditorShop.get("restaurant")).getInteger("status");

                    shopWithFoods.getShop().setStatusDefaultOpen(status);
                    // Each shop carries the rank id of the result it came from, so a non-empty
                    // "info" array needs a non-null searchResult here.
                    shopWithFoods.setRankId(searchResult.getRankId());
                    shopWithFoodsList.add(shopWithFoods);
                }

            }
            // The new list replaces whatever list the cell held before.
            bean.setOutOfRangeRestaurantList(shopWithFoodsList);
        }
    }
}
