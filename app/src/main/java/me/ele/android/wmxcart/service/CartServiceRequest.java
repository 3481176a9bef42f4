/*
 * Request for a cart operation, serialized with fastjson into the body CartService sends. Its
 * annotated fields become JSON keys, while extra and clearCart are kept out of serialization.
 */
package me.ele.android.wmxcart.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * service request
 */
public class CartServiceRequest {

    @JSONField(name = "restaurantId")
    public String restaurantId;

    @JSONField(name = "cookies")
    public String cookies;

    @JSONField(name = "operatingEntities")
    public List operatingEntities;

    @JSONField(name = "operatingTyingEntities")
    public List operatingTyingEntities;

    /**
     * Not serialized, so toJsonObject omits it. CartService merges extra into the body itself and
     * passes clearCart as a separate argument.
     */
    @JSONField(name = "extra", serialize = false, deserialize = false)
    public Map extra;

    @JSONField(name = "clearCart", serialize = false, deserialize = false)
    public boolean clearCart;


    public JSONObject toJsonObject(){
        return (JSONObject) JSON.toJSON(this);
    }

    /**
     * Falls back to extra's "restaurantId" (via toString) when the field is null or empty, and
     * returns null when neither has a value.
     */
    public String getRestaurantId() {
        return !TextUtils.isEmpty(restaurantId) ? restaurantId :
                (extra != null && extra.get("restaurantId") != null ? extra.get("restaurantId").toString() : null);
    }

    public CartServiceRequest(String restaurantId, String cookies, List operatingEntities,
                              List operatingTyingEntities, Map extra, boolean clearCart) {
        this.restaurantId = restaurantId;
        this.cookies = cookies;
        this.operatingEntities = operatingEntities;
        this.operatingTyingEntities = operatingTyingEntities;
        this.extra = extra;
        this.clearCart = clearCart;
    }
}
