// Stand-in for the ability framework's key-value storage (com.taobao.android.abilityidl.abilitynative.MegaKVStorage).
package com.taobao.android.abilityidl.abilitynative;

import android.app.Application;
import android.content.Context;

import com.taobao.tao.Globals;

/** Values that abilities share, kept per business id in the app's preferences. */
public class MegaKVStorage {

    public static MegaKVStorage createInstance() {
        return new MegaKVStorage();
    }

    public void setItem(String bizId, String key, String value) {
        Application app = Globals.getApplication();
        if (app == null || key == null) {
            return;
        }
        app.getSharedPreferences("mega_kv_" + bizId, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
