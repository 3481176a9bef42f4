/*
 * Turns plugin calls on a page adapter into calls on abstract methods. apply casts the incoming
 * SparseArray, and dispatch reads the operation code from KEY_TYPE and runs start, setHandler,
 * isReady, notifyError or notifyDone. Because the switch has no default case, unknown codes yield
 * null instead of being passed on.
 */
package com.lorradex.bridge5;

import android.util.SparseArray;

import com.lorradex.action.ActionHandler;
import com.lorradex.event4.ValueBundle;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.function.Function;

public abstract class ListenerBridge implements Function {
    @Override
    public Object apply(Object o) {
        return dispatch((SparseArray<Object>) o);
    }

    // Routes a plugin call to the method selected by its type code.
    public Object dispatch(SparseArray<Object> params) {
        if (params == null)
            return null;
        PluginValueSet model = ValueBundle.wrap(params).build();
        int action = model.intValue(KEY_TYPE);
        switch (action) {
            case VALUE_ADAPTER_HANDLE_PAGE: {
                start();
                break;
            }
            case VALUE_ADAPTER_SET_ACTION_HANDLER: {
                // The raw Function at key 0 is wrapped in ActionHandler before it reaches
                // setHandler.
                Function<SparseArray<Object>, Object> convert = model.objectValue(0, Function.class);
                ActionHandler handler = new ActionHandler(convert);
                setHandler(handler);
                break;
            }
            case VALUE_ADAPTER_IS_READY: {
                // The boolean from isReady is autoboxed to Boolean to fit the Object return type.
                return isReady();
            }
            case VALUE_ADAPTER_NOTIFY_ERROR: {
                String err = model.objectValue(0, String.class);
                notifyError(err);
                break;
            }
            case VALUE_ADAPTER_NOTIFY_DONE: {
                notifyDone();
                break;
            }
            case VALUE_CALL_IN_GET_VALUE_SET: {
                // Each value-set request gets a new, empty array, because this class exposes no
                // values.
                return new SparseArray<>();
            }
        }
        // Both the command cases and any unknown code return null.
        return null;
    }

    public abstract void start();

    public abstract void setHandler(ActionHandler handler);

    public abstract boolean isReady();

    public abstract void notifyError(String err);

    public abstract void notifyDone();

    private static final int KEY_TYPE = -99999987;
    private static final int VALUE_CALL_IN_GET_VALUE_SET = -99999986;

    private static final int VALUE_ADAPTER_HANDLE_PAGE = 240101;
    private static final int VALUE_ADAPTER_SET_ACTION_HANDLER = 240102;
    private static final int VALUE_ADAPTER_NOTIFY_ERROR = 240103;
    private static final int VALUE_ADAPTER_NOTIFY_DONE = 240104;
    private static final int VALUE_ADAPTER_IS_READY = 240105;
}
