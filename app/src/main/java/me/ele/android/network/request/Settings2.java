/*
 * Public mutable holder pairing an enabled flag with an Info value.
 */
package me.ele.android.network.request;

public class Settings2 {

    public boolean enabled;

    public Info info;

    private Settings2() {
    }

    public Settings2(boolean enabled, Info info) {
        this.enabled = enabled;
        this.info = info;
    }
}
