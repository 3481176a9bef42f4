/*
 * Package-private string encodings of true and false, shared by HawkFlag and CachedHawkFlag for
 * storage.
 */
package me.ele.scan.config2;

final class Booleans {

    final static String TRUE_VALUE = "1";

    final static String FALSE_VALUE = "0";

    private Booleans() {
        throw new AssertionError("No Booleans instances for you!");
    }
}
