/*
 * Lists the three search modes; each carries a display label that toString returns and that
 * SearchVersionConfig persists and reads back through fromValue.
 */
package me.ele.orderlist.biz.search;

import androidx.annotation.NonNull;

import java.util.Arrays;

import me.ele.base.utils.StringUtils2;

public enum SearchVersion {
    AUTO("自动"),
    JOINTAO("强制入淘"),
    ELEME_OLD("强制非入淘"),
    ;

    @NonNull
    private final String value;

    SearchVersion(@NonNull String value) {
        this.value = value;
    }

    @Override
    @NonNull
    public String toString() {
        return value;
    }

    /**
     * Matches on the label, not the constant name; anything unmatched yields AUTO.
     */
    public static SearchVersion fromValue(String value) {
        for (SearchVersion version : values()) {
            if (version != null && StringUtils2.equalsIgnoreNull(version.value, value)) {
                return version;
            }
        }
        return AUTO;
    }

    /**
     * Position in declaration order, e.g. ELEME_OLD gives 2; a null argument gives -1.
     */
    public static int indexOf(SearchVersion version) {
        return Arrays.asList(SearchVersion.values()).indexOf(version);
    }
}
