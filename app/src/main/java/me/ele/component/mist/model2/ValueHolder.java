/*
 * Holds one string value that is fixed at construction.
 */
package me.ele.component.mist.model2;

public class ValueHolder {
    private String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
