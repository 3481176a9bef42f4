/*
 * Holds a response whose JSON "data" field fastjson binds to an untyped JSONObject; getData
 * returns it as is, so callers read its keys directly.
 */
package me.ele.orderlist.mtop.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDeleteOrderResponse extends BaseOutDo implements Serializable {


    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @JSONField(name = "data")
    private JSONObject data;
}
