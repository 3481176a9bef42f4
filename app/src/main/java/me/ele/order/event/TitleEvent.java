/*
 * Carries one title string, set in the constructor and read through getTitle.
 */
package me.ele.order.event;

public class TitleEvent {
    String title;

    public TitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
