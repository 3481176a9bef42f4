/*
 * Maps the order rebuy type to and from its string value.
 */
package me.ele.shopping.biz.model;

public enum OrderRebuyType {
    ORDER_REBUY("order_rebuy");

    private String value;

    private OrderRebuyType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans all constants and returns null when nothing matches, including for a null value.
     */
    public static OrderRebuyType parseValue(String value) {
        OrderRebuyType[] types = values();
        for (OrderRebuyType type : types) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }

        return null;
    }
}
