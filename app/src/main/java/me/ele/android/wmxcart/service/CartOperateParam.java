/*
 * Carries the arguments of one cart operation: the restaurant, cookies, the lists of operated and
 * tied entities, a pass-through extra map and a clear-cart flag. toJsonObject turns it into a
 * fastjson object keyed by the JSONField names and leaves out extra and clearCart, which are
 * reachable only through their getters.
 */
package me.ele.android.wmxcart.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class CartOperateParam {

    @JSONField(name = "restaurantId")
    public String restaurantId;
    @JSONField(name = "cookies")
    public String cookies;
    @JSONField(name = "operatingEntities")
    public List operatingEntities;
    @JSONField(name = "operatingTyingEntities")
    public List operatingTyingEntities;
    /**
     * 透传字段，不序列化到json对象内，key-value均可
     */
    @JSONField(name = "extra", serialize = false, deserialize = false)
    public Map extra;

    @JSONField(name = "clearCart", serialize = false, deserialize = false)
    public boolean clearCart;

    public JSONObject toJsonObject() {
        // JSON.toJSON on a plain bean returns a JSONObject, which is why the cast holds. Because
        // clearCart is marked not to serialize, a clear request does not appear in this object.
        JSONObject obj = (JSONObject) JSON.toJSON(this);
        return obj;
    }

    public String getRestaurantId() {
        // Falls back to the restaurantId entry of extra when the field is null or empty. For
        // example, restaurantId "" with extra {restaurantId: 42} returns "42", and with neither
        // present the result is null.
        return !TextUtils.isEmpty(restaurantId) ? restaurantId :
                extra != null && extra.get("restaurantId") != null ? extra.get("restaurantId").toString() : null;
    }

    public String getCookies() {
        return cookies;
    }

    public List getOperatingEntities() {
        return operatingEntities;
    }

    public List getOperatingTyingEntities() {
        return operatingTyingEntities;
    }

    public Map getExtra() {
        return extra;
    }

    public boolean isClearCart() {
        return clearCart;
    }

    public CartOperateParam(String restaurantId, String cookies, List operatingEntities, List operatingTyingEntities, Map extra, boolean clearCart) {
        this.restaurantId = restaurantId;
        this.cookies = cookies;
        this.operatingEntities = operatingEntities;
        this.operatingTyingEntities = operatingTyingEntities;
        this.extra = extra;
        this.clearCart = clearCart;
    }
}
