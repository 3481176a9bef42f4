/*
 * Mutable holder for one order card's display state: a visibility flag, an on/off state and a lock
 * flag, plus a request result and order info carried with it. Setters store values unchecked and
 * getters return them as stored.
 */
package me.ele.newretail.order.model;

import me.ele.newretail.model.RequestResult;

/**
 * 一个订单卡片的状态 (View State)
 */
public class OrderViewState {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    // 是否显示
    private boolean visible;

    // STATE_ON 或 STATE_OFF
    private int state = STATE_OFF;

    // 是否锁定
    private boolean locked = false;

    /**
     * Null until setPayload is called.
     */
    private RequestResult payload;

    private OrderInfo dialogInfo;

    public OrderInfo getDialogInfo() {
        return dialogInfo;
    }

    public void setDialogInfo(OrderInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public RequestResult getPayload() {
        return payload;
    }

    public void setPayload(RequestResult payload) {
        this.payload = payload;
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is accepted, not only STATE_ON or STATE_OFF.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Derived from state rather than stored, so any value other than STATE_ON, such as 2, reads as
     * inactive.
     */
    public boolean isActive() {
        return state == STATE_ON;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
