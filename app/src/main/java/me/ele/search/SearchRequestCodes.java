/*
 * Holds integer codes as static final constants, each named after its own value, in a class that
 * cannot be instantiated from outside. Because they are compile-time constants, callers get the
 * values inlined, so changing one requires recompiling those callers.
 */
package me.ele.search;

public class SearchRequestCodes {

    /**
     * Each name repeats its value, so a changed value leaves the name stating the old number
     * unless the constant is renamed too.
     */
    public static final int CODE_103069 = 103069;

    public static final int CODE_103070 = 103070;

    public static final int CODE_105208 = 105208;

    public static final int CODE_105207 = 105207;

    public static final int CODE_105206 = 105206;

    public static final int CODE_105205 = 105205;

    public static final int CODE_105204 = 105204;

    public static final int CODE_108283 = 108283;

    public static final int CODE_108284 = 108284;

    public static final int CODE_108398 = 108398;

    public static final int CODE_108399 = 108399;

    public static final int CODE_108400 = 108400;

    public static final int CODE_108401 = 108401;

    public static final int CODE_108507 = 108507;

    public static final int CODE_159 = 159;

    public static final int CODE_1643 = 1643;

    public static final int CODE_2876 = 2876;

    public static final int CODE_2877 = 2877;

    public static final int CODE_2878 = 2878;

    public static final int CODE_366 = 366;

    public static final int CODE_368 = 368;

    public static final int CODE_369 = 369;

    public static final int CODE_370 = 370;

    public static final int CODE_372 = 372;

    public static final int CODE_374 = 374;

    public static final int CODE_1105 = 1105;

    public static final int CODE_1530 = 1530;

    public static final int CODE_2326 = 2326;

    public static final int CODE_3956 = 3956;

    public static final int CODE_100092 = 100092;

    public static final int CODE_100271 = 100271;

    public static final int CODE_100272 = 100272;

    public static final int CODE_100457 = 100457;

    public static final int CODE_100458 = 100458;

    public static final int CODE_100459 = 100459;

    public static final int CODE_100464 = 100464;

    public static final int CODE_100465 = 100465;

    /**
     * Holds the same value as CODE_100271, so a switch cannot use both as case labels, because
     * duplicate case labels do not compile.
     */
    public static final int CODE_100271_ALIAS = 100271;

    /**
     * Equal to CODE_100272, so comparisons cannot tell the two names apart.
     */
    public static final int CODE_100272_ALIAS = 100272;

    public static final int CODE_108755 = 108755;

    public static final int CODE_102194 = 102194;

    public static final int CODE_102195 = 102195;

    /**
     * Private, so no instance can be made from outside the class.
     */
    private SearchRequestCodes() {

    }
}
