/*
 * Response holder that maps the JSON "data" field onto a PageModel2 and returns it through the
 * inherited getData contract.
 */
package me.ele.wm.dto;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.magex.model.PageModel2;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderCachePageDTO extends BaseOutDo {

    @JSONField(name = "data")
    public PageModel2 po;

    @Override
    public Object getData() {
        return po;
    }

    public void setData(PageModel2 po) {
        this.po = po;
    }
}
