/*
 * Request body for the cart mtop call: public fields map to JSON keys through @JSONField, and
 * toJSONString serializes them, then flattens three extra maps onto the top level. cartTransmit
 * and shareTransmit are excluded from normal serialization, and transmitMap is transient, so their
 * entries reach the output only through fillTransmit. Callers fill the fields and maps, optionally
 * call setTransmitMap, then call toJSONString.
 */
package me.ele.cart.v2.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.wm.utils.WmMonitorUtils;

/**
 * * 请求参数
 */

public class CartMtopDTO {


    @JSONField(name = "geohash")
    public String geohash;

    @JSONField(name = "businessType")
    public int businessType;

    @JSONField(name = "encryptTbSellerId")
    public String encryptTbSellerId;

    @JSONField(name = "encryptTbStoreId")
    public String encryptTbStoreId;

    @JSONField(name = "tyingSupervip")
    public int tyingSupervip;

    @JSONField(name = "extraAction")
    public JSONArray extraAction;

    @JSONField(name = "pindan")
    public boolean pindan;

    @JSONField(name = "operateId")
    public String operateId;

    @JSONField(name = "bizExt")
    public Map<String, Object> bizExt = new HashMap<>();

    @JSONField(name = "restaurantId")
    public String restaurantId;

    @JSONField(name = "userId")
    public String userId;

    @JSONField(name = "cookies")
    public String cookies;

    /**
     * Not serialized as a nested object; fillTransmit copies its entries as top-level keys
     * instead.
     */
    @JSONField(name = "cartTransmit", deserialize = false, serialize = false)
    public Map<String, String> cartTransmit = new HashMap<>();

    @JSONField(name = "shareTransmit", deserialize = false, serialize = false)
    public Map<String, String> shareTransmit = new HashMap<>();

    /**
     * Sent as "android" unless a caller overwrites it.
     */
    @JSONField(name = "comeFrom")
    public String comeFrom = "android";

    @JSONField(name = "aoiIds")
    public String aoiIds;

    @JSONField(name = "operatingEntities")
    public List<Object> operatingEntities = new ArrayList<>();

    /**
     * Serialized under a snake_case key, unlike the other fields.
     */
    @JSONField(name = "operating_tying_entities")
    public List<Object> operatingTyingEntities = new ArrayList<>();


    /**
     * Skipped by JSON.toJSON because it is transient and marked serialize = false; only
     * fillTransmit adds it to the output.
     */
    @Nullable
    @JSONField(serialize = false)
    private transient JSONObject transmitMap;

    public void setTransmitMap(@Nullable JSONObject transmitMap) {
        this.transmitMap = transmitMap;
    }

    @Nullable
    public JSONObject getTransmitMap() {
        return transmitMap;
    }

    /**
     * Both branches take the same steps whether or not the transmit maps are empty: convert to a
     * JSONObject, merge the transmit entries, then serialize. If the conversion does not yield a
     * JSONObject, the object is serialized directly and no transmit entries are added.
     */
    public String toJSONString() {
        if (!CollectionUtils2.isMapEmpty(cartTransmit) || !CollectionUtils2.isMapEmpty(shareTransmit)) {
            Object toJson = JSON.toJSON(this);
            if (toJson instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) toJson;
                fillTransmit(jsonObject);
                return JSON.toJSONString(jsonObject);
            }
            return JSON.toJSONString(this);
        }
        Object toJson = JSON.toJSON(this);
        if (toJson instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) toJson;
            fillTransmit(jsonObject);
            return JSON.toJSONString(jsonObject);
        }
        return JSON.toJSONString(this);
    }

    /**
     * Merge order is cartTransmit, shareTransmit, transmitMap, and each putAll overwrites earlier
     * keys. For example, {"a":"1"} in cartTransmit and {"a":"2"} in transmitMap give "a":"2". A
     * key such as "geohash" in one of these maps also replaces the declared field's value.
     */
    private void fillTransmit(JSONObject jsonObject) {
        try {
            if (cartTransmit != null) {
                jsonObject.putAll(cartTransmit);
            }
            if (shareTransmit != null) {
                jsonObject.putAll(shareTransmit);
            }
            if (!CollectionUtils2.isMapEmpty(transmitMap)) {
                jsonObject.putAll(transmitMap);
            }
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("fillTransmit", e);
        }
    }
}
