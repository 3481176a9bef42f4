/*
 * Response model whose JSON "data" field fastjson parses into a PageModel2, which getData then
 * returns as a plain Object.
 */
package me.ele.orderdetail.mtop.model;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.magex.model.PageModel2;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPO extends BaseOutDo {
    @JSONField(name = "data")
    public PageModel2 po;

    @Override
    public Object getData() {
        return po;
    }

    public void setData(PageModel2 data) {
        this.po = data;
    }
}
