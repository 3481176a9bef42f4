/*
 * Holds a key fixed at construction and a label that stays null until setLabel is called.
 */
package me.ele.cart.v2.model;

public class KeyLabel {
    private String key;
    private String label;

    public KeyLabel(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
