package com.taobao.android.searchbaseframe.util;

import androidx.annotation.Nullable;

/**
 * How a result list lays out its cells: one per row, or a staggered waterfall.
 */
public enum ListStyle {
    LIST,
    WATERFALL;

    /** The number that dynamic templates receive for a style: 0 for a list, 1 for a waterfall. */
    public static int toNum(@Nullable ListStyle style) {
        return style == WATERFALL ? 1 : 0;
    }
}
