/*
 * Holds one OrderStatus and one OrderTimeRange in mutable fields behind plain getters and setters,
 * storing whatever is passed, null included.
 */
package me.ele.component.mist.biz.page;

import me.ele.component.mist.biz.status.OrderStatus;
import me.ele.component.mist.biz.status.OrderTimeRange;

public class PageHolder {
    /**
     * Stays null until setPage is called.
     */
    private OrderStatus page;
    private OrderTimeRange template;

    public OrderStatus getPage() {
        return page;
    }

    public void setPage(OrderStatus page) {
        this.page = page;
    }

    public OrderTimeRange getTemplate() {
        return template;
    }

    public void setTemplate(OrderTimeRange template) {
        this.template = template;
    }
}
