/*
 * Wraps a possibly null TabConfig in a non-null object. The private field has no setter, so the
 * reference cannot change after construction.
 */
package me.ele.service.ui.model;

import androidx.annotation.Nullable;

import me.ele.service.share.TabConfig;

public class TabConfigHolder {

    @Nullable
    private TabConfig config;

    public TabConfigHolder(@Nullable TabConfig config) {
        this.config = config;
    }

    @Nullable
    public TabConfig getConfig() {
        return config;
    }
}
