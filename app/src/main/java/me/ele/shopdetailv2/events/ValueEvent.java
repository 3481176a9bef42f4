/*
 * Event wrapping a settable string value with an exact-match check.
 */
package me.ele.shopdetailv2.events;

public class ValueEvent {
    private String value;

    public ValueEvent(String value) {
        this.value = value;
    }

    /**
     * A null argument returns false even when the stored value is also null.
     */
    public boolean matches(String v) {
        if (v == null) {
            return false;
        }
        return v.equals(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
