package com.taobao.alivfsadapter.utils;

import android.app.Application;

import com.taobao.alivfsadapter.AVFSAdapterManager;

/** The app the file caches were set up with. */
public class AVFSApplicationUtils {

    /** Null until AVFSAdapterManager has been initialized. */
    public static Application getApplication() {
        return AVFSAdapterManager.getInstance().getApplication();
    }
}
