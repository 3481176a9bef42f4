/*
 * Immutable holder for one string value set in the constructor.
 */
package me.ele.component.mist.action.model;

public class TextValue {

    private String value;

    public TextValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
