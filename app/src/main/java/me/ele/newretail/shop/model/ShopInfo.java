/*
 * Serializable holder of shop data bound by fastjson, keeping store and exclusive red packet
 * payloads as raw JSONObject values.
 */
package me.ele.newretail.shop.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import me.ele.newretail.shop.util.ShopHeaderHelper;

public class ShopInfo implements Serializable {

    /**
     * The JSON key storeInfo differs from the field name, so this annotation makes the binding.
     */
    @JSONField(name = "storeInfo")
    public JSONObject mStoreInfo;
    public boolean isFavor;
    public String searchText;
    public boolean supportIm;
    public int imNum;
    @JSONField(name = "storeExclusiveHongbao")
    public JSONObject storeExclusiveHongbao;

    public ShopHeaderHelper.HeaderType showRedPacketType;
}
