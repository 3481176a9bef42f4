/*
 * Reports whether a string parses as a UUID via UUID.fromString; any exception, including one from
 * null input, gives false.
 */
package me.ele.android.device;

import java.util.UUID;

public class UuidUtils {
    public static boolean isUuid(String uuid) {
        try {
            UUID.fromString(uuid);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
