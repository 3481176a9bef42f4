/*
 * Defines integer request codes for the address select, edit, airport and feedback screens.
 */
package me.ele.address;

public class RequestCodes {

    public static final int REQUEST_ADDRESS_SELECT = 2500; // 选址
    public static final int REQUEST_ADDRESS_EDIT = 1188; // 编辑地址
    public static final int REQUEST_AIRPORT = 1189; // 机场
    public static final int REQUEST_FEEDBACK = 1190;

}
