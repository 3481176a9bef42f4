/*
 * Maps the JSON "fields" key to a raw JSONObject and the "meta" key to a PageConfig.
 */
package me.ele.component.mist.biz.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.mist.model.PageConfig;

public class BizDataPO {

    @JSONField(name = "fields")
    public JSONObject data;

    @JSONField(name = "meta")
    public PageConfig meta;

}
