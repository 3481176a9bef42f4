/*
 * Response wrapper for an mtop call whose payload is a PageModel2, returned through getData().
 */
package me.ele.cart;

import me.ele.component.magex.model.PageModel2;

import mtopsdk.mtop.domain.BaseOutDo;

public class CartAddOnDTO extends BaseOutDo {
    public PageModel2 data;

    @Override
    public Object getData() {
        return data;
    }
}
