/*
 * Shop info payload: a raw JSON array of sections, told apart by their type field.
 */
package com.taobao.live.baby.business;

import com.alibaba.fastjson.JSONArray;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TaoliveShopInfoResponseData implements INetDataObject {
    public JSONArray data;
}
