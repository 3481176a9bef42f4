/*
 * Holds one shared integer constant, DEFAULT_CODE, for use by other classes.
 */
package me.ele.shopping.biz.model;

public final class ShopConstants {

    public static final int DEFAULT_CODE = 71;

}
