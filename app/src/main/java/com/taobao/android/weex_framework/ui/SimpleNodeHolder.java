/*
 * Builds UI nodes of one node class and answers, by name, which of that class's public methods
 * handle a property, a refresh property or a script-callable method. The three name-to-invoker
 * maps are filled by one reflective scan of the class, run lazily on the first lookup through
 * initInvokers. Each public method is classified by its first MUSNodeProp or MUSMethod annotation.
 * Node creation is handed to a UINodeCreator, by default SimpleNodeCreator, which calls the
 * class's public int constructor; the holder then binds itself and the instance and applies styles
 * and attrs.
 */
package com.taobao.android.weex_framework.ui;

import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.bridge.MUSMethodInvokable;
import com.taobao.android.weex_framework.bridge.MUSThreadStrategy;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_uikit.ui.UINode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 基于UI Node本身的节点持有者，会利用反射去解析方法
 */
public class SimpleNodeHolder<T extends UINode> implements IMUSNodeHolder<T> {

    /**
     * Hook checked at the start of each method: when AndroidInstantRuntime reports support for the
     * method's id, the whole call is passed to ipChange.ipc$dispatch and the body below is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 节点类型
     */
    private final Class<? extends UINode> nodeClazz;
    /**
     * 创建节点的工厂
     */
    private final UINodeCreator<T> creator;
    /**
     * 节点属性设置方法调用
     */
    private volatile Map<String, MUSInvokable<UINode>> attrInvokers;
    /**
     * 节点方法调用
     */
    private volatile Map<String, MUSInvokable<UINode>> methodInvokers;

    /**
     * 节点刷新方法调用
     */
    private volatile Map<String, MUSInvokable<UINode>> refreshInvokers;

    /**
     * Set to true only after all three maps are assigned; being volatile, a thread that reads true
     * also sees the assigned maps, which lets the fast path in initInvokers skip the lock.
     */
    private volatile boolean initFlag;

    /**
     * 默认工厂构造函数，以clazz为参数默认调用 ${@link SimpleNodeCreator#SimpleNodeCreator(Class)}
     */
    public SimpleNodeHolder(Class<T> clazz) {
        // The default creator rejects a null class with IllegalArgumentException, so a null clazz
        // fails here instead of at the first create.
        this(new SimpleNodeCreator<>(clazz), clazz);
    }

    /**
     * 工厂构造函数
     *
     * @param creator   工厂
     * @param nodeClazz 节点类型
     */
    public SimpleNodeHolder(UINodeCreator<T> creator, Class<T> nodeClazz) {
        this.creator = creator;
        this.nodeClazz = nodeClazz;
    }

    /**
     * 初始化invoker的实现
     */
    private void initInvokers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117149")) {
            ipChange.ipc$dispatch("117149", new Object[]{this});
            return;
        }
        if (initFlag) {
            return;
        }
        synchronized (this) {
            if (initFlag) {
                return;
            }
            // The scan runs inside the lock so that concurrent first lookups build the maps only
            // once; the second initFlag check stops a thread that waited for the lock from
            // scanning again.
            Tuple<Map<String, MUSInvokable<UINode>>, Map<String, MUSInvokable<UINode>>, Map<String, MUSInvokable<UINode>>> tuple = getMethods(nodeClazz);
            this.attrInvokers = tuple.first;
            this.methodInvokers = tuple.second;
            this.refreshInvokers = tuple.third;
            initFlag = true;
        }
    }

    /**
     * 获取注解的方法
     */
    private static Tuple<Map<String, MUSInvokable<UINode>>, Map<String, MUSInvokable<UINode>>, Map<String, MUSInvokable<UINode>>> getMethods(Class c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117091")) {
            return (Tuple) ipChange.ipc$dispatch("117091", new Object[]{c});
        }
        Map<String, MUSInvokable<UINode>> attrInvokers = new HashMap<>();
        Map<String, MUSInvokable<UINode>> methodInvokers = new HashMap<>();
        Map<String, MUSInvokable<UINode>> refreshInvokers = new HashMap<>();
        try {
            // Class.getMethods includes inherited public methods in no guaranteed order, so if two
            // methods claim the same name, the map keeps whichever is handled last.
            for (Method method : c.getMethods()) {
                try {
                    // A failure while reading one method's annotations drops only that method; the
                    // rest of the class is still scanned.
                    retrieveInvoker(method, method.getDeclaredAnnotations(), methodInvokers, attrInvokers, refreshInvokers);
                } catch (ArrayIndexOutOfBoundsException | IncompatibleClassChangeError t) {
                    // ignore
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // ignore
        } catch (Exception e) {
            // Other failures are logged and the maps built so far are still returned, so lookups
            // then find fewer names instead of throwing.
            MUSLog.e(e);
        }
        return new Tuple<>(attrInvokers, methodInvokers, refreshInvokers);
    }

    /**
     * 获取invokers
     *
     * @param method          方法
     * @param annotations     方法注解
     * @param methodInvokers  方法调用映射
     * @param attrInvokers    属性设置方法映射
     * @param refreshInvokers 刷新方法映射
     */
    private static void retrieveInvoker(@NonNull Method method, @Nullable Annotation[] annotations, Map<String, MUSInvokable<UINode>> methodInvokers, Map<String, MUSInvokable<UINode>> attrInvokers, Map<String, MUSInvokable<UINode>> refreshInvokers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117154")) {
            ipChange.ipc$dispatch("117154", new Object[]{method, annotations, methodInvokers, attrInvokers, refreshInvokers});
            return;
        }
        if (annotations == null) {
            return;
        }
        // Only the first MUSNodeProp or MUSMethod annotation decides, since both branches return;
        // a method carrying both is registered under one kind only, and other annotation types are
        // skipped.
        for (Annotation annotation : annotations) {
            if (annotation == null) {
                continue;
            }
            if (annotation instanceof MUSNodeProp) {
                MUSNodeProp prop = (MUSNodeProp) annotation;
                String propName = prop.name();
                // Props with refresh() true go to the refresh map and are found only through
                // getRefreshInvoker, not getAttrInvoker. Prop invokers use
                // MUSThreadStrategy.CURRENT and also carry the annotation itself.
                if (!prop.refresh()) {
                    attrInvokers.put(propName, new MUSMethodInvokable<>(method, MUSThreadStrategy.CURRENT, prop));
                } else {
                    refreshInvokers.put(propName, new MUSMethodInvokable<>(method, MUSThreadStrategy.CURRENT, prop));
                }
                return;
            } else if (annotation instanceof MUSMethod) {
                MUSMethod methodAnno = (MUSMethod) annotation;
                String methodName = methodAnno.alias();
                MUSInvokable<UINode> invokable;
                // Alias "_" means the Java method name is used: a method named focus with alias
                // "_" is exposed as "focus", while alias "blur" exposes it as "blur" whatever its
                // Java name.
                if (TextUtils.equals(methodAnno.alias(), "_")) {
                    methodName = method.getName();
                }
                // uiThread() picks MUSThreadStrategy.UI, otherwise JS; property invokers above use
                // CURRENT instead.
                invokable = new MUSMethodInvokable<>(method, methodAnno.uiThread() ? MUSThreadStrategy.UI : MUSThreadStrategy.JS);
                methodInvokers.put(methodName, invokable);
                return;
            }
        }
    }

    /**
     * 根据属性名称获取设置调用
     *
     * @param key 属性名称
     */
    @Override
    @AnyThread
    public MUSInvokable<T> getAttrInvoker(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117083")) {
            return (MUSInvokable) ipChange.ipc$dispatch("117083", new Object[]{this, key});
        }
        // Every lookup first makes sure the maps exist; an unknown key returns null.
        initInvokers();
        return (MUSInvokable<T>) attrInvokers.get(key);
    }

    /**
     * Same as getAttrInvoker but reads the map of props whose annotation has refresh() true.
     */
    @Override
    public MUSInvokable<T> getRefreshInvoker(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117129")) {
            return (MUSInvokable) ipChange.ipc$dispatch("117129", new Object[]{this, key});
        }
        initInvokers();
        return (MUSInvokable<T>) refreshInvokers.get(key);
    }

    /**
     * 根据方法名称获取方法调用
     *
     * @param key 方法名称
     */
    @Override
    public MUSInvokable<T> getMethodInvoker(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117088")) {
            return (MUSInvokable) ipChange.ipc$dispatch("117088", new Object[]{this, key});
        }
        initInvokers();
        return (MUSInvokable<T>) methodInvokers.get(key);
    }

    /**
     * Returns the exposed method names as a JSON array string, e.g. methods exposed as "focus" and
     * "blur" give ["focus","blur"] in HashMap order; a class with none gives "[]".
     */
    @Override
    public String getMethods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117117")) {
            return (String) ipChange.ipc$dispatch("117117", new Object[]{this});
        }
        initInvokers();
        Set<String> keys = methodInvokers.keySet();
        try {
            JSONArray array = new JSONArray();
            array.addAll(keys);
            String str = array.toJSONString();
            return str;
        } catch (Exception e) {
            MUSLog.e(e);
        }
        // Reached only when building the JSON fails; the error is logged and an empty array is
        // reported.
        return "[]";
    }

    /**
     * 核心方法，创建对应的UI节点
     */
    @Override
    public T create(MUSDKInstance instance, int ref, @Nullable MUSProps styles, @Nullable MUSProps attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117062")) {
            return (T) ipChange.ipc$dispatch("117062", new Object[]{this, instance, Integer.valueOf(ref), styles, attrs});
        }
        // With the default creator the node is built from ref alone; styles and attrs are applied
        // below, not by the creator.
        T node = creator.create(instance, ref, styles, attrs);
        // Holder and instance are attached before any styles or attrs are applied, and styles go
        // in before attrs.
        node.bindNodeHolder(this);
        node.setInstance(instance);
        if (styles != null) {
            node.updateStyles(styles);
        }
        if (attrs != null) {
            node.updateAttrs(attrs);
        }
        return node;
    }

    /**
     * 异步方法的列表
     */
    @Override
    public String getAsyncMethods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117079")) {
            return (String) ipChange.ipc$dispatch("117079", new Object[]{this});
        }
        // Both lists are always empty strings here; exposed methods are reported only through
        // getMethods.
        return "";
    }

    @Override
    public String getSyncMethods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117142")) {
            return (String) ipChange.ipc$dispatch("117142", new Object[]{this});
        }
        return "";
    }

    /**
     * 工厂方法，自动通过反射获取构造方法去构造
     */
    public static class SimpleNodeCreator<T extends UINode> implements UINodeCreator<T> {
        /**
         * Separate from the outer class's hook, with its own dispatch ids.
         */
        private static transient /* synthetic */ IpChange $ipChange;

        @NonNull
        private final Class<? extends UINode> nodeClazz;

        /**
         * Looked up on the first create and then reused for every later node.
         */
        private Constructor<? extends UINode> constructor;

        private SimpleNodeCreator(@Nullable Class<? extends UINode> nodeClazz) {
            // Checked here because the field is declared @NonNull and every create depends on it.
            if (nodeClazz == null) {
                throw new IllegalArgumentException("node class can't be null");
            }
            this.nodeClazz = nodeClazz;
        }

        private void loadConstructor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "117270")) {
                ipChange.ipc$dispatch("117270", new Object[]{this});
                return;
            }
            try {
                // Needs a public constructor taking a single int, to which create passes the ref;
                // without it a RuntimeException is thrown from the first create call.
                this.constructor = nodeClazz.getConstructor(int.class);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(nodeClazz.getSimpleName() + " must have a default constructor");
            }
        }

        /**
         * 工厂的实现，按默认构造函数去构造对应的Node
         *
         * @return 返回创建好的节点，null表示创建失败
         */
        @Nullable
        @Override
        public T create(MUSDKInstance instance, int ref, @Nullable MUSProps styles, @Nullable MUSProps attr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "117258")) {
                return (T) ipChange.ipc$dispatch("117258", new Object[]{this, instance, Integer.valueOf(ref), styles, attr});
            }
            if (constructor == null) {
                loadConstructor();
            }
            if (constructor == null) {
                return null;
            }
            T node;
            try {
                // Any reflection failure, including an exception thrown inside the node's
                // constructor, is logged and yields null.
                node = (T) constructor.newInstance(ref);
            } catch (Exception e) {
                MUSLog.e(e);
                node = null;
            }
            return node;
        }
    }

    /**
     * Lets getMethods hand the attr, method and refresh maps together, in that order, to
     * initInvokers.
     */
    private static class Tuple<F, S, T> {
        private F first;
        private S second;
        private T third;

        public Tuple(F first, S second, T third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }
}
