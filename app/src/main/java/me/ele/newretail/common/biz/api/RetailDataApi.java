/*
 * Contract for loading retail resource data as JSON, optionally without field conversion, or a
 * pizza module as a ChannelResponse, along with the module code constants that callers pass in.
 * PizzaResourceApi is registered as its implementation, and results and failures reach the caller
 * through DataCallback2.
 */
package me.ele.newretail.common.biz.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import me.ele.newretail.channel.response.ChannelResponse;
import me.ele.o.registry.TypeMarker;

@TypeMarker
public interface RetailDataApi {
    public void fetchResources(String pageType, String moduleType, @Nullable String ext, DataCallback2<JSONObject> callback);

    String cartSpot = "cart_spot";

    /**
     * 同 fetchResources，添加originalJson参数，不进行字段转换
     */
    public void fetchRawResources(String pageType, String moduleType, @Nullable String ext, boolean originalJson, DataCallback2<JSONObject> callback);

    String shopList = "retail_shoplist";

    String pizzaModule = "retail_pizza_module";

    public void fetchPizzaModule(String module, @Nullable String ext, DataCallback2<ChannelResponse> callback);

    /**
     * 红包雨
     */
    String envelopeRain = "retail_enveloperain";

    String medicineFloat="retail_medicine_float";

    String marketRecommendCard = "retail_market_recommend_card";
}
