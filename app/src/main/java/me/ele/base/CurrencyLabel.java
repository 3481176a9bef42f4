/*
 * Returns a fixed currency name string, with no resource lookup.
 */
package me.ele.base;

public class CurrencyLabel {

    public static String getCurrencyName() {
        return "金币";
    }
}
