/*
 * One archives payload: type, title, a hasMore flag and its items kept as a raw fastjson array.
 */
package com.taobao.live.baby.business;

import com.alibaba.fastjson.JSONArray;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TaoliveShopArchivesInfoResponseData implements INetDataObject {
    public String type;
    public String title;
    public boolean hasMore;
    public JSONArray data;
}
