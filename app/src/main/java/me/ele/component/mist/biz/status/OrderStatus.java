/*
 * Order list states, each with an int code: HAS_DATA is -1 and the others run 0 to 2.
 */
package me.ele.component.mist.biz.status;

public enum OrderStatus {
    HAS_DATA(-1),
    NEED_LOGIN(0),
    RECENT(1),
    NO_MORE_ORDERS(2);

    private int value;

    OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
