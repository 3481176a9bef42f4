/*
 * Base type for route messages, carrying an optional identifier string with a getter and a setter.
 */
package me.ele.warlock.o2okb.o2ocommon.msg;

/**
 * 路由消息载体
 */
public class BaseRouteMessage {

    protected String mIdentifier = null;

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }
}
