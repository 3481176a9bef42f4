/*
 * Holds whether the app was built debuggable. The flag is false until init reads FLAG_DEBUGGABLE
 * and stays unchanged if that read throws, for example on a null application.
 */
package com.taobao.android.behavix.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.annotation.Keep;

@Keep
public class Debuggable {

    private static boolean DEBUG = false;

    public static boolean isDebug (){
        return DEBUG;
    }

    public static void init (Application application){
        try {
            DEBUG = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
    }
}
