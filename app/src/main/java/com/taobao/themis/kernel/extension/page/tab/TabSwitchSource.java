/*
 * Tells whether a tab switch came from a user click or from an API call; getEntries returns the
 * cached list of both.
 */
package com.taobao.themis.kernel.extension.page.tab;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TabSwitchSource {
    USER_CLICK,
    API;

    @NotNull
    public static EnumEntries<TabSwitchSource> getEntries() {
        return ENTRIES;
    }
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries((Enum[]) values());
}
