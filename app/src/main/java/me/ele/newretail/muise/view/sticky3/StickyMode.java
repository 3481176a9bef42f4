/*
 * Names the three sticky behaviours, each paired with its style string.
 */
package me.ele.newretail.muise.view.sticky3;

public enum StickyMode {
    CHAIN("chain"),
    REPLACE("replace"),
    SETTOP("fixedtop");
    public String style;
    StickyMode(String style) {
        this.style = style;
    }
}
