/*
 * Keeps a registry of page components keyed by class and fans activity lifecycle and key events
 * out to them in priority order. registerComponents rebuilds both static collections with five
 * fixed component classes and sorts the order list with PriorityComparator; instantiateComponents
 * then creates each missing instance by reflection, and dispatchStart calls init on them in that
 * order. The start, pause, resume and destroy dispatchers stop at the first component that returns
 * true, while key dispatch stops at the first that returns false. All state is static, so every
 * caller shares one map and one order list.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件管理器，将页面生命周期的回调转到各Component中去
 */
public class ComponentManager {
    /**
     * Same instant runtime hook as in the other helpers; every public method here checks it first.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "u";
    /**
     * Class to instance; a null value means registered but not yet created, and the LinkedHashMap
     * keeps registration order for iteration in instantiateComponents.
     */
    public static LinkedHashMap<Class<? extends Component2>, Component2> components = new LinkedHashMap<>();
    /**
     * Dispatchers walk this list rather than the map, so a class put into the map only through
     * getComponent is not in this list and gets no lifecycle or key callbacks.
     */
    public static List<Class<? extends Component2>> componentOrder = new ArrayList<>();

    /**
     * 回调Component的初始化方法，某个Component返回true时停止分发
     */
    public static void dispatchStart(Activity activity, ALBiometricsParams params, ALBiometricsConfig config, ALBiometricsEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172170")) {
            ipChange.ipc$dispatch("172170", new Object[]{activity, params, config, listener});
            return;
        }
        // Runs registration and creation on every start, so instances from an earlier start are
        // dropped and new ones are built.
        instantiateComponents();

        if (componentOrder == null || componentOrder.isEmpty()) {
            return;
        }
        for (Class<? extends Component2> qualifier : componentOrder) {
            Component2 component = components.get(qualifier);
            if (component != null) {
                // A true result means the component consumed start, and components later in the
                // order are left without init.
                boolean consumed = component.init(activity, params, config, listener);
                if (consumed) {
                    break;
                }
            }
        }
    }

    /**
     * 依据Class名称获取对应的Component
     */
    public static <T extends Component2> T getComponent(Class<T> qualifierClaxx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172240")) {
            return (T) ipChange.ipc$dispatch("172240", new Object[]{qualifierClaxx});
        }
        // A class absent from the map or mapped to null is created by reflection and cached; if
        // creation fails, null is cached and returned, so the next call tries again.
        Component2 relComponent = null;
        if (components.containsKey(qualifierClaxx)) {
            relComponent = components.get(qualifierClaxx);
        }
        //如果为空，则会通过反射进行创建
        if (relComponent == null) {
            relComponent = createComponent(qualifierClaxx);
            components.put(qualifierClaxx, relComponent);
        }

        return (T) relComponent;
    }

    /**
     * 依次回调各Component的onDestroy，直到某个返回true，然后清空Components
     */
    public static void destroyAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172271")) {
            ipChange.ipc$dispatch("172271", new Object[0]);
            return;
        }

        if (componentOrder == null || componentOrder.isEmpty()) {
            return;
        }
        for (Class<? extends Component2> qualifier : componentOrder) {
            Component2 component = components.get(qualifier);
            if (component != null) {
                boolean consumed = component.onDestroy();
                if (consumed) {
                    break;
                }
            }
        }
        // Only the map is cleared and componentOrder stays, so later dispatches find null for
        // every class and skip them until registerComponents runs again.
        clearComponents();
    }

    /**
     * 依次回调各Component的isBlocking，直到某个返回true
     */
    public static void pauseAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172287")) {
            ipChange.ipc$dispatch("172287", new Object[0]);
            return;
        }

        if (componentOrder == null || componentOrder.isEmpty()) {
            return;
        }
        for (Class<? extends Component2> qualifier : componentOrder) {
            Component2 component = components.get(qualifier);
            if (component != null) {
                // isBlocking serves as the pause callback; the first true result stops the loop.
                boolean consumed = component.isBlocking();
                if (consumed) {
                    break;
                }
            }
        }
    }

    /**
     * 依次回调各Component的onResume，直到某个返回true
     */
    public static void resumeAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172295")) {
            ipChange.ipc$dispatch("172295", new Object[0]);
            return;
        }

        if (componentOrder == null || componentOrder.isEmpty()) {
            return;
        }
        for (Class<? extends Component2> qualifier : componentOrder) {
            Component2 component = components.get(qualifier);
            if (component != null) {
                boolean consumed = component.onResume();
                if (consumed) {
                    break;
                }
            }
        }
    }

    /**
     * 清空Components
     */
    public static void clearComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172307")) {
            ipChange.ipc$dispatch("172307", new Object[0]);
            return;
        }

        components.clear();
    }

    /**
     * 注册所有components
     */
    public static void registerComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172249")) {
            ipChange.ipc$dispatch("172249", new Object[0]);
            return;
        }

        // Clearing both first keeps repeated registration from adding the same class to
        // componentOrder twice.
        components.clear();
        componentOrder.clear();
        // Registered with null values; instances are made later by instantiateComponents or
        // getComponent.
        components.put(AudioSettingComponent.class, null);
        components.put(EnvironmentComponent.class, null);
        components.put(ReportService.class, null);
        components.put(ScreenOffComponent.class, null);
        components.put(BiometricsViewDelegate.class, null);

        for (Map.Entry<Class<? extends Component2>, Component2> entry : components.entrySet()) {
            Class<? extends Component2> qualifier = entry.getKey();
            componentOrder.add(qualifier);
        }
        PriorityComparator comparator = new PriorityComparator();
        // Collections.sort is stable, so classes the comparator ranks equal keep their
        // registration order.
        Collections.sort(componentOrder, comparator);
    }

    /**
     * 处理KeyDown事件
     */
    public static boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172193")) {
            return (boolean) ipChange.ipc$dispatch("172193", new Object[]{keyCode, event});
        }

        // With nothing registered it returns true; otherwise it returns false whatever the
        // components answered.
        if (componentOrder == null || componentOrder.isEmpty()) {
            return true;
        }
        for (Class<? extends Component2> qualifier : componentOrder) {
            Component2 component = components.get(qualifier);
            if (component != null) {
                // Here the result means "continue": a component returning false stops delivery to
                // the rest.
                boolean hasNext = component.onKeyDown(keyCode, event);
                if (!hasNext) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * 通过反射方式创建Component，失败时返回null
     */
    @SuppressWarnings("unchecked")
    public static <T extends Component2> T createComponent(Class<? extends Component2> qualifier) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172217")) {
            return (T) ipChange.ipc$dispatch("172217", new Object[]{qualifier});
        }

        // newInstance needs an accessible no-argument constructor; IllegalAccessException and
        // InstantiationException are swallowed and give null.
        try {
            return (T) qualifier.newInstance();
        } catch (IllegalAccessException e) {

        } catch (InstantiationException e) {

        }
        return null;
    }

    public static void instantiateComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172227")) {
            ipChange.ipc$dispatch("172227", new Object[0]);
            return;
        }

        registerComponents();
        // put on a key already present only replaces its value, which is not a structural change
        // to an insertion-ordered LinkedHashMap, so writing back while iterating its entrySet does
        // not throw ConcurrentModificationException.
        for (Map.Entry<Class<? extends Component2>, Component2> entry : components.entrySet()) {
            Class<? extends Component2> qualifier = entry.getKey();
            Component2 component = entry.getValue();
            if (component == null) {
                component = createComponent(qualifier);
            }
            components.put(qualifier, component);
        }
    }

}
