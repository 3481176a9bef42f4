package me.ele.newretail.shop;

import com.alibaba.fastjson.JSONObject;

import me.ele.newretail.shop.xsl.ShopDetailComponent;
import me.ele.newretail.shop.xsl.muise.MusPageManager;

/**
 * The retail shop detail page under the name that the router, the shop bridges and its Dagger
 * component use. The page itself is {@link NRShopDetailActivity}; this adds the injected shop
 * services and the preload and timing answers that the muise modules ask for.
 */
public class RetailShopDetailActivity extends NRShopDetailActivity {

    public MusPageManager shopMuise;
    public ShopDetailComponent shopInfo;

    /** The shop preload result, or an object holding only its status (0 pending, -1 failed). */
    public JSONObject getPreloadDataOrStatus() {
        return getMuiseShopData();
    }

    public JSONObject getPreloadData() {
        return shopPreloadData;
    }

    public boolean isRequestFailed() {
        return shopStatus == STATUS_FAILED;
    }

    /** When the page started and whether it has rendered, for the page's monitor. */
    public JSONObject getTimingInfo() {
        JSONObject timing = new JSONObject();
        timing.put("startTime", startTime);
        timing.put("rendered", rendered);
        return timing;
    }
}
