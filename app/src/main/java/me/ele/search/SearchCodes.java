/*
 * Three request code constants for search; the private constructor prevents instances.
 */
package me.ele.search;

public class SearchCodes {
    private SearchCodes() {
    }

    public static final int REQUEST_CODE_A = 2876;
    public static final int REQUEST_CODE_B = 2878;
    public static final int REQUEST_CODE_C = 100272;
}
