/*
 * A contract for generic named API requests whose results come back through a callback. It also
 * holds string keys for retail features.
 */
package me.ele.newretail.common.biz.contract;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import me.ele.j.reflect.ModuleMarker;
import me.ele.newretail.channel.tabimage.ResultResponse;

@ModuleMarker
public interface RetailApi {

    /**
     * These constants are plain string keys, and nothing in this contract uses them itself.
     */
    String CART_SPOT = "cart_spot";

    String RETAIL_SHOPLIST = "retail_shoplist";

    String RETAIL_PIZZA_MODULE = "retail_pizza_module";

    String RETAIL_ENVELOPERAIN = "retail_enveloperain";

    String RETAIL_MEDICINE_FLOAT = "retail_medicine_float";

    String RETAIL_MARKET_RECOMMEND_CARD = "retail_market_recommend_card";

    void request(String apiName, String v, @Nullable String data, Callback2<JSONObject> callback);

    /**
     * Same as the four-argument form, plus a flag choosing the request path by thrift.
     */
    void request(String apiName, String v, @Nullable String data, boolean isByThrift, Callback2<JSONObject> callback);

    /**
     * This form takes no v argument, and its callback receives a ResultResponse rather than a
     * JSONObject.
     */
    void request(String apiName, @Nullable String data, Callback2<ResultResponse> callback);
}
