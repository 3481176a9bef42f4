/*
 * Holds a tab's display name, fixed at construction, and a tag that stays null until setTag is
 * called.
 */
package me.ele.service.tabcontainer;

public class TabItem {
    private String name;
    private String tag;

    public TabItem(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}
