/*
 * Two static helpers for style text: one turns camel-case names into dash-separated lower case,
 * the other parses "key: value" pairs into a map. Each first asks AndroidInstantRuntime whether
 * the $ipChange hook handles its id and, if so, returns the dispatched result instead.
 */
package com.alibaba.ariver.zebra.core;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ZebraCompat {
    /**
     * Hook that both methods consult before running their own body.
     */
    private static transient IpChange $ipChange;

    // support styles like "minWidth": converts camel case to dash-separated lower case
    public static String wrapCamelName(String camelName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "256144")) {
            return (String)change.ipc$dispatch("256144", new Object[]{camelName});
        }
        if (camelName == null) {
            return camelName;
        }

        String lowerName = camelName.toLowerCase();

        StringBuilder newName = new StringBuilder();
        int length = lowerName.length();
        for (int i = 0; i < length; i++) {
            char lowerChar = lowerName.charAt(i);
            // A character differs from its lowercased form only if it was upper case, so
            // "minWidth" becomes "min-width"; an upper-case first letter gets no leading dash.
            if (i != 0 && (lowerChar != camelName.charAt(i))) {
                newName.append('-');
            }
            newName.append(lowerChar);
        }

        // If no dash was added, the builder holds exactly lowerName, so that string is returned.
        if (newName.length() == length) {
            return lowerName;
        } else {
            return newName.toString();
        }
    }

    // split a "key: value; key: value" style string into a map of trimmed keys and values
    public static Map<String, String> unpackStyle(String styles) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "256133")) {
            return (Map<String, String>)change.ipc$dispatch("256133", new Object[]{styles});
        }

        Map<String, String> styleMap = new HashMap<>();
        if (styles == null) {
            return styleMap;
        }

        for (String style : styles.split(";")) {
            String[] keyValue = style.split(":");
            // Segments with no colon or with several, such as "a:b:c", are skipped, and a repeated
            // key keeps its last value.
            if (keyValue.length == 2) {
                styleMap.put(keyValue[0].trim(), keyValue[1].trim());
            }
        }

        return styleMap;
    }
}
