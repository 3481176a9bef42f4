/*
 * Turns a SparseArray call into typed callbacks. apply hands its input to dispatch, which wraps
 * the array as a value set, reads an event code and calls one of four abstract handlers, which
 * subclasses implement, taking arguments from slots 0 to 2. Null input returns null without
 * calling any handler.
 */
package com.lorradex.bridge5;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.callback.AdCallback;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 627, 91})
public abstract class PlayerStateListenerWrapper implements Function<SparseArray<Object>, Object> {

    @Override
    public Object apply(SparseArray<Object> args) {
        return dispatch(args);
    }

    public Object dispatch(SparseArray<Object> args) {
        if (args == null) return null;
        PluginValueSet values = ValueBundle.wrap(args).build();
        // Key -99999987 carries the event code; -99999986 asks for the value set.
        int eventCode = values.intValue(-99999987);
        values.objectValue(-99999985, Class.class);
        // An unknown code matches no case, so no handler runs and null is returned.
        switch (eventCode) {
            case -99999986 :{
                return new SparseArray<>();
            }
            case 210104:{
                // Slot 0 holds a Function, which is wrapped in an AdCallback before it reaches the
                // subclass.
                handleListener(new AdCallback(values.objectValue(0, Function.class)));
                break;
            }
            case 210103:{
                adjustScale((values.doubleValue(0)));
                break;
            }
            case 210102:{
                // Slot 0 is the number, and slots 1 and 2 are the two strings, in that order.
                notifyValueTagged(values.doubleValue(0), values.objectValue(1, String.class), values.objectValue(2, String.class));
                break;
            }
            case 210101:{
                notifyValue(values.doubleValue(0));
                break;
            }
        }
        return null;
    }

    public abstract void handleListener(AdCallback listener);

    public abstract void adjustScale(Double scale);

    public abstract void notifyValueTagged(Double value, String key, String extra);

    public abstract void notifyValue(Double value);
}
