/*
 * Header poster data bound by fastjson. headLabel stays a raw JSONObject, and
 * ShopHeaderInfo.hasAttractive checks it for null.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class HeaderPoster {
    @JSONField(name = "headImage")
    public String headImage;
    @JSONField(name = "shopImage")
    public String shopImage;
    @JSONField(name = "headText")
    public String headText;
    @JSONField(name = "headLabel")
    public JSONObject headLabel;
}
