/*
 * Holds a deserialized shop search response as a list of shops with foods, and reports its size
 * and emptiness through CollectionUtils2.
 */
package me.ele.search.biz.mtop;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.search.biz.model.ShopWithFoods;

public class ShopSearchResult implements Serializable {

    static {
        ReportUtil.addClassCallTime(1372643373);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Gson fills this from the JSON "items" array and leaves it null when that field is absent.
     */
    @SerializedName("items")
    private List<ShopWithFoods> shops;

    public int getCount() {
        return CollectionUtils2.size(shops);
    }

    public List<ShopWithFoods> getShops() {
        return shops;
    }

    public boolean isEmpty() {
        return CollectionUtils2.isEmpty(shops);
    }
}
