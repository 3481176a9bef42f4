/*
 * Immutable description of a tab: name, width in dp, id, a cache flag and an icon string, each set
 * once in the constructor.
 */
package me.ele.orderlist.model;

import androidx.annotation.NonNull;

public class TabItem {
    private final String name;
    private final float tabWidthDp;
    private final String id;
    private final boolean cache;
    private final String icon;

    public TabItem(String name, float tabWidthDp, String id, boolean cache, String icon) {
        this.name = name;
        this.tabWidthDp = tabWidthDp;
        this.id = id;
        this.cache = cache;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public float getTabWidthDp() {
        return tabWidthDp;
    }

    public String getId() {
        return id;
    }

    public boolean isCache() {
        return cache;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    @NonNull
    public String toString() {
        // The icon field is left out, so items differing only in icon print identically.
        return "{name: " + name + ", tabWidthDp: " + tabWidthDp + ", id: " + id + ", cache: " + cache + "}";
    }
}
