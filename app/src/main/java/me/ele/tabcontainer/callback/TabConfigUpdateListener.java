package me.ele.tabcontainer.callback;

import java.util.List;

import me.ele.tabcontainer.model.TabItem;

/**
 * Receives a new tab list; returns whether it was applied.
 */
public interface TabConfigUpdateListener {

    boolean onUpdate(List<TabItem> tabItems);
}
