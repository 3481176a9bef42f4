package me.ele.newretail.shop.model2;

import com.alibaba.fastjson.JSONObject;

/**
 * The shop detail data passed to the theme listeners and the header popup: the store info and the
 * store's exclusive hongbao blocks as raw JSON.
 */
public class ShopData {

    public JSONObject mStoreInfo;

    public JSONObject storeExclusiveHongbao;
}
