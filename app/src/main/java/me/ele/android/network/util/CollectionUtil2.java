/*
 * Two small collection helpers: a linear search in an int array and a semicolon join of a string
 * set.
 */
package me.ele.android.network.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

public class CollectionUtil2 {

    private static transient IpChange $ipChange;

    public static boolean containsInt(int[] iArr, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166685")) {
            return ((Boolean) ipChange.ipc$dispatch("166685", new Object[]{iArr, Integer.valueOf(i)})).booleanValue();
        }
        // A null or empty array gives false instead of throwing.
        if (iArr == null || iArr.length == 0) {
            return false;
        }
        for (int i2 : iArr) {
            if (i == i2) {
                return true;
            }
        }
        return false;
    }

    public static String join(Set<String> set) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166702")) {
            return (String) ipChange.ipc$dispatch("166702", new Object[]{set});
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (String str : set) {
                sb.append(str);
                sb.append(";");
            }
            // Drops the trailing separator: {"a", "b"} builds "a;b;" and returns "a;b", in the
            // set's iteration order. An empty set makes the end index -1, and a null set throws
            // during iteration; the catch turns both into "".
            return sb.substring(0, sb.length() - 1);
        } catch (Throwable th) {
            return "";
        }
    }
}
