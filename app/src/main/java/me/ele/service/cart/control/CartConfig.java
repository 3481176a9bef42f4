/*
 * Holds cart-related constants: a count string "9999" named as unlimited, six string keys, and an
 * int sentinel of -1.
 */
package me.ele.service.cart.control;

public class CartConfig {

    public static final String UNLIMITED_COUNT = "9999";

    public static final String INIT_MIST = "init_mist";
    public static final String INIT_NETWORK = "init_network";
    public static final String INIT_MIN_NEXT_LOAD = "init_min_next_load";
    public static final String BOOST_IMAGE_SPEED_SCORE = "boost_image_speed_score";
    public static final String BOOST_IMAGE_SPEED_PERCENT = "boost_image_speed_percent";
    public static final String BOOST_IMAGE_SPEED_QUALITY = "boost_image_speed_quality";

    /**
     * Static but not final: every reader sees whatever value was last assigned, starting at -1.
     */
    public static int NO_VALUE = -1;

}
