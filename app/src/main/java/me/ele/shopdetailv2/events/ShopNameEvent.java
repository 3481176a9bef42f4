/*
 * Event carrying a settable string value that other code can test for an exact match.
 */
package me.ele.shopdetailv2.events;

public class ShopNameEvent {
    private String value;

    /**
     * Public index that matches never reads.
     */
    public int index;

    public ShopNameEvent(String value) {
        this.value = value;
    }

    /**
     * A null key returns false; otherwise the comparison is exact and case-sensitive.
     */
    public boolean matches(String key) {
        if (key == null) {
            return false;
        }
        return key.equals(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
