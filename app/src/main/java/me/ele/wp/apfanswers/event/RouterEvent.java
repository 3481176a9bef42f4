/*
 * Builds a "router" event whose only own field, the scheme, is set by of() before EventBuilder
 * sends it.
 */
package me.ele.wp.apfanswers.event;

public class RouterEvent extends EventBuilder {

    private RouterEvent() {
    }

    public RouterEvent setScheme(String scheme) {
        params.put("scheme", scheme);
        return this;
    }

    public static RouterEvent of(String scheme) {
        return new RouterEvent().setScheme(scheme);
    }

    @Override
    protected String getType() {
        return "router";
    }
}
