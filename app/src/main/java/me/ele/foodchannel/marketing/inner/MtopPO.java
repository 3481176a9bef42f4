/*
 * Wraps an mtop response whose JSON "data" object is parsed into a FloatingData kept in po.
 */
package me.ele.foodchannel.marketing.inner;

import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPO extends BaseOutDo {

    /**
     * The name mapping lets fastjson fill po, which getData then returns.
     */
    @JSONField(name = "data")
    public FloatingData po;

    @Override
    public Object getData() {
        return po;
    }

    public void setData(FloatingData data) {
        this.po = data;
    }
}
