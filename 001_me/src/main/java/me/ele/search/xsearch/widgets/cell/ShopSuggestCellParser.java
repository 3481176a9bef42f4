/*
 * Turns a search-result JSON cell of type nt_catemode_suggest_shop_item into a ShopListCell. Each
 * onParse overload casts its bean, and its page where needed, and hands off to parseShop.
 * parseShop lets the base parser fill the common cell fields. It then has Gson map the whole JSON
 * object onto ShopWithFoods and stores the result on the cell.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.cell.ShopListCell;
import me.ele.search.biz.model.ShopWithFoods;

public class ShopSuggestCellParser extends BaseCellParser {
    static {
        ReportUtil.addClassCallTime(-1832849060);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    /**
     * The casts throw ClassCastException if the framework passes a bean of another type, so
     * createBean, newBean and getBeanClass must all keep producing ShopListCell.
     */
    @Override
    protected void onParse(@NonNull JSONObject fromObject, @NonNull BaseTypedBean retBean, BaseSearchResult retPage) throws Exception {
        this.parseShop(fromObject, (ShopListCell) retBean, retPage);

    }

    @Override
    protected void onParse(@NonNull JSONObject fromObject, @NonNull BaseCellBean retBean, BaseSearchResult retPage) throws Exception {
        this.parseShop(fromObject, (ShopListCell) retBean, retPage);
    }

    @Override
    protected void onParse(@NonNull JSONObject fromObject, @NonNull TypedBean retBean, Object retPage) throws Exception {
        this.parseShop(fromObject, (ShopListCell) retBean, (BaseSearchResult) retPage);
    }

    @Override
    protected void onParse(@NonNull JSONObject fromObject, @NonNull Object retBean, Object retPage) throws Exception {
        this.parseShop(fromObject, (ShopListCell) retBean, (BaseSearchResult) retPage);
    }


    /**
     * Subclasses can override this to supply a ShopListCell subtype, and createBean returns it.
     */
    protected ShopListCell newBean() {
        return new ShopListCell();
    }

    @Override
    @NonNull
    public Class<ShopListCell> getBeanClass() {
        return ShopListCell.class;
    }

    protected void parseShop(@NonNull JSONObject fromObject, @NonNull ShopListCell retBean, BaseSearchResult retPage) throws Exception {
        // Base parsing runs first, and the shop data is attached afterwards.
        super.onParse(fromObject, retBean, retPage);
        // The fastjson object is written back to a JSON string so Gson can bind it. The whole cell
        // object, not a sub-object, is read as ShopWithFoods, and a new Gson instance is built on
        // every call.
        ShopWithFoods data = new Gson().fromJson(fromObject.toString(), ShopWithFoods.class);
        retBean.setShopWithFoods(data);
    }

    @NonNull
    @Override
    public String getTypeName() {
        return "nt_catemode_suggest_shop_item";
    }

}
