/*
 * String forms of true and false that both flag classes write to Hawk.
 */
package me.ele.scan.util.prefs;

final class BooleanValues {

    private BooleanValues() {
        throw new AssertionError("No Booleans instances for you!");
    }

    static final String TRUE_VALUE = "1";
    static final String FALSE_VALUE = "0";
}
