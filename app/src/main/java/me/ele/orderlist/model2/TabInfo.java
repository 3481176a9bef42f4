/*
 * Immutable description of one tab: its display name, its width in dp, its id and whether it is
 * cached locally. toString prints all four fields.
 */
package me.ele.orderlist.model2;

import androidx.annotation.NonNull;

public class TabInfo {
    private final String name;
    private final float tabWidthDp;
    private final String tabId;
    private final boolean cache;//是否缓存本地

    public TabInfo(String name, float tabWidthDp, String tabId, boolean cache) {
        this.name = name;
        this.tabWidthDp = tabWidthDp;
        this.tabId = tabId;
        this.cache = cache;
    }

    public String getName() {
        return name;
    }

    public float getTabWidthDp() {
        return tabWidthDp;
    }

    public String getTabId() {
        return tabId;
    }

    public boolean isCache() {
        return cache;
    }

    @NonNull
    @Override
    public String toString() {
        // tabId is printed under the key id, e.g. {name: All, tabWidthDp: 60.0, id: t1, cache:
        // true}.
        return "{" +
                "name: " + name +
                ", tabWidthDp: " + tabWidthDp +
                ", id: " + tabId +
                ", cache: " + cache +
                '}';
    }
}
