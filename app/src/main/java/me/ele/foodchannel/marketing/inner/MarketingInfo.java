/*
 * Holds a template, popup strategy and item list in the same shape as PopupConfig; items starts as
 * an empty list rather than null.
 */
package me.ele.foodchannel.marketing.inner;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.mist.biz.model.MistTemplatePO;

public class MarketingInfo {
    public MistTemplatePO template;
    public PopupStrategy strategy;
    public List<JSONObject> items = new ArrayList<>();
}
