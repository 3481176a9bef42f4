/*
 * Base message type carrying a mutable string identifier, read and written through its two
 * accessors.
 */
package me.ele.warlock.o2olifecircle.o2ocommon.msg;

public class BaseRouteMessage {

    public String mIdentifier;

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        this.mIdentifier = identifier;
    }

}
