/*
 * Mutable model of a tab bar: its page id and its list of TMSPageTabItemModel entries, both
 * nullable.
 */
package com.taobao.themis.kernel.extension.page.tab;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class TMSPageTabModel {
    @Nullable
    private String pageId;
    @Nullable
    private List<TMSPageTabItemModel> items;

    @Nullable
    public final String getPageId() {
        return this.pageId;
    }

    public final void setPageId(@Nullable String pageId) {
        this.pageId = pageId;
    }

    @Nullable
    public final List<TMSPageTabItemModel> getItems() {
        return this.items;
    }

    /**
     * Stores the given list reference itself, so later changes made to that list are seen here.
     */
    public final void setItems(@Nullable List<TMSPageTabItemModel> items) {
        this.items = items;
    }
}
