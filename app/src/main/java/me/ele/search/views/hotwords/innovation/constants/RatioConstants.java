/*
 * Holds one shared float constant for the ratio code.
 */
package me.ele.search.views.hotwords.innovation.constants;

public class RatioConstants {
    /**
     * 50%
     */
    public static final float HALF_RATIO = 0.5f;
}
