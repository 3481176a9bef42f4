/*
 * Converts between a name-to-values map and Headers2 in both directions. toHeaders feeds every
 * value of each entry into a Headers2.Builder, and toMap reads each name from the Headers2 and
 * stores its value list.
 */
package me.ele.android.network.util;

import androidx.annotation.NonNull;

import me.ele.android.network.http.Headers2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HeaderConverter {

    @NonNull
    public static Headers2 toHeaders(Map<String, List<String>> headers2) {
        Headers2.Builder builder = new Headers2.Builder();
        // A null map gives empty headers rather than null, which keeps the NonNull result.
        if (headers2 == null) {
            return builder.build();
        }
        for (Map.Entry<String, List<String>> entry : headers2.entrySet()) {
            String name = entry.getKey();
            // Entries with a null name or a null value list are skipped. A list such as [a, b] for
            // one name adds two headers under that name.
            if (name == null || entry.getValue() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                builder.add(name, value);
            }
        }

        return builder.build();
    }

    public static Map<String, List<String>> toMap(Headers2 headers2) {
        // A HashMap keeps no header order. If names() is null or empty, the result is an empty
        // map.
        Map<String, List<String>> map = new HashMap<>();
        Set<String> names = headers2.names();
        if (names != null && names.size() > 0) {
            for (String name : names) {
                map.put(name, headers2.values(name));
            }
        }
        return map;
    }

}
