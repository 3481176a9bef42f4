/*
 * Bridges an embeddable view implementation to the same integer-keyed plugin protocol that
 * ActivityBridge uses. apply hands the SparseArray to dispatch, which reads the operation code
 * under KEY_TYPE and pulls arguments from keys 0 and 1. It wraps Function callbacks in
 * AdLoadCallback, ViewClickListener or AdTask and then calls the matching abstract method; codes
 * it does not handle go to CallbackRouter.dispatch. A value set built on first request exposes the
 * content view, close view, type and extras through suppliers that call the subclass's getters
 * each time they are read.
 */
package com.lorradex.bridge5;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.callback.AdLoadCallback;
import com.lorradex.interaction.AdTask;
import com.lorradex.interaction.ViewClickListener;
import com.lorradex.model.GuideDataSource;
import com.lorradex.event4.ValueBundle;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class ViewBridge extends CallbackRouter {
    /**
     * Cache for getValues; it stays null until the plugin first asks for the value set.
     */
    public PluginValueSet values;

    @Override
    public Object apply(Object o) {
        // The cast is unchecked, as in ActivityBridge: a null argument reaches dispatch and yields
        // null.
        return dispatch((SparseArray<Object>) o);
    }

    public PluginValueSet getValues() {
        // The set is built once, and later calls return the same instance.
        if (values != null) {
            return values;
        }
        this.values = createValues();
        return values;
    }

    // Values are supplied lazily so the plugin always reads the current state.
    private PluginValueSet createValues() {
        // Four entries, with keys 110001, 110003, 110004 and 110005; no entry uses 110002. Each
        // Supplier's get forwards through a local getValue to one abstract getter.
        ValueBundle builder = ValueBundle.create();
        builder.put(KEY_VIEW_VALUE_IN_CONTENT, new Supplier<View>() {
            @Override
            public View get() {
                return getValue();
            }

            public View getValue() {
                return getContentView();
            }
        });
        builder.put(KEY_VIEW_VALUE_IN_CLOSE, new Supplier<View>() {
            @Override
            public View get() {
                return getValue();
            }

            public View getValue() {
                return getCloseView();
            }
        });
        builder.put(KEY_VIEW_VALUE_IN_TYPE, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getValue();
            }

            public Integer getValue() {
                // The int from getType is autoboxed into the Integer this Supplier returns.
                return getType();
            }
        });
        builder.put(KEY_VIEW_VALUE_IN_EXTRAS, new Supplier<Map<String, Object>>() {
            @Override
            public Map<String, Object> get() {
                return getValue();
            }

            public Map<String, Object> getValue() {
                return getExtras();
            }
        });
        return builder.build();
    }

    // Routes a plugin call to the method selected by its type code.
    @Override
    public Object dispatch(SparseArray<Object> params) {
        if (params == null)
            return null;
        // The arguments for each case sit at keys 0 and 1 of the same array that carries the code.
        PluginValueSet model = ValueBundle.wrap(params).build();
        int action = model.intValue(KEY_TYPE);
        Class<?> type = model.objectValue(KEY_VALUE_INFO_TYPE, Class.class);
        switch (action) {
            case VALUE_VIEW_DISMISS: {
                dismiss();
                break;
            }
            case VALUE_VIEW_ATTACH_PARENT: {
                ViewGroup container = model.objectValue(0, ViewGroup.class);
                attachTo(container);
                break;
            }
            case VALUE_VIEW_SHOW_ACTIVITY: {
                // For example, code 110109 with a ViewGroup at key 0 and an Activity at key 1
                // reaches attachToActivity(container, activity).
                ViewGroup container = model.objectValue(0, ViewGroup.class);
                Activity activity = model.objectValue(1, Activity.class);
                attachToActivity(container, activity);
                break;
            }
            case VALUE_VIEW_SET_CLOSE_LISTENER: {
                // Each listener case wraps the plugin's Function at key 0 in a typed object before
                // passing it to the subclass.
                AdLoadCallback listener = new AdLoadCallback(model.objectValue(0, Function.class));
                setCloseListener(listener);
                break;
            }
            case VALUE_VIEW_SET_CLICK_LISTENER: {
                ViewClickListener listener = new ViewClickListener(model.objectValue(0, Function.class));
                setClickListener(listener);
                break;
            }
            case VALUE_VIEW_HANDLE_LISTENER: {
                AdTask task = new AdTask(model.objectValue(0, Function.class));
                handleListener(task);
                break;
            }
            case VALUE_VIEW_GET_PAGE_INFO: {
                // Returns the subclass's GuideDataSource directly to the caller, while the command
                // cases fall through to the final null.
                return getPageInfo();
            }
            case VALUE_CALL_IN_GET_VALUE_SET: {
                // Turns the value set into a SparseArray for the plugin, building the set on the
                // first request.
                return getValues().sparseArray();
            }
            default:
                // Codes not matched here are delegated to CallbackRouter.dispatch, and its result
                // is returned unchanged.
                return super.dispatch(params);
        }
        return null;
    }

    public abstract View getCloseView();

    public abstract View getContentView();

    public abstract GuideDataSource getPageInfo();

    public abstract void setCloseListener(AdLoadCallback callback);

    public abstract void setClickListener(ViewClickListener listener);

    public abstract String getTag();

    public abstract void attachTo(ViewGroup container);

    public abstract Map<String, Object> getExtras();

    public abstract int getType();

    public abstract void attachToActivity(ViewGroup container, Activity activity);

    public abstract void dismiss();

    public abstract void handleListener(AdTask task);

    /**
     * Shared protocol keys, with the same values as in ActivityBridge, ListenerBridge and
     * ValueProxy.
     */
    private static final int KEY_TYPE = -99999987;
    private static final int KEY_VALUE_INFO_TYPE = -99999985;
    private static final int VALUE_CALL_IN_GET_VALUE_SET = -99999986;

    /**
     * Keys that the plugin reads from the set built in createValues.
     */
    private static final int KEY_VIEW_VALUE_IN_CONTENT = 110001;
    private static final int KEY_VIEW_VALUE_IN_CLOSE = 110003;
    private static final int KEY_VIEW_VALUE_IN_TYPE = 110004;
    private static final int KEY_VIEW_VALUE_IN_EXTRAS = 110005;

    /**
     * Operation codes handled in dispatch; 110104, 110105 and 110107 are not among them, so calls
     * with those codes go to the parent class.
     */
    private static final int VALUE_VIEW_DISMISS = 110101;
    private static final int VALUE_VIEW_SET_CLOSE_LISTENER = 110102;
    private static final int VALUE_VIEW_SET_CLICK_LISTENER = 110103;
    private static final int VALUE_VIEW_HANDLE_LISTENER = 110106;
    private static final int VALUE_VIEW_ATTACH_PARENT = 110108;
    private static final int VALUE_VIEW_SHOW_ACTIVITY = 110109;
    private static final int VALUE_VIEW_GET_PAGE_INFO = 110110;
}
