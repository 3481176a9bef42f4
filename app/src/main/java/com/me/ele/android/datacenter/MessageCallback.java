/*
 * Receives a command name and its argument and returns a reply.
 */
package com.me.ele.android.datacenter;

public interface MessageCallback {
    Object onCalled(String s, Object obj);
}
