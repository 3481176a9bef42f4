/*
 * Two range values with int codes 0 and 1, read back through getValue.
 */
package me.ele.component.mist.biz.status;

/**
 * 订单列表数据范围
 */
public enum OrderTimeRange {
    THREE_MONTH_AGO(0),
    SHOW_OVER(1);

    private int value;

    OrderTimeRange(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
