/*
 * Annotation type declaring two int level constants, 1 and 2.
 */
package me.ele.order.route;

public @interface RouteLevel {
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
}
