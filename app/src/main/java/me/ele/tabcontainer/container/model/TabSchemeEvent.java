/*
 * Mutable carrier for a single scheme string, set and read through its accessors.
 */
package me.ele.tabcontainer.container.model;

public class TabSchemeEvent {

    private String scheme;

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }
}
