/*
 * Splits a push code into a one-character type and subtype, e.g. "23" gives "2" and "3"; null or
 * too-short codes give "".
 */
package com.valravel.ebai.util;

public class PushHelper {

    public static String getPushMsgType(String code) {
        String type = "";
        if (code != null && code.length() > 0) {
            type = "" + code.charAt(0);
        }
        return type;
    }

    public static String getPushMsgSubType(String code) {
        String subType = "";
        if (code != null && code.length() > 1) {
            subType = "" + code.charAt(1);
        }
        return subType;
    }
}
