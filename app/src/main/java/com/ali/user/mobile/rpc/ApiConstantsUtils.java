/*
 * Reports an API flag: isAlscMtop returns true on every call, whatever the fields hold.
 */
package com.ali.user.mobile.rpc;

public class ApiConstantsUtils {
    private static final String TAG = "ApiConstantsUtils";
    private static final int DEFAULT_NUM = 0;
    private static int isAlscMtop = -1;

    public static boolean isAlscMtop(){
        return true;
    }
}
