/*
 * Keeps one process-wide instance per page component class and fans page events out to them in a
 * sorted order. dispatchStart rebuilds the registry through initComponents, which registers five
 * classes, sorts the order list with PriorityComparator and instantiates each class by reflection.
 * It then calls init on each instance in that order. The other dispatch methods walk the same
 * order list, look up each instance in the shared map and skip nulls. Four of them stop at the
 * first component answering true; key dispatch stops at the first false. dispatchDestroy empties
 * the map but leaves the order list in place.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.view.KeyEvent;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.component.AudioSettingComponent;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentRegistry {
    private static transient IpChange $ipChange;
    public static final String TAG = "u";

    /**
     * Maps each registered class to its single instance; a null value means the instance was not
     * yet created or its creation failed. The map keeps insertion order, but dispatch order comes
     * from componentClasses, not from this map.
     */
    public static LinkedHashMap<Class<? extends Component2>, Component2> components;

    /** Component classes in dispatch order. */
    public static List<Class<? extends Component2>> componentClasses;

    static {
        ReportUtil.addClassCallTime(1769692974);
        components = new LinkedHashMap<>();
        componentClasses = new ArrayList<>();
    }

    /** Registers the known component classes with empty instances and sorts them by priority. */
    public static void registerComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185499")) {
            ipChange.ipc$dispatch("185499", new Object[0]);
            return;
        }
        // Both collections are cleared first, so instances from an earlier run are dropped and
        // repeated calls never duplicate entries in componentClasses.
        components.clear();
        componentClasses.clear();
        components.put(AudioSettingComponent.class, null);
        components.put(EnvironmentComponent.class, null);
        components.put(DazzleService.class, null);
        components.put(ScreenOffComponent.class, null);
        components.put(ActivityComponent.class, null);
        // Keys are copied in put order: audio, environment, dazzle, screen-off, activity. The sort
        // that follows decides the final dispatch order. Collections.sort is stable, so classes
        // that PriorityComparator ranks equal keep this put order.
        for (Map.Entry<Class<? extends Component2>, Component2> entry : components.entrySet()) {
            Class<? extends Component2> key = entry.getKey();
            componentClasses.add(key);
        }
        PriorityComparator comparator = new PriorityComparator();
        Collections.sort(componentClasses, comparator);
    }

    /** Registers the components and creates an instance for every one still missing. */
    public static void initComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185478")) {
            ipChange.ipc$dispatch("185478", new Object[0]);
            return;
        }
        // registerComponents empties the map, so every value the loop sees is null and every
        // component is newly created here.
        registerComponents();
        for (Map.Entry<Class<? extends Component2>, Component2> entry : components.entrySet()) {
            Class<? extends Component2> key = entry.getKey();
            Component2 value = entry.getValue();
            if (value == null) {
                value = createComponent(key);
            }
            // Replacing the value of an existing key is not a structural change to an
            // insertion-ordered LinkedHashMap, so writing during this iteration does not raise
            // ConcurrentModificationException. A class whose creation failed stays mapped to null
            // and is skipped by every dispatch.
            components.put(key, value);
        }
    }

    /**
     * Asks components in dispatch order whether they are busy and stops at the first one that is.
     * Nothing is returned to the caller.
     */
    public static void dispatchBusyCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185518")) {
            ipChange.ipc$dispatch("185518", new Object[0]);
            return;
        }
        List<Class<? extends Component2>> list = componentClasses;
        if (list != null && !list.isEmpty()) {
            for (Class<? extends Component2> cls : componentClasses) {
                Component2 component2 = components.get(cls);
                if (component2 != null && component2.isBusy()) {
                    return;
                }
            }
        }
    }

    /**
     * Stops at the first component whose onResume returns true, so components later in the order
     * are not resumed.
     */
    public static void dispatchResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185522")) {
            ipChange.ipc$dispatch("185522", new Object[0]);
            return;
        }
        List<Class<? extends Component2>> list = componentClasses;
        if (list != null && !list.isEmpty()) {
            for (Class<? extends Component2> cls : componentClasses) {
                Component2 component2 = components.get(cls);
                if (component2 != null && component2.onResume()) {
                    return;
                }
            }
        }
    }

    /**
     * Only the instances are dropped and componentClasses keeps its order. Later dispatches
     * therefore find nulls and skip them, while getComponent builds a fresh instance.
     */
    public static void clearInstances() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185529")) {
            ipChange.ipc$dispatch("185529", new Object[0]);
        } else {
            components.clear();
        }
    }

    /**
     * Returns true only when the order list is null or empty. Otherwise the first component whose
     * onKeyDown returns false ends the walk. The result is false whether or not any component
     * stopped it.
     */
    public static boolean dispatchKeyDown(int i, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185438")) {
            return ((Boolean) ipChange.ipc$dispatch("185438", new Object[]{Integer.valueOf(i), keyEvent})).booleanValue();
        }
        List<Class<? extends Component2>> list = componentClasses;
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (Class<? extends Component2> cls : componentClasses) {
            Component2 component2 = components.get(cls);
            if (component2 != null && !component2.onKeyDown(i, keyEvent)) {
                return false;
            }
        }
        return false;
    }

    /**
     * Calls init in dispatch order after rebuilding every instance. A component whose init returns
     * true prevents every later one from being initialized; ActivityComponent and
     * ScreenOffComponent both return false.
     */
    public static void dispatchStart(Activity activity, ALBiometricsParams aLBiometricsParams, ALBiometricsConfig aLBiometricsConfig, ALBiometricsEventListener aLBiometricsEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185420")) {
            ipChange.ipc$dispatch("185420", new Object[]{activity, aLBiometricsParams, aLBiometricsConfig, aLBiometricsEventListener});
            return;
        }
        initComponents();
        List<Class<? extends Component2>> list = componentClasses;
        if (list != null && !list.isEmpty()) {
            for (Class<? extends Component2> cls : componentClasses) {
                Component2 component2 = components.get(cls);
                if (component2 != null && component2.init(activity, aLBiometricsParams, aLBiometricsConfig, aLBiometricsEventListener)) {
                    return;
                }
            }
        }
    }

    /**
     * Returns the cached instance, or creates and caches one on demand, so it still works after
     * clearInstances. If creation fails, null is cached and returned. Because a null value counts
     * as missing, the next call tries creating it again.
     */
    public static <T extends Component2> T getComponent(Class<T> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185488")) {
            return (T) ipChange.ipc$dispatch("185488", new Object[]{cls});
        }
        Component2 component2 = null;
        if (components.containsKey(cls)) {
            component2 = components.get(cls);
        }
        if (component2 == null) {
            component2 = createComponent(cls);
            components.put(cls, component2);
        }
        return (T) component2;
    }

    /**
     * Uses the class's accessible no-argument constructor. IllegalAccessException and
     * InstantiationException give null, while an exception thrown inside the constructor itself
     * propagates to the caller.
     */
    public static <T extends Component2> T createComponent(Class<? extends Component2> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185469")) {
            return (T) ipChange.ipc$dispatch("185469", new Object[]{cls});
        }
        try {
            return (T) cls.newInstance();
        } catch (IllegalAccessException unused) {
            return null;
        } catch (InstantiationException unused2) {
            return null;
        }
    }

    /**
     * If a component's onDestroy returns true the walk stops there, but the instances are cleared
     * either way. When the order list is empty, nothing is cleared.
     */
    public static void dispatchDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185505")) {
            ipChange.ipc$dispatch("185505", new Object[0]);
            return;
        }
        List<Class<? extends Component2>> list = componentClasses;
        if (list != null && !list.isEmpty()) {
            for (Class<? extends Component2> cls : componentClasses) {
                Component2 component2 = components.get(cls);
                if (component2 != null && component2.onDestroy()) {
                    clearInstances();
                    return;
                }
            }
            clearInstances();
        }
    }
}
