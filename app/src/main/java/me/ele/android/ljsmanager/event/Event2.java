/*
 * Mutable event object: dispatch routes it by name and passes payload along untouched.
 */
package me.ele.android.ljsmanager.event;

public class Event2 {
    public String name;
    public Object payload;
}
