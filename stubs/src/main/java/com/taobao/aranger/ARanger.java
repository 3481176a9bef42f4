// Stand-in for the IPC framework's entry (com.taobao.aranger.ARanger): only the members that the program calls.
package com.taobao.aranger;

import android.content.Context;

import com.taobao.tao.Globals;

public class ARanger {

    /** The context the framework works in: the application. */
    public static Context getContext() {
        return Globals.getApplication();
    }
}
