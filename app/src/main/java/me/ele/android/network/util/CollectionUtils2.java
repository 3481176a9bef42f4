/*
 * Holds an int-array membership test and a semicolon join of string sets.
 */
package me.ele.android.network.util;

import java.util.Set;

public class CollectionUtils2 {

    public static boolean contains(int[] array, int value) {
        if (array == null || array.length == 0) {
            return false;
        }
        for (int i : array) {
            if (value == i) {
                return true;
            }
        }
        return false;
    }

    public static String join(Set<String> set) {
        try {
            StringBuilder sb = new StringBuilder();
            for (String s : set) {
                sb.append(s).append(";");
            }
            // Cuts off the trailing separator, so {a, b} yields "a;b" in iteration order; a null
            // or empty set throws, and the method then returns an empty string.
            return sb.substring(0, sb.length() - 1);
        } catch (Throwable e) {
            // ignore
        }

        return "";
    }
}
