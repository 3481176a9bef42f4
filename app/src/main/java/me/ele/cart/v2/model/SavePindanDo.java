/*
 * Mtop output object whose data field binds a ResponseEnvelope; getData is overridden to return
 * that typed envelope.
 */
package me.ele.cart.v2.model;

import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.BaseOutDo;

public class SavePindanDo extends BaseOutDo {

    @JSONField(name = "data")
    public ResponseEnvelope data;

    @Override
    public ResponseEnvelope getData() {
        return data;
    }

    public void setData(ResponseEnvelope data) {
        this.data = data;
    }

}
