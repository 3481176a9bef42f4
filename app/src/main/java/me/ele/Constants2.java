/*
 * Holds one integer constant, BIZ_REQUEST_XXXX, with value zero.
 */
package me.ele;

public class Constants2 {
    public static final int BIZ_REQUEST_XXXX = 0;
}
