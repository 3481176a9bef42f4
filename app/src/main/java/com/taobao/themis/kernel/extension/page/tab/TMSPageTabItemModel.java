/*
 * Mutable model of one tab item: the page id it refers to, plus icons for its normal and selected
 * states, all nullable strings.
 */
package com.taobao.themis.kernel.extension.page.tab;

import org.jetbrains.annotations.Nullable;

public final class TMSPageTabItemModel {
    @Nullable
    private String pageId;
    @Nullable
    private String normalIcon;
    /**
     * Kept separate from normalIcon so the two states can use different images; either may be
     * unset.
     */
    @Nullable
    private String selectedIcon;

    @Nullable
    public final String getPageId() {
        return this.pageId;
    }

    public final void setPageId(@Nullable String pageId) {
        this.pageId = pageId;
    }

    @Nullable
    public final String getNormalIcon() {
        return this.normalIcon;
    }

    public final void setNormalIcon(@Nullable String normalIcon) {
        this.normalIcon = normalIcon;
    }

    @Nullable
    public final String getSelectedIcon() {
        return this.selectedIcon;
    }

    public final void setSelectedIcon(@Nullable String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }
}
