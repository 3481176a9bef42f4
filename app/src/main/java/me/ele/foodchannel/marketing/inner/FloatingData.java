/*
 * Binds the popup config found under a JSON "data" key via fastjson.
 */
package me.ele.foodchannel.marketing.inner;

import com.alibaba.fastjson.annotation.JSONField;

public class FloatingData {
    @JSONField(name = "data")
    public PopupConfig popup;
}
