/*
 * Receives a SparseArray request through Function.apply, reads its event code and routes it to one
 * abstract handler per code, turning positional slots 0 to 4 into typed arguments or wrapper
 * objects first. Subclasses supply every handler. dispatch returns a value only for the cache,
 * value-request, settings-map and -99999986 codes, and null for all other codes, including unknown
 * ones. The lazily created valueSet is shared by getValueSet and the -99999986 query, so repeated
 * queries see the same instance.
 */
package com.lorradex.bridge4;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;
import com.lorradex.events.ClickEvents;
import com.lorradex.events.EventDispatcher2;
import com.lorradex.events.MessageEvents;
import com.lorradex.request.StorageConfig;
import com.lorradex.settings3.BasicConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 桥接回调的分发处理，按事件码将请求分发到各抽象方法。
 */
@VersionInfo(version = {0, 1, 997, 72})
public abstract class BridgeHandler implements Function {
    // 延迟创建，创建后复用
    public PluginValueSet valueSet;

    @Override
    public Object apply(Object objectSparseArray) {
        // The cast means a non-SparseArray argument throws ClassCastException here, while null
        // passes the cast and makes dispatch return null.
        return dispatch((SparseArray) objectSparseArray);
    }

    // After the first call this returns the cached set. The field is public, so setting it to null
    // makes the next call build a new set.
    public PluginValueSet getValueSet() {
        if(valueSet != null) {
            return valueSet;
        }
        valueSet = createValueSet();

        return valueSet;
    }

    // Builds from a fresh ValueBundle with nothing put into it.
    private PluginValueSet createValueSet() {
        ValueBundle builder = ValueBundle.create();
        return builder.build();
    }

    public Object dispatch(SparseArray<Object> params) {
        // 参数为空，不做任何处理
        if (null == params) {
            return null;
        }
        ValueBundle bundle = ValueBundle.wrap(params);
        PluginValueSet valueSet = bundle.build();
        // -99999987 为事件码，-99999985 为期望的返回类型
        int code = valueSet.intValue(-99999987);
        Object obj = valueSet.objectValue(-99999985, Class.class);
        switch (code) {
            case 270019://int
                // Most codes carry their single argument in positional slot 0. Slots 1 to 4 are
                // read only by the multi-argument codes.
                handleIntRequest(valueSet.intValue(0));
                break;
            case 270014://BasicConfig
                handleKeyValue(new BasicConfig(valueSet.objectValue(0, SparseArray.class)));
                break;
            case 270015://String
                handleString(valueSet.objectValue(0, String.class));
                break;
            case 270016://StorageConfig
                SparseArray storageArray = valueSet.objectValue(0, SparseArray.class);
                handleStorageConfig(new StorageConfig(storageArray));
                break;
            case 271050://Map<String, Object>
                handleMap(valueSet.objectValue(0, Map.class));
                break;
            case 270017://context
                handleContext(valueSet.objectValue(0, Context.class));
                break;

            case 270020://EventDispatcher2
                // The Function at slot 0 is wrapped in EventDispatcher2, and the handler's int is
                // returned boxed. It is the only int result dispatch passes back.
                return handleCache(new EventDispatcher2(valueSet.objectValue(0, Function.class)));
            case 270018://context, int[]
                handleContextArray(valueSet.objectValue(0, Context.class), valueSet.objectValue(1, int[].class));
                break;
            case 270013://Activity, List<ListenerWrapper>
                Activity activity = valueSet.objectValue(0, Activity.class);
                List<Function<SparseArray<Object>, Object>> listeners = valueSet.objectValue(1, List.class);

                List<ListenerWrapper> items = new ArrayList<>();
                // Replacing a null list with an empty one lets the loop run zero times, so
                // showActivityDialog still gets a non-null list that may be empty.
                if (listeners == null) {
                    listeners = new ArrayList(0);
                }

                for (Function<SparseArray<Object>, Object> it : listeners) {
                    Function<SparseArray<Object>, Object> wrapper = it;
                    // ListenerWrapper swaps a null entry for ValueBundle.DEFAULT_FACTORY, so items
                    // always has exactly as many elements as listeners.
                    items.add(new ListenerWrapper(wrapper));
                }
                showActivityDialog(activity, items, valueSet.intValue(2), valueSet.intValue(3), valueSet.objectValue(4, Function.class));
                break;

            case 270021://context, BridgeRequest, ClickEvents, Function
                Context ctx = valueSet.objectValue(0, Context.class);
                // Passing null as the second argument leaves AdRequest's string unset.
                // BridgeRequest parses slot 1 into its own valueSet for getTitle, getExtras and
                // isCallbackEnabled.
                BridgeRequest bridgeRequest = new BridgeRequest(valueSet.objectValue(1, SparseArray.class), null);
                ClickEvents clicks = new ClickEvents(valueSet.objectValue(2, Function.class));
                Function<SparseArray<Object>, Object> wrapper = valueSet.objectValue(3, Function.class);

                registerWithCallback(ctx, bridgeRequest, clicks, wrapper);
                break;
            case 270022://context, BridgeRequest, MessageEvents, Function
                Context ctxArg = valueSet.objectValue(0, Context.class);
                BridgeRequest bridgeReq = new BridgeRequest(valueSet.objectValue(1, SparseArray.class), null);
                // Same layout as 270021, except that slot 2 becomes MessageEvents and registration
                // goes to registerWithAltCallback.
                MessageEvents dispatcher = new MessageEvents(valueSet.objectValue(2, Function.class));
                Function<SparseArray<Object>, Object> listener = valueSet.objectValue(3, Function.class);

                registerWithAltCallback(ctxArg, bridgeReq, dispatcher, listener);
                break;
            case 271043://int, ValueSet
                // Slot 1 is a nested SparseArray rewrapped into its own PluginValueSet, so the
                // handler can use the same typed accessors. Its result is returned unchanged.
                return handleValueRequest(valueSet.intValue(0), ValueBundle.wrap(valueSet.objectValue(1, SparseArray.class)).build());
            case 270024://Map<String, Object>
                return getSettingsMap();

            case -99999986://ValueSet
                // The cached set is converted back to SparseArray form for the caller.
                return this.getValueSet().sparseArray();
        }
        return null;
    }

    public abstract int handleCache(EventDispatcher2 eventDispatcher2);

    public abstract Object handleValueRequest(int key, PluginValueSet pluginValueSet);

    public abstract Map<String, Object> getSettingsMap();

    public abstract void handleIntRequest(int value);

    public abstract void showActivityDialog(Activity activity, List<ListenerWrapper> list, int first, int second, Function<SparseArray<Object>, Object> function);

    public abstract void handleContext(Context context);

    public abstract void registerWithCallback(Context context, BridgeRequest bridgeRequest, ClickEvents clickEvents, Function<SparseArray<Object>, Object> function);

    public abstract void registerWithAltCallback(Context context, BridgeRequest bridgeRequest, MessageEvents messageEvents, Function<SparseArray<Object>, Object> function);

    public abstract void handleContextArray(Context context, int[] values);

    public abstract void handleKeyValue(BasicConfig basicConfig);

    public abstract void handleStorageConfig(StorageConfig storageConfig);

    public abstract void handleString(String string);

    public abstract void handleMap(Map<String, Object> map);
}
