// Stand-in for the mini-app kernel's API (com.alibaba.triver.basic.storage): the kernel is not had here.
package com.alibaba.triver.basic.storage;

import android.content.SharedPreferences;

import android.content.Context;

public class StorageBridgeExtension {

    public static SharedPreferences getSharedPreferenceForApp(Context p0, String p1) { return null; }
}
