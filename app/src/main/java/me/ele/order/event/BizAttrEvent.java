/*
 * Event carrying one SupportModify.ModifyType, set once in the constructor and read back through
 * getAttr.
 */
package me.ele.order.event;

import me.ele.order.biz.model.SupportModify;

public class BizAttrEvent {
    private SupportModify.ModifyType attr;

    public BizAttrEvent(SupportModify.ModifyType attr) {
        this.attr = attr;
    }

    public SupportModify.ModifyType getAttr() {
        return attr;
    }
}
