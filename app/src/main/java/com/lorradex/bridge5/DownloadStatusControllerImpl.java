/*
 * Maps two untyped event codes onto the abstract onStart and onReset hooks. apply forwards to
 * dispatch, which returns the cached value set for the value-set request code. For 222101 it calls
 * onStart and for 222102 it calls onReset. Those two codes and any other code return null.
 */
package com.lorradex.bridge5;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 627, 21})
public abstract class DownloadStatusControllerImpl implements Function<SparseArray<Object>, Object> {

    public PluginValueSet cachedValues;
    @Override
    public Object apply(SparseArray<Object> args) {
        return dispatch(args);
    }


    public PluginValueSet getValueSet() {
        if (cachedValues != null) return cachedValues;
        cachedValues = buildValueSet();
        return cachedValues;
    }

    // No entries are put into the bundle, so the returned set holds nothing; getValueSet still
    // caches it after the first call.
    private PluginValueSet buildValueSet() {
        ValueBundle builder = ValueBundle.create();

        PluginValueSet build = builder.build();
        return build;
    }


    public Object dispatch(SparseArray<Object> args) {
        // A null argument array returns null without calling either hook.
        if (args == null) return null;
        PluginValueSet values = ValueBundle.wrap(args).build();
        // Key -99999987 carries the event code; -99999986 asks for the value set.
        int eventCode = values.intValue(-99999987);
        values.objectValue(-99999985, Class.class);
        switch (eventCode) {
            case -99999986:{
                return getValueSet().sparseArray();
            }
            case 222101:{
                onStart();
                break;
            }
            case 222102:{
                onReset();
                break;
            }
        }
        return null;
    }

    public abstract void onReset();

    public abstract void onStart();
}
