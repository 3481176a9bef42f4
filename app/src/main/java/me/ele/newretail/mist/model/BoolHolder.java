package me.ele.newretail.mist.model;

/**
 * Event that a page's loading indicator is to be shown (true) or hidden (false).
 */
public class BoolHolder {

    public final boolean value;

    public BoolHolder(boolean value) {
        this.value = value;
    }
}
