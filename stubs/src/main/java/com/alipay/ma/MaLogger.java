// Stand-in for the code scanning/drawing SDK's logger (com.alipay.ma): only the members that the program calls.
package com.alipay.ma;

import android.util.Log;

public class MaLogger {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
