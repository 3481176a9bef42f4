/*
 * Mutable pair that holds one boolean flag and one text string.
 */
package me.ele.im.lmagex.bridge2;

public class ValueHolder {

    public boolean flag;
    public String text;

    public ValueHolder(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }

}
