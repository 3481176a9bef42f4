/*
 * Carries a cart operation request for one restaurant: cookies and lists of operating and tying
 * entities, plus a clear-cart flag and an extra map. toJSONObject serializes it with fastjson
 * under the names given in @JSONField. clearCart and extra are left out of the JSON.
 * getRestaurantId falls back to the extra map when the field itself is blank.
 */
package me.ele.android.wmxcart.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class CartRequest {

    @JSONField(name = "restaurantId")
    public String restaurantId;
    @JSONField(name = "cookies")
    public String cookies;
    @JSONField(name = "operatingEntities")
    public List operatingEntities;
    @JSONField(name = "operatingTyingEntities")
    public List operatingTyingEntities;

    /**
     * serialize = false and deserialize = false keep clearCart and extra out of toJSONObject
     * output and out of parsing, so they exist only on the Java object.
     */
    @JSONField(deserialize = false, serialize = false, name = "clearCart")
    public boolean clearCart;
    @JSONField(deserialize = false, serialize = false, name = "extra")
    public Map extra;

    public JSONObject toJSONObject() {
        return (JSONObject) JSON.toJSON(this);
    }

    /**
     * A non-empty field wins; otherwise extra's restaurantId value is returned as text via
     * toString(), and null when neither exists.
     */
    public String getRestaurantId() {
        if (!TextUtils.isEmpty(restaurantId)) {
            return restaurantId;
        }

        if (extra != null && extra.get("restaurantId") != null) {
            return extra.get("restaurantId").toString();
        }


        return null;
    }

    /**
     * The lists and the map are stored as given, not copied, so later changes by the caller show
     * through.
     */
    public CartRequest(String restaurantId, String cookies, List operateItems, List operatingTyingEntities, Map extra, boolean clearCart) {
        this.restaurantId = restaurantId;
        this.cookies = cookies;
        this.operatingEntities = operateItems;
        this.operatingTyingEntities = operatingTyingEntities;
        this.extra = extra;
        this.clearCart = clearCart;
    }
}
