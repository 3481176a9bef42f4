/*
 * Binds the popup template, strategy and items from same-named JSON keys via fastjson; items
 * starts as an empty list, so a missing key leaves it empty, not null.
 */
package me.ele.foodchannel.marketing.inner;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.mist.biz.model.MistTemplatePO;

public class PopupConfig {
    @JSONField(name = "template")
    public MistTemplatePO template;

    @JSONField(name = "strategy")
    public PopupStrategy strategy;

    @JSONField(name = "items")
    public List<JSONObject> items = new ArrayList<>();
}
