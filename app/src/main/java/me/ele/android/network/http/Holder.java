/*
 * Pairs an enabled flag with a Listener in two public fields.
 */
package me.ele.android.network.http;

public class Holder {

    public boolean enabled;
    public Listener connection;

    private Holder() {

    }

    public Holder(boolean enabled, Listener connection) {
        this.enabled = enabled;
        this.connection = connection;
    }

}
