/*
 * Reports whether a string parses as a UUID, returning false on any exception.
 */
package me.ele.common;

import java.util.UUID;

public class UUIDUtils {

    public static boolean match(String hash) {
        try {
            UUID.fromString(hash);
            return true;
        } catch (Exception ignore) {

        }
        return false;
    }
}
