/*
 * Event naming, by scheme, which second-level tab the container should show.
 */
package me.ele.tabcontainer.container.event;

public class TabSelectEvent {
    private String scheme;

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }
}
