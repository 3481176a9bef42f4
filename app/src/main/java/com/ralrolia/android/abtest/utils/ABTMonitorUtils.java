/*
 * Joins strings with a delimiter placed only between items. A null or empty collection gives "",
 * and ["a","b","c"] joined with "," gives "a,b,c". Items are appended through StringBuilder, so a
 * null item appears as "null".
 */
package com.ralrolia.android.abtest.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;

public class ABTMonitorUtils {
    private static transient IpChange $ipChange;
    private static final String TAG = "ABTMonitorUtils";

    public static String join(Collection<String> collection, String delimiter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88571")) {
            return (String) change.ipc$dispatch("88571", new Object[]{collection, delimiter});
        } else if (collection == null || collection.isEmpty()) {
            return "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            for (String item : collection) {
                // The counter keeps a delimiter from being placed before the first item.
                if (i > 0) {
                    stringBuilder.append(delimiter);
                }
                stringBuilder.append(item);
                i++;
            }
            return stringBuilder.toString();
        }
    }
}
