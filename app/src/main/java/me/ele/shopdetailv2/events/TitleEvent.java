/*
 * Event wrapping a title that callers compare against with matches.
 */
package me.ele.shopdetailv2.events;

public class TitleEvent {
    private String value;

    public TitleEvent(String value) {
        this.value = value;
    }

    /**
     * A null title always returns false; otherwise this is an exact, case-sensitive equals against
     * the stored value.
     */
    public boolean matches(String title) {
        if (title == null) {
            return false;
        }
        return title.equals(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
