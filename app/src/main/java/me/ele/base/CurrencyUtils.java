/*
 * Supplies a fixed currency display name, the same string on every call.
 */
package me.ele.base;

public class CurrencyUtils {
    public static String getCurrencyName() {
        return "金币";
    }
}
