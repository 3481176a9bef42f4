/*
 * Hashes its arguments as one ordered sequence via Arrays.hashCode.
 */
package me.ele.android.agent.core.h;

import java.util.Arrays;

public class HashUtil {

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

}
