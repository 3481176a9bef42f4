/*
 * Keeps process-wide registries mapping a type name to the holder that builds its UI nodes, to a
 * SimpleComponentHolder for platform views, and a set of types needing custom measurement. Every
 * registerUINode overload ends in the holder version, which stores the holder and, for
 * custom-measure types, tries to inform the native side at once. registerCustomMeasureNode replays
 * that set to the native bridge. requireUINode reads a type's method lists from either registry
 * and forwards them to WeexPlatformCommonBridge.
 */
package com.taobao.android.weex_framework.ui;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex.WeexLoader;
import com.taobao.android.weex.bridge.WeexPlatformCommonBridge;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UINodeRegistry {

    /**
     * 节点ID的原子变量
     */
    private static final AtomicInteger ID_COUNTER;
    /**
     * UI注册
     */
    private static final Map<String, IMUSNodeHolder> CREATOR_MAP;

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Sorted concurrent set, so registerCustomMeasureNode visits types in string order and
     * re-adding a type keeps a single entry.
     */
    private static final Set<String> CUSTOM_MEASURE;
    private static final Map<String, Integer> ID_MAP;
    private static final Map<String, SimpleComponentHolder> PLATFORM_VIEWS;

    static {
        $ipChange = null;
        ID_COUNTER = new AtomicInteger(1);
        CREATOR_MAP = new ConcurrentHashMap();
        CUSTOM_MEASURE = new ConcurrentSkipListSet();
        ID_MAP = new HashMap();
        PLATFORM_VIEWS = new ConcurrentHashMap();
    }

    /**
     * Returns the holder registered for type, or null when there is none.
     */
    @Nullable
    public static UINodeCreator getCreator(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117101")) {
            return (UINodeCreator) ipChange.ipc$dispatch("117101", new Object[]{type});
        }
        return CREATOR_MAP.get(type);
    }

    @AnyThread
    public static void registerUINode(String type, @NonNull Class<? extends INode> nodeClazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117128")) {
            ipChange.ipc$dispatch("117128", new Object[]{type, nodeClazz});
        } else {
            registerUINode(type, nodeClazz, false);
        }
    }

    @AnyThread
    public static void registerUINode(String type, @NonNull Class<? extends INode> nodeClazz, boolean isCustomMeasureNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117139")) {
            ipChange.ipc$dispatch("117139", new Object[]{type, nodeClazz, Boolean.valueOf(isCustomMeasureNode)});
        } else {
            // Wraps the class in a SimpleNodeHolder; a null class throws IllegalArgumentException
            // here, before anything is stored.
            registerUINode(type, new SimpleNodeHolder(nodeClazz), isCustomMeasureNode);
        }
    }

    @AnyThread
    public static void registerUINode(String type, @NonNull IMUSNodeHolder nodeHolder, boolean isCustomMeasureNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117148")) {
            ipChange.ipc$dispatch("117148", new Object[]{type, nodeHolder, Boolean.valueOf(isCustomMeasureNode)});
            return;
        }
        // Registering the same type again replaces the earlier holder.
        CREATOR_MAP.put(type, nodeHolder);
        if (isCustomMeasureNode) {
            // Native registration happens now only if the script-mode loader has finished
            // initializing and the bridge accepts the type; otherwise
            // MUSEngine.resetDelayedNativeRegisterState is called. Either way the type joins
            // CUSTOM_MEASURE, which registerCustomMeasureNode sends to the native side later.
            if (WeexLoader.isInitDone(WeexInstanceMode.SCRIPT)) {
                if (!MUSCommonNativeBridge.registerUINodeCustomMeasure(MUSValue.ofString(type))) {
                    MUSEngine.resetDelayedNativeRegisterState();
                }
            } else {
                MUSEngine.resetDelayedNativeRegisterState();
            }
            CUSTOM_MEASURE.add(type);
        }
    }

    public static boolean registerCustomMeasureNode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117116")) {
            return ((Boolean) ipChange.ipc$dispatch("117116", new Object[0])).booleanValue();
        }
        // Stops at the first type the bridge rejects and returns false; types sent before it stay
        // registered, and a later call sends the whole set again. An empty set returns true.
        for (String type : CUSTOM_MEASURE) {
            if (!MUSCommonNativeBridge.registerUINodeCustomMeasure(MUSValue.ofString(type))) {
                return false;
            }
        }
        return true;
    }

    @AnyThread
    public static void registerUINode(String type, @NonNull IMUSNodeHolder nodeHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117158")) {
            ipChange.ipc$dispatch("117158", new Object[]{type, nodeHolder});
        } else {
            registerUINode(type, nodeHolder, false);
        }
    }

    @AnyThread
    public static void registerPlatformView(String type, @NonNull SimpleComponentHolder componentHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117123")) {
            ipChange.ipc$dispatch("117123", new Object[]{type, componentHolder});
        } else {
            // Replaces any holder already stored under type.
            PLATFORM_VIEWS.put(type, componentHolder);
        }
    }

    public static SimpleComponentHolder getPlatformViewHolder(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117108")) {
            return (SimpleComponentHolder) ipChange.ipc$dispatch("117108", new Object[]{type});
        }
        return PLATFORM_VIEWS.get(type);
    }

    public static Set<String> getAllPlatformViewTypes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117098")) {
            return (Set) ipChange.ipc$dispatch("117098", new Object[0]);
        }
        // A live key view of the concurrent map, so it shows later registrations without copying.
        return PLATFORM_VIEWS.keySet();
    }

    @AnyThread
    public static void requireUINode(String type) {
        String getterMethods;
        String setterMethods;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117161")) {
            ipChange.ipc$dispatch("117161", new Object[]{type});
            return;
        }
        // The UI-node registry is checked before platform views. A UI node supplies only its DOM
        // method list, and SimpleNodeHolder always reports one as a JSON string (at least "[]"),
        // so for such holders the bridge call below is made.
        IMUSNodeHolder node = CREATOR_MAP.get(type);
        String domMethods = null;
        if (node != null) {
            domMethods = node.getMethods();
            getterMethods = null;
            setterMethods = null;
        } else {
            // Platform views are looked up by the lower-cased type and supply DOM, getter and
            // setter lists.
            SimpleComponentHolder componentHolder = PLATFORM_VIEWS.get(type.toLowerCase());
            if (componentHolder != null) {
                domMethods = componentHolder.getDOMMethods();
                getterMethods = componentHolder.getGetterMethods();
                setterMethods = componentHolder.getSetterMethods();
            } else {
                setterMethods = null;
                getterMethods = null;
            }
        }
        // A type found in neither registry, or whose holder returns null for all three lists,
        // sends nothing to the bridge.
        if (domMethods != null || getterMethods != null || setterMethods != null) {
            WeexPlatformCommonBridge.registerUINode(type, domMethods, getterMethods, setterMethods);
        }
    }
}
