package me.ele.shopdetail.ui.shop.classic.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The shop header's post: its picture, the picture shown when it has none, and the Mist data of
 * the attracts toolbar.
 */
public class PostInfo implements Serializable {

    @JSONField(name = "imageUrl")
    public String imageUrl;

    @JSONField(name = "fallbackUrl")
    public String fallbackUrl;

    @JSONField(name = "attracts")
    public JSONObject attracts;
}
