// Stand-in for the mini-app kernel's storage (com.alibaba.ariver.kernel.common.storage): the kernel is not had here.
package com.alibaba.ariver.kernel.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

/** Keeps each business's values in the app's shared preferences file "ariver_kv_" + business id. */
public class DefaultKVStorage implements KVStorageProxy {

    private static SharedPreferences prefs(String bizId) {
        Context context = ProcessUtils.getContext();
        return context == null ? null : context.getSharedPreferences("ariver_kv_" + (bizId == null ? "" : bizId), Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String bizId, String key) {
        SharedPreferences p = prefs(bizId);
        return p == null || key == null ? null : p.getString(key, null);
    }

    @Override
    public void putString(String bizId, String key, String value) {
        SharedPreferences p = prefs(bizId);
        if (p != null && key != null) p.edit().putString(key, value).apply();
    }

    @Override
    public void remove(String bizId, String key) {
        SharedPreferences p = prefs(bizId);
        if (p != null && key != null) p.edit().remove(key).apply();
    }
}
