/*
 * Callback that EventCenter2 invokes for matching events; anything it throws is caught and
 * printed.
 */
package me.ele.android.ljsmanager.event;

public interface EventListener2 {
    void onEvent(Event2 event);
}
