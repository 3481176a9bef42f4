/*
 * NamedEvent with no extra data; it only passes its name up.
 */
package me.ele.shopping.event;

public class SimpleEvent extends NamedEvent {
    public SimpleEvent(String name) {
        super(name);
    }
}
