/*
 * Two modes for matching keep-alive entries, by page id or by URL, with a cached Kotlin
 * EnumEntries list of both.
 */
package com.taobao.themis.kernel.extension.instance;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum KeepAliveMatchMode {
    PAGE_ID,
    URL;

    @NotNull
    public static EnumEntries<KeepAliveMatchMode> getEntries() {
        return ENTRIES;
    }
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries((Enum[]) values());
}
