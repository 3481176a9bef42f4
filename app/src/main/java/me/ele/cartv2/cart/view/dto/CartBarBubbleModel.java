/*
 * Data holder that fastjson fills from the keys named in each JSONField: a template code, a show
 * flag, a raw JSON payload and an optional style with x and y offsets.
 */
package me.ele.cartv2.cart.view.dto;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CartBarBubbleModel implements Serializable {

    @JSONField(name = "templateCode")
    public String templateCode;

    @JSONField(name = "show")
    public boolean show;

    @JSONField(name = "data")
    public JSONObject data;

    @JSONField(name = "style")
    public Style style;

    public static class Style implements Serializable{

        @JSONField(name = "offsetX")
        public int offsetX;
        @JSONField(name = "offsetY")
        public int offsetY;
    }
}
