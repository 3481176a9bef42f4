/*
 * Holds an order-list reply body for fastjson: the JSON field "data" is bound to a PageModel2,
 * which getData returns through its BaseOutDo override.
 */
package me.ele.orderlist.mtop.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import me.ele.component.magex.model.PageModel2;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopQueryOrderListResponse extends BaseOutDo implements Serializable {

    @Override
    public PageModel2 getData() {
        return data;
    }

    public void setData(PageModel2 data) {
        this.data = data;
    }

    @JSONField(name = "data")
    private PageModel2 data;
}
