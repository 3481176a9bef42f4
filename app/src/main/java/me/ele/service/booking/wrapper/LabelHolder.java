/*
 * Holds one label string set at construction, with no setter.
 */
package me.ele.service.booking.wrapper;

public class LabelHolder {

    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
