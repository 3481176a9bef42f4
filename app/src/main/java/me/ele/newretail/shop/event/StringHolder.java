/*
 * Holds one mutable String value behind a getter and a setter.
 */
package me.ele.newretail.shop.event;

public class StringHolder {

    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
