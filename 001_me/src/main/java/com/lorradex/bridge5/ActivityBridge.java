/*
 * Adapts an activity-style page implementation to a plugin protocol in which each call arrives as
 * a SparseArray keyed by integers. apply casts its argument and hands it to dispatch, which wraps
 * the array with ValueBundle, reads the operation code under KEY_TYPE and passes the arguments at
 * keys 0 and 1 to one of the abstract methods a subclass supplies. Callback arguments come in as
 * Function objects and are wrapped in handler or tracker types before the subclass sees them.
 * Codes not handled here go to the parent CallbackRouter's dispatch. The plugin can also request a
 * value set whose entries call back into the subclass's getters.
 */
package com.lorradex.bridge5;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;

import com.lorradex.action.ActionHandler;
import com.lorradex.callback.AdLoadCallback;
import com.lorradex.model.ContainerInfo;
import com.lorradex.tracking.ExposureTracker;
import com.lorradex.tracking.LogTracker;
import com.lorradex.tracking.ViewTracker;
import com.lorradex.event4.ValueBundle;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.json.JSONObject;

/**
 * Subclasses implement the abstract page operations, and the 150xxx codes below choose which one
 * runs.
 */
public abstract class ActivityBridge extends CallbackRouter {
    /**
     * Cache for getValues; it stays null until the plugin first asks for the value set.
     */
    public PluginValueSet values;

    @Override
    public Object apply(Object o) {
        // The cast is unchecked: an argument that is not a SparseArray throws ClassCastException
        // here, while null passes through and dispatch returns null for it.
        return dispatch((SparseArray<Object>) o);
    }

    public PluginValueSet getValues() {
        // The set is built on the first call and the same instance is returned on later calls.
        if (values != null) {
            return values;
        }
        this.values = createValues();
        return values;
    }

    // Values are supplied lazily so the plugin always reads the current state.
    private PluginValueSet createValues() {
        // Five entries, keys 150001 to 150005, each pair a key with a Supplier whose get forwards
        // through its own getValue to one abstract getter: view, mode, state, level and extras.
        ValueBundle builder = ValueBundle.create();
        builder.put(KEY_ACTIVITY_VALUE_IN_VIEW, new Supplier<View>() {
            @Override
            public View get() {
                return getValue();
            }

            public View getValue() {
                return getView();
            }
        });
        // getMode returns an int, which autoboxing turns into the Integer this Supplier yields.
        builder.put(KEY_ACTIVITY_VALUE_IN_MODE, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getValue();
            }

            public Integer getValue() {
                return getMode();
            }
        });
        builder.put(KEY_ACTIVITY_VALUE_IN_STATE, new Supplier<ListActionBridge>() {
            @Override
            public ListActionBridge get() {
                return getValue();
            }

            public ListActionBridge getValue() {
                return getState();
            }
        });
        builder.put(KEY_ACTIVITY_VALUE_IN_LEVEL, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getValue();
            }

            public Integer getValue() {
                return getLevel();
            }
        });
        builder.put(KEY_ACTIVITY_VALUE_IN_EXTRAS, new Supplier<Map<String, Object>>() {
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
        // Wrapping lets the switch read typed values by key; intValue on KEY_TYPE picks the
        // operation, and the arguments sit at keys 0 and 1 of the same array.
        PluginValueSet model = ValueBundle.wrap(params).build();
        int action = model.intValue(KEY_TYPE);
        switch (action) {
            case VALUE_ACTIVITY_SET_DATA: {
                // For example, a call carrying KEY_TYPE 150115 and a JSONObject at key 0 reaches
                // setData with that object, and dispatch then returns null.
                JSONObject data = model.objectValue(0, JSONObject.class);
                setData(data);
                break;
            }
            case VALUE_ACTIVITY_ATTACH_LIVE: {
                Activity activity = model.objectValue(0, Activity.class);
                // The plugin's Function at key 1 is wrapped in ActionHandler, so the subclass
                // receives a typed completion handler rather than a raw function.
                ActionHandler handler = new ActionHandler(model.objectValue(1, Function.class));
                attach(activity, handler);
                break;
            }
            case VALUE_ACTIVITY_RELEASE: {
                release();
                break;
            }
            case VALUE_ACTIVITY_CREATE_CONTENT: {
                Activity activity = model.objectValue(0, Activity.class);
                // Unlike the command cases, this one returns the ListenerBridge built by the
                // subclass to the caller.
                return createPage(activity);
            }
            case VALUE_ACTIVITY_SET_CLOSE_LISTENER: {
                AdLoadCallback listener = new AdLoadCallback(model.objectValue(0, Function.class));
                setCloseListener(listener);
                break;
            }
            case VALUE_ACTIVITY_SET_CLOSE_VISIBLE: {
                boolean visible = model.booleanValue(0);
                setVisible(visible);
                break;
            }
            case VALUE_ACTIVITY_SET_TITLE: {
                String title = model.objectValue(0, String.class);
                setTitle(title);
                break;
            }
            case VALUE_ACTIVITY_REFRESH: {
                refresh();
                break;
            }
            case VALUE_ACTIVITY_SET_MODE: {
                setMode(model.intValue(0));
                break;
            }
            case VALUE_ACTIVITY_RESET: {
                reset();
                break;
            }
            case VALUE_ACTIVITY_HANDLE_TRACK: {
                LogTracker tracker = new LogTracker(model.objectValue(0, Function.class));
                handleTracker(tracker);
                break;
            }
            case VALUE_ACTIVITY_HANDLE_LISTENER: {
                ViewTracker tracker = new ViewTracker(model.objectValue(0, Function.class));
                handleListener(tracker);
                break;
            }
            case VALUE_ACTIVITY_HANDLE_EXPOSURE: {
                ExposureTracker tracker = new ExposureTracker(model.objectValue(0, Function.class));
                handleExposure(tracker);
                break;
            }
            case VALUE_ACTIVITY_GET_CONTAINER: {
                return getContainer();
            }
            case VALUE_ACTIVITY_SHOW_DIALOG: {
                Dialog dialog = model.objectValue(0, Dialog.class);
                // arrayValue may give null; it is replaced by an empty array, so on this path
                // showDialog always receives a non-null buttons array.
                Integer[] buttons = model.arrayValue(1, Integer.class);
                if (buttons == null) buttons = new Integer[]{};
                showDialog(dialog, buttons);
                break;
            }
            case VALUE_ACTIVITY_BIND_CONTEXT: {
                // The activity is read but not used.
                Activity activity = model.objectValue(0, Activity.class);
                break;
            }
            case VALUE_CALL_IN_GET_VALUE_SET: {
                // Hands the plugin the value set as a SparseArray, building it through getValues
                // on first use.
                return getValues().sparseArray();
            }
            default:
                // Any code not listed above is delegated to CallbackRouter.dispatch, and its
                // result is returned unchanged.
                return super.dispatch(params);
        }
        // Cases that end with break are commands with no result, so the caller receives null.
        return null;
    }

    public abstract ContainerInfo getContainer();

    public abstract String getName();

    public abstract void setData(JSONObject data);

    public abstract void attach(Activity activity, ActionHandler onComplete);

    public abstract void release();

    public abstract ListenerBridge createPage(Activity activity);

    public abstract void reset();

    public abstract View getView();

    public abstract void setMode(int mode);

    public abstract int getMode();

    public abstract ListActionBridge getState();

    public abstract int getLevel();

    public abstract Map<String, Object> getExtras();

    public abstract void refresh();

    public abstract void handleTracker(LogTracker tracker);

    public abstract void handleListener(ViewTracker tracker);

    public abstract void handleExposure(ExposureTracker tracker);

    public abstract void setCloseListener(AdLoadCallback listener);

    public abstract void setVisible(boolean visible);

    public abstract void setTitle(String title);

    public abstract void showDialog(Dialog dialog, Integer[] buttons);

    /**
     * KEY_TYPE holds the operation code in every incoming array, and VALUE_CALL_IN_GET_VALUE_SET
     * is the code that asks for the value set; ListenerBridge, ValueProxy and ViewBridge declare
     * the same two numbers, so all of them must stay in step.
     */
    private static final int KEY_TYPE = -99999987;
    private static final int VALUE_CALL_IN_GET_VALUE_SET = -99999986;

    /**
     * Keys of the entries in the set built by createValues; the plugin reads these entries, and
     * dispatch does not match on them.
     */
    private static final int KEY_ACTIVITY_VALUE_IN_VIEW = 150001;
    private static final int KEY_ACTIVITY_VALUE_IN_MODE = 150002;
    private static final int KEY_ACTIVITY_VALUE_IN_STATE = 150003;
    private static final int KEY_ACTIVITY_VALUE_IN_LEVEL = 150004;
    private static final int KEY_ACTIVITY_VALUE_IN_EXTRAS = 150005;

    /**
     * Operation codes matched in dispatch, numbered 150101 to 150116; any other code falls to the
     * parent class.
     */
    private static final int VALUE_ACTIVITY_HANDLE_TRACK = 150101;
    private static final int VALUE_ACTIVITY_HANDLE_LISTENER = 150102;
    private static final int VALUE_ACTIVITY_SET_CLOSE_LISTENER = 150103;
    private static final int VALUE_ACTIVITY_RELEASE = 150104;
    private static final int VALUE_ACTIVITY_RESET = 150105;
    private static final int VALUE_ACTIVITY_ATTACH_LIVE = 150106;
    private static final int VALUE_ACTIVITY_SHOW_DIALOG = 150107;
    private static final int VALUE_ACTIVITY_CREATE_CONTENT = 150108;
    private static final int VALUE_ACTIVITY_BIND_CONTEXT = 150109;
    private static final int VALUE_ACTIVITY_SET_MODE = 150110;
    private static final int VALUE_ACTIVITY_HANDLE_EXPOSURE = 150111;
    private static final int VALUE_ACTIVITY_SET_CLOSE_VISIBLE = 150112;
    private static final int VALUE_ACTIVITY_GET_CONTAINER = 150113;
    private static final int VALUE_ACTIVITY_SET_TITLE = 150114;
    private static final int VALUE_ACTIVITY_SET_DATA = 150115;
    private static final int VALUE_ACTIVITY_REFRESH = 150116;
}
