/*
 * Shared integer constants: three request codes and the toast duration in milliseconds.
 */
package me.ele.address;

public class AddressConstants {

    public static final int REQUEST_CODE_SETTINGS = 1188;
    public static final int REQUEST_CODE_LOCATION = 1189;
    public static final int REQUEST_CODE_PERMISSION = 1190;

    public static final int TOAST_DURATION = 2500;

}
