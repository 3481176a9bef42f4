/*
 * Holds integer error codes as public constants that other code compares against. The codes fall
 * into two separate ranges, 1 to 8 and 20 to 25, and they are not declared in numeric order (23
 * comes after 24), so look them up by name rather than by position.
 */
package me.ele.pim.android.client.constant;

public class IMErrorCode {
    public static final int ARGUMENT_ERROR = 1;
    public static final int NET_ERROR = 2;
    public static final int OPERATE_TIMEOUT = 3;
    public static final int SQL_ERROR = 4;
    public static final int PERMISSION_ERROR = 5;
    public static final int JSON_ERROR = 6;
    public static final int SERVER_ERROR = 7;
    public static final int UNKNOWN_ERROR = 8;
    public static final int TOKEN_INVALID = 20;
    public static final int ANOTHER_DEVICE_LOGGED_IN = 21;
    public static final int REPLACE_HOST = 22;
    public static final int CLIENT_ID_REJECTED = 24;
    public static final int NEED_TO_UPGRADE = 23;
    public static final int UNKNOWN_CONN_ACK_CODE = 25;
}
