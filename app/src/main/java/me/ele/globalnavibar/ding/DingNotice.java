/*
 * Plain holder that pairs a text label with an enabled flag.
 */
package me.ele.globalnavibar.ding;

public class DingNotice {
    public String label;
    public boolean enabled;
}
