/*
 * Wraps one label string; its field is package-private, not private.
 */
package me.ele.service.booking.event;

public class LabelHolder {


    String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
