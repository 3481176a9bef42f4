/*
 * Fetches the bottom tab data by asking a RetailDataApi for raw resources under the fixed key
 * retail_bottom_tab and the caller's eid.
 */
package me.ele.newretail.pack.bottomtab;

import androidx.annotation.NonNull;

import me.ele.newretail.common.biz.api.DataCallback2;
import me.ele.newretail.common.biz.api.RetailDataApi;
import me.ele.newretail.common.biz.impl.PizzaResourceApi;

import org.json.JSONObject;

public class BottomTabLoaderImpl implements BottomTabLoader {
    /**
     * Protected and not final, so a subclass may replace the default PizzaResourceApi.
     */
    protected RetailDataApi dataSource = new PizzaResourceApi();

    @Override
    public void loadBottomTab(String eid, @NonNull DataCallback2<JSONObject> callback) {
        dataSource.fetchRawResources("retail_bottom_tab",
                eid, null, true, callback);
    }
}
