/*
 * Abstract base for events identified by a string tag set at construction.
 */
package me.ele.shopping.event;

public abstract class BaseEvent {
    private String tag;

    public BaseEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
