/*
 * Holds two string constants for single-page use, and the private constructor prevents instances.
 */
package me.ele.newretail.singlepage;

public final class SinglePageKeys {

    private SinglePageKeys() {
    }

    public static final String SINGLE_PAGE = "single_page";

    public static final String DV_SING_PAGE = "dv_sing_page";
}
