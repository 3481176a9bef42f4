/*
 * Wraps the check reply, keeping its data field as an untyped Object that PindanHolder later
 * parses into MtopPindanData.
 */
package me.ele.cart.v2.pindan;

import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPindanResponse extends BaseOutDo {

    @JSONField(name = "data")
    private Object data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
