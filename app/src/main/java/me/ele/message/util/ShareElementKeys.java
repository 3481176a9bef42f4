/*
 * Holds shared-element transition keys and builds per-item keys by appending a list position to a
 * prefix. For example, the card prefix with position 3 gives "PREFIX_SHARE_ELEMENT_NOTIFY_CARD_3".
 */
package me.ele.message.util;

import androidx.annotation.NonNull;

public class ShareElementKeys {
    /**
     * 共享元素：工具栏容器
     */
    public static final String KEY_SHARE_TOOL_BAR_CONTAINER = "KEY_SHARE_ELEMENT_TOOL_BAR_CONTAINER";
    public static final float DEFAULT_SCALE = 1F;

    public static final String PREFIX_SHARE_CARD = "PREFIX_SHARE_ELEMENT_NOTIFY_CARD_";
    public static final String PREFIX_SHARE_ICON = "PREFIX_SHARE_ELEMENT_NOTIFY_ICON_";
    public static final String PREFIX_SHARE_READ = "PREFIX_SHARE_ELEMENT_NOTIFY_READ_";

    public static String buildShareElementKey(@NonNull String prefix, int position) {
        return prefix + position;
    }
}
