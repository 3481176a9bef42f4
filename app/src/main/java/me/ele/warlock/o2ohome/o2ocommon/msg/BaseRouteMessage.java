/*
 * Base for route message payloads, carrying a string identifier that subclasses inherit.
 */
package me.ele.warlock.o2ohome.o2ocommon.msg;

public class BaseRouteMessage {
    protected String mIdentifier;

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        this.mIdentifier = identifier;
    }
}
