/*
 * Carries a type string for page-level errors posted on the EventBus.
 */
package me.ele.alsccarts.feeds;

public class PageErrorEvent {
    public String type;

    public PageErrorEvent(String type) {
        this.type = type;
    }
}
