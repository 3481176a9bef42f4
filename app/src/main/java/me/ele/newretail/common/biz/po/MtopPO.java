/*
 * Maps the response's "data" JSON key to a PageData and returns that object from getData.
 */
package me.ele.newretail.common.biz.po;

import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPO extends BaseOutDo {

    @JSONField(name = "data")
    public PageData data;

    @Override
    public Object getData() {
        return data;
    }
}
