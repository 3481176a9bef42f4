/*
 * Pairs an integer code with a text label.
 */
package me.ele.newretail.shop.event;

public class CodeLabel {

    public int code;
    public String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

}
