package me.ele.order.event;

/**
 * Carries the new remark of the order.
 */
public class RemarkChangedEvent {
    private final String remark;

    public RemarkChangedEvent(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
