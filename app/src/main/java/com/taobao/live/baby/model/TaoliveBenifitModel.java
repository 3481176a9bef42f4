/*
 * One benefit entry with type, title, description and image, and an action kept as raw JSON.
 */
package com.taobao.live.baby.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TaoliveBenifitModel implements INetDataObject {
    public String type;
    public String title;
    public String desc;
    public String image;
    public JSONObject action;
}
