/*
 * Builds TabKey values from tab attributes. createKey trims the title and group, keeps only a
 * trailing "Tab-<digits>" part of the subtitle, and turns the index into text. The TabKey
 * constructor joins the four parts with underscores and passes that string to FileNames.hash to
 * fill hashKey.
 */
package com.lorradex.exposure2;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.FileNames;

@VersionInfo(value = {0,1,315,257})
public final class TabKeys {

    // Null, empty or whitespace-only input becomes a single space, so this part of the joined key
    // is never empty.
    private static String sanitize(String value) {
        if (TextUtils.isEmpty(value)) return " ";
        String trimmed = value.trim();
        if (TextUtils.isEmpty(trimmed)) return " ";
        return trimmed;
    }

    // When the text ends with "Tab-<digits>", only that tail is kept.
    private static String stripSuffix(String title) {
        if (TextUtils.isEmpty(title)) return " ";
        String trimmed = title.trim();
        if (TextUtils.isEmpty(trimmed)) return " ";
        int end = trimmed.length();
        int start = end;
        // Walks back over trailing ASCII digits: for "MainTab-12", start moves from 10 to 8.
        while (start > 0) {
            char c = trimmed.charAt(start - 1);
            if (c < '0' || c > '9') break;
            start--;
        }
        // With no trailing digits, or with digits not preceded by "Tab-", the trimmed text is
        // returned whole.
        if (start == end) return trimmed;
        if (start >= 4
                && trimmed.charAt(start - 1) == '-'
                && trimmed.charAt(start - 2) == 'b'
                && trimmed.charAt(start - 3) == 'a'
                && trimmed.charAt(start - 4) == 'T') {
            // Keeps "Tab-" plus the digits, so "MainTab-12" gives "Tab-12".
            return trimmed.substring(start - 4);
        }
        return trimmed;
    }

    public static TabKey createKey(String title, int index, String group, String subtitle) {
        return new TabKey(sanitize(title), String.valueOf(index), sanitize(group), stripSuffix(subtitle));
    }

    @VersionInfo(value = {0,1,315,725})
    public static final class TabKey {
        public final String title;
        public final String index;
        public final String group;
        public final String suffix;
        public final String hashKey;

        public TabKey(String title, String index, String group, String suffix) {
            this.title = title;
            this.index = index;
            this.group = group;
            this.suffix = suffix;
            // Calling this constructor directly skips sanitize and stripSuffix, so the same tab
            // can hash differently than it does through createKey.
            this.hashKey = FileNames.hash(title + "_" + index + "_" + group + "_" + suffix);
        }

        public String getHashKey() {
            return hashKey;
        }
    }
}
