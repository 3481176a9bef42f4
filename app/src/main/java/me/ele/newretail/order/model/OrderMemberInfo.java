/*
 * Mutable holder pairing an order's status details with a user request result, plus a numeric
 * status and separate enabled and visible flags, filled through setters without validation.
 */
package me.ele.newretail.order.model;

import me.ele.newretail.model.RequestResult;

public class OrderMemberInfo {
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;

    private OrderStatusInfo detail;
    private RequestResult userInfo;
    private int status;
    /**
     * Stored independently of status, so isEnabled and isActive can disagree.
     */
    private boolean enabled;
    private boolean visible;

    public OrderStatusInfo getDetail() {
        return detail;
    }

    public void setDetail(OrderStatusInfo detail) {
        this.detail = detail;
    }

    public RequestResult getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(RequestResult userInfo) {
        this.userInfo = userInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True only when status is 1; 0 and any other value, such as 2 or -1, read as inactive.
     */
    public boolean isActive() {
        return this.status == STATUS_ENABLED;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
