/*
 * Stores the variables that expressions read, mapping each name to a Node. Pushing a name that is
 * already present links the earlier Node as the new one's parent, and popping restores that
 * parent, so each name behaves as its own stack. Flags, version, session, default target,
 * identifier scope, event chain node and lifecycle hooks belong to each context and are carried
 * into snapshot copies. A snapshot keeps only each name's top value. Static members hold a
 * process-wide logger and event chain resolver. Each one falls back to a built-in default (Android
 * Log output, or a resolver that does nothing) when none has been set.
 */
package com.lorrezo.android.mist.core.expression;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.TemplateLogger;
import com.lorrezo.android.mist.core.expression.regex.TargetLoc;
import com.lorrezo.android.mist.devtools.EventChainNode;
import com.lorrezo.android.mist.devtools.EventChainNodeResolver;
import com.lorrezo.android.mist.devtools.ExpRuntimeLifecycle;
import com.lorrezo.android.mist.devtools.ExpressionLifecycle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.log.LogUtil2;

/**
 * 表达式上下文，负责存储expression中所使用的变量
 *
 */
public class ExpressionContext {

    /**
     * Public marker string. This class never reads it.
     */
    public static final String ROOT_NODE_REMOVE = "__root_node_removed__";


    /**
     * Shared lifecycle objects whose methods do nothing. The getters return them whenever a
     * context has no lifecycle of its own.
     */
    public static final ExpressionLifecycle sDefaultExpressionLifecycle;
    public static final ExpRuntimeLifecycle sDefaultExpRuntimeLifecycle;

    final static String TAG = "MIST-SDK-def";


    static {
        sDefaultExpressionLifecycle = new SimpleExpressionLifecycle();
        sDefaultExpRuntimeLifecycle = new SimpleExpRuntimeLifecycle();
    }


    /**
     * Single shared node that the default resolver returns from every start call, so callers
     * always get a non-null node even when no resolver is installed.
     */
    static final EventChainNode EMPTY_NODE = new EventChainNode(0);

    /**
     * Resolver used when none has been set. It collects nothing, and every start call returns
     * EMPTY_NODE.
     */
    static EventChainNodeResolver sDefaultEventChainProvider = new EventChainNodeResolver() {
        @Override
        public void collectEventChainNode(EventChainNode chainNode, String source, String name, Object owner, Object event,
                                          Object viewId) {

        }


        @Override
        public EventChainNode startCollectEventChainNode(String expression, String renderType, int flags, int type, String source,
                                                         String name, Object owner, Object event,
                                                         Object viewId) {
            return EMPTY_NODE;
        }
    };
    /**
     * Process-wide resolver and logger. Both are static, so setting one affects every context.
     */
    static EventChainNodeResolver sEventChainNodeResolver;
    static TemplateLogger sTemplateLogger;
    /**
     * Fallback logger that writes to android.util.Log under TAG.
     */
    static TemplateLogger sDefaultLogger = new TemplateLogger() {
        @Override
        public void log(int priority, String message, Throwable e) {
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(TAG, message, e);
                    break;
                case Log.INFO:
                    Log.i(TAG, message, e);
                    break;
                case Log.WARN:
                    Log.w(TAG, message, e);
                    break;

                case Log.ERROR:
                    Log.e(TAG, message, e);
                    break;

                case Log.ASSERT:
                    Log.wtf(TAG, message, e);
                    break;
                // Log.DEBUG and any other priority not listed above reach this branch, so this
                // logger prints nothing for them.
                default:
                    break;
            }
        }


    };

    private boolean debug;

    /**
     * Object handed out through getDefaultTarget and copied as-is into snapshots. This class never
     * reads it otherwise.
     */
    private Object defaultTarget;

    private boolean isAppX = false;

    private int version = 1;

    /**
     * Caller-supplied session, shared by reference with every snapshot. Replace it with
     * resetSession.
     */
    private Session session = null;

    /**
     * Scope carried along with the context. A snapshot gets currentStack.snapshot() rather than
     * this same reference.
     */
    IdentifierScope currentStack = null;

    /**
     * -- use string as key for quick getting values from context
     */
    Map<String, Node> variablesTable;

    /**
     * Spare slots added when sizing a snapshot's table. Together with LOAD_FACTOR, the new table
     * can hold its entries without resizing.
     */
    private static final int BUFFER_SIZE = 5;
    private static final boolean DEBUG_DEPTH = false;
    private static final float LOAD_FACTOR = 0.75f;

    /**
     * Set through setDevTemplate. A snapshot keeps it true only when debug is also true.
     */
    private boolean devTemplate = false;


    /**
     * Per-context lifecycles. When these are null, the getters return the shared no-op defaults
     * instead, so callers never see null.
     */
    private ExpressionLifecycle expressionLifecycle;
    private ExpRuntimeLifecycle expRuntimeLifecycle;

    /**
     * The table is a ConcurrentHashMap, which rejects null keys and null values. Null variable
     * values are still allowed because each value is wrapped in a Node.
     */
    public ExpressionContext() {
        variablesTable = new ConcurrentHashMap<String, Node>();
    }

    public ExpressionContext(int spaceSize) {
        variablesTable = new ConcurrentHashMap<String, Node>(spaceSize, LOAD_FACTOR);
    }

    private EventChainNode eventChainNode;


    public void resetSession(Session session) {
        this.session = session;
    }

    /**
     * Returns the session cast to cls. Returns null when no session is set or when the session is
     * of a different type.
     */
    public <T extends Session> T getSession(Class<T> cls) {
        if (cls.isInstance(session)) {
            return cls.cast(session);
        }
        return null;
    }

    /**
     * 是否开启DEBUG标记，用来开启一些debug操作<br>
     * 同时通过 {@link ExpressionParser#setDEBUG(boolean)} 同步到ExpressionParser
     * 
     * @param debug
     *            开关
     */
    public void setDebug(boolean debug) {
        // The flag is also passed to ExpressionParser through a static call, not only stored on
        // this context.
        this.debug = debug;
        ExpressionParser.setDEBUG(debug);
        LogUtil2.error("MIST-SDK", "Mist SDK debug FLAG = " + debug);
    }

    /**
     * context是否开启DEBUG模式
     * 
     * @return 是否开启
     */
    public boolean isDebug() {
        return debug;
    }


    /**
     * 是否加载的处于开发中的模板
     * 
     * @param devTemplate
     *            开发中的模板
     */
    public void setDevTemplate(boolean devTemplate) {
        this.devTemplate = devTemplate;
    }

    /**
     * 当前模板是否处于开发中
     * 
     * @return 是否为开发模板
     */
    public boolean isDevTemplate() {
        return devTemplate;
    }


    public Object getDefaultTarget() {
        return this.defaultTarget;
    }


    public void setDefaultTarget(Object defaultTarget) {
        this.defaultTarget = defaultTarget;
    }

    public void setExpressionLifecycle(ExpressionLifecycle expressionLifecycle) {
        this.expressionLifecycle = expressionLifecycle;
    }

    public ExpressionLifecycle getExpressionLifecycle() {
        return expressionLifecycle == null ? sDefaultExpressionLifecycle : expressionLifecycle;
    }

    public ExpRuntimeLifecycle getExpRuntimeLifecycle() {
        return expRuntimeLifecycle == null ? sDefaultExpRuntimeLifecycle : expRuntimeLifecycle;
    }

    public void setExpRuntimeLifecycle(ExpRuntimeLifecycle expRuntimeLifecycle) {
        this.expRuntimeLifecycle = expRuntimeLifecycle;
    }

    /**
     * 设置AppX标记
     * 
     * @param isAppX
     *            是否为AppX
     */
    public void setAppX(boolean isAppX) {
        this.isAppX = isAppX;
    }

    /**
     * 是否为AppX
     *
     * @return AppX标记
     */
    public boolean isAppX() {
        return isAppX;
    }

    /**
     * 设置版本号
     *
     * @param version
     *            版本号
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 返回版本号
     *
     * @return 版本号
     */
    public int getVersion() {
        return this.version;
    }


    /**
     * 获取Identifiers个数
     * 
     * @return 当前对象下Identifiers个数
     */
    public int getIdentifiersCount() {
        return variablesTable.size();
    }


    /**
     * 压入变量，同名的旧变量作为新变量的parent保存
     *
     * @param identifier
     *            变量标识
     * @param obj
     *            变量对象，可以为null
     *
     */
    public void pushVariableWithKey(String identifier, Object obj) {

        // A null obj is allowed here, since only the Node enters the map.
        Node newNode = new Node(obj);


        // Both branches end with newNode on top and any previous node as its parent. Example:
        // pushing x=1 and then x=2 leaves 2 on top with 1 as its parent.
        if (Build.VERSION.SDK_INT >= 26) {
            Node oldNode = null;
            try {
                // replace only succeeds when the key already exists, and it returns the displaced
                // node. A null result means the key was absent.
                oldNode = variablesTable.replace(identifier, newNode);
            } catch (Throwable t) {
                getLogger().log(Log.ERROR, "error occur while pushVariableWithKey, call replace", t);
            }

            // The key was absent (or replace threw), so insert the node fresh. It has no parent in
            // this case.
            if (null == oldNode) {
                variablesTable.put(identifier, newNode);
            } else {
                newNode.parent = oldNode;
            }
        } else {
            // Older platforms use a separate get and put.
            Node oldNode = variablesTable.get(identifier);
            variablesTable.put(identifier, newNode);
            newNode.parent = oldNode;
        }
    }

    /**
     * 弹出变量，存在parent时恢复为parent，否则删除该变量
     *
     * @param identifier
     *            变量标识
     */
    public void popVariableWithKey(String identifier) {
        // pop 了的话要回到之前一级
        Node parent = variablesTable.get(identifier);
        // A missing key, or a node with no parent, is the bottom of that name's stack, so the name
        // is removed entirely. Popping an absent name does nothing.
        if (parent == null || parent.parent == null) {
            variablesTable.remove(identifier);
        } else if (Build.VERSION.SDK_INT >= 26) {
            try {
                variablesTable.replace(identifier, parent.parent);
            } catch (Throwable t) {
                getLogger().log(Log.ERROR, "error occur while pushVariableWithKey, call replace", t);
                variablesTable.put(identifier, parent.parent);
            }

        } else {
            variablesTable.put(identifier, parent.parent);
        }


    }

    /**
     * 表达式支持变量栈，可以存入同名的变量，取的时候取最后压入的
     *
     * @param variables
     *            变量列表
     */
    public void pushVariables(Map<String, Object> variables) {
        // Null or empty input is ignored.
        if (variables == null || variables.isEmpty()) {
            return;
        }
        // Entries are copied to a list before the loop, so the push loop walks a fixed list of
        // entries.
        List<Map.Entry<String, Object>> entries = new ArrayList<Map.Entry<String, Object>>(variables.entrySet());
        for (Map.Entry<String, Object> entry : entries) {
            String identifier = entry.getKey();
            Object value = entry.getValue();
            pushVariableWithKey(identifier, value);
        }
    }

    /**
     *
     * 将对象转换为变量后压入，见{@link #pushVariables(Map)}
     * 
     * @param object
     *            变量对象
     */
    public void pushVariablesObject(Object object) {

        // A Map is pushed key by key. Any other object is first turned into JSON with fastjson,
        // and its properties are pushed only when the result is a JSONObject.
        if (object instanceof Map) {
            pushVariables((Map<String, Object>) object);
        } else {
            Object map = JSON.toJSON(object);

            if (map instanceof JSONObject) {
                pushVariables((JSONObject)map);
            } else if (isDebug() && isDevTemplate()){

                // When the conversion does not give an object, nothing is pushed. A warning naming
                // the result type is logged only when both debug and dev-template mode are on.
                String msg = "JSON convert is not object, actually is :";

                if (map == null) {
                    msg = msg + "null";
                } else {
                    msg = msg + map.getClass().getName();
                }
                getLogger().log(Log.WARN, msg, null);
            }
        }

    }

    /**
     * 弹出列表中的变量，见{@link #popVariableWithKey(String)}
     *
     * @param variables
     *            变量列表
     */
    public void popVariables(Collection<String> variables) {
        // Each name is popped once, undoing one push per name.
        if (variables == null || variables.isEmpty()) {
            return;
        }
        for (String identifier : variables) {
            popVariableWithKey(identifier);
        }

    }

    /**
     * 弹出对象对应的变量，见{@link #popVariables(Collection)}
     * 
     * @param object
     *            对象
     */
    public void popVariablesObject(Object object) {
        // For a Map, its keys are popped.
        if (object instanceof Map) {
            popVariables(((Map<String, Object>) object).keySet());
        } else if (object != null) {
            // For other objects, the names of the fields from getFields() whose modifier bitmask
            // equals zero are popped.
            Field[] fields = object.getClass().getFields();
            for (Field field : fields) {
                if (field.getModifiers() == 0) {
                    popVariableWithKey(field.getName());
                }
            }

        }

    }


    /**
     * 获取当前value
     * 
     * @param key
     *            变量标识
     * @return value
     */
    public Value valueForKey(String key) {
        // An absent name yields Value.NULL. A present name wraps only its topmost value, so parent
        // values stay hidden.
        Node node = variablesTable.get(key);
        if (node == null) {
            return Value.NULL;
        }
        return Value.createValue(node.value, this);
    }


    /**
     * Replaces the current top value of a name without changing its stack depth. The new node
     * takes over the old node's parent, so a later pop still returns to the earlier value. An
     * absent name is simply inserted.
     */
    public void setValue(String identifier, Object value) {

        Node newNode = new Node(value);

        Node oldNode;
        // Both branches give the new node the old node's parent.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                oldNode = variablesTable.replace(identifier, newNode);
            } catch (Throwable t) {
                oldNode = variablesTable.get(identifier);
                getLogger().log(Log.ERROR, "error occur while setValue, call replace", t);
            }

            if (null == oldNode) {
                variablesTable.put(identifier, newNode);
            } else if (oldNode.parent != null) {
                newNode.parent = oldNode.parent;
            }
        } else {
            // Older platforms use a get followed by an unconditional put.
            oldNode = variablesTable.get(identifier);
            if (null != oldNode) {
                newNode.parent = oldNode.parent;
            }
            variablesTable.put(identifier, newNode);
        }
    }

    /**
     * 判断当前变量是否存在
     * 
     * @param identifier
     *            标识
     * @return true=存在、false=不存在
     */
    public boolean containsKey(String identifier) {
        return variablesTable.containsKey(identifier);
    }


    /**
     * Same as snapshot(0).
     */
    public ExpressionContext snapshot() {
        return snapshot(0);
    }

    /**
     * 创建当前上下文的快照
     *
     * @param expansion
     *            额外预留的容量
     * @return 新的上下文
     */
    public ExpressionContext snapshot(int expansion) {
        // Timing is measured only in debug mode, using thread CPU time.
        long s = 0;
        if (debug) {
            s = SystemClock.currentThreadTimeMillis();
        }
        int size = variablesTable.size();
        // Sizes the new table for the current entries plus room to grow. Example: 10 entries with
        // expansion 0 gives round((10 + 0 + 5) / 0.75) = 20.
        ExpressionContext expressionContext =
            new ExpressionContext(Math.round((size + expansion + BUFFER_SIZE) / LOAD_FACTOR));
        expressionContext.defaultTarget = defaultTarget;
        expressionContext.debug = debug;
        // The copy is a dev template only when both debug and devTemplate are true. In every other
        // case it is false.
        expressionContext.devTemplate = !debug || !devTemplate ? false : true;
        expressionContext.version = version;
        expressionContext.isAppX = isAppX;
        expressionContext.session = session;

        // The scope is snapshotted. The event chain node, session and lifecycles are shared by
        // reference.
        expressionContext.currentStack = currentStack != null ? currentStack.snapshot() : null;
        expressionContext.eventChainNode = eventChainNode;
        expressionContext.expressionLifecycle = this.expressionLifecycle;
        expressionContext.expRuntimeLifecycle = this.expRuntimeLifecycle;

        // Keys are copied first, and any key whose node is gone by lookup time is skipped.
        List<String> keys = new ArrayList<String>(this.variablesTable.keySet());
        for (String key : keys) {
            Node node = variablesTable.get(key);
            if (node == null) {
                continue;
            }

            // Only the top value is copied. Parents are dropped, so popping a name in the copy
            // removes it entirely.
            expressionContext.variablesTable.put(key, new Node(node.value));
        }
        // copy the "state" entry again from this context
        expressionContext.copyState(this);
        if (debug) {
            long cost = SystemClock.currentThreadTimeMillis() - s;
            // Only snapshots that take more than 2 ms of thread time are reported, and this
            // happens only in debug mode.
            if (cost > 2) {
                String stackinfo = currentStack != null ? currentStack.name : "unknown";
                getLogger().log(Log.DEBUG, "Context snapshot slow for call '" + stackinfo + "' size=" + size + " cost=" + cost, null);
            }
        }

        return expressionContext;
    }

/**
     * 导出当前变量，返回的map中不包含value为null的变量
     *
     * @return 当前上下文信息
     */
    public Map<String, Object> dump() {

        // Copies the current top values into a new map, so later pushes or pops on this context
        // leave the returned map unchanged.
        Map<String, Object> vars = new ConcurrentHashMap<String, Object>(variablesTable.size(), LOAD_FACTOR);
        Set<Map.Entry<String, Node>> entries = variablesTable.entrySet();
        for (Map.Entry<String, Node> entry : entries) {
            Node node = entry.getValue();
            // Null values are left out because a ConcurrentHashMap cannot store them.
            if (node == null || node.value == null) {
                continue;
            }
            vars.put(entry.getKey(), node.value);
        }
        return vars;
    }

    @Override
    public String toString() {

        // Each name is written with its top value, for example "{\n  'a': ['1', ],\n}". Parent
        // values are not shown.
        StringBuilder builder = new StringBuilder("{\n");
        Set<Map.Entry<String, Node>> entries = variablesTable.entrySet();
        for (Map.Entry<String, Node> entry : entries) {
            builder.append("  '").append(entry.getKey()).append("': [");
            {
                if(entry.getValue() != null) {
                    builder.append("'").append(entry.getValue().value).append("', ");
                }

            }


            builder.append("],\n");
        }

        builder.append("}");

        return builder.toString();
    }

    /**
     * Copies the "state" variable from another context. snapshot calls this on the new copy after
     * the general copy loop.
     */
    public void copyState(ExpressionContext other) {
        copyValue(other, "state");
    }

    /**
     * Copies only the top value of identifier from other. If other has no such entry, nothing
     * changes here. Any stack of that name here is replaced by a single node with no parent.
     */
    public void copyValue(ExpressionContext other, String identifier) {
        Node node = other.variablesTable.get(identifier);
        if (node == null) {
            return;
        }
        Node newNode = new Node(node.value);
        Node oldNode = null;
        // On older platforms oldNode stays null, so the value is always inserted with put.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                oldNode = variablesTable.replace(identifier, newNode);
            } catch (Throwable t) {
                getLogger().log(Log.ERROR, "error occur while copyState, call replace", t);
            }
        }

        // Insert when replace found no entry (or threw).
        if (null == oldNode) {
            variablesTable.put(identifier, newNode);
        }
    }


    public static TemplateLogger getLogger() {
        return sTemplateLogger != null ? sTemplateLogger : sDefaultLogger;
    }


    public static void setTemplateLogger(TemplateLogger templateLogger) {
        sTemplateLogger = templateLogger;
    }

    /**
     * One level of a name's stack. The value is fixed once the node is built, and parent points to
     * the value that the next pop restores.
     */
    public static class Node {
        final Object value;

        Node parent = null;

        Node(Object value) {
            this.value = value;
        }

        /**
         * Counts this node and its ancestors by recursion. Example: after three pushes of the same
         * name, the top node reports 3.
         */
        int getDepth() {
            if (parent == null) {
                return 1;
            }

            return 1 + parent.getDepth();
        }
    }

    public IdentifierScope getStack() {
        return currentStack;
    }

    public void setEventChainNode(EventChainNode eventChainNode) {
        this.eventChainNode = eventChainNode;
    }

    public EventChainNode getEventChainNode() {
        return eventChainNode;
    }

    /**
     * Steps back to the parent of the current event chain node. When no node is set, this does
     * nothing.
     */
    public void returnCurrentEventChainNode() {
        if (eventChainNode != null) {
            eventChainNode = eventChainNode.getParent();
        }

    }


    /**
     * Installs the no-op default the first time no resolver is found, then returns whatever is
     * stored.
     */
    public static EventChainNodeResolver getEventChainProvider() {
        if (sEventChainNodeResolver == null) {
            sEventChainNodeResolver = sDefaultEventChainProvider;
        }
        return sEventChainNodeResolver;
    }

    public static void setEventChainNodeResolver(EventChainNodeResolver eventChainNodeResolver) {
        sEventChainNodeResolver = eventChainNodeResolver;
    }

    /**
     * Lifecycle that ignores every callback. It is used as the shared default.
     */
    public static class SimpleExpressionLifecycle implements ExpressionLifecycle {
        @Override
        public void onStartComputeExpression(String expression, TargetLoc targetLoc, Session session) {

        }

        @Override
        public void onEndComputeExpression(String expression, TargetLoc targetLoc, Session session) {

        }
    }

    /**
     * Runtime lifecycle that ignores both the before and after callbacks. It is used as the shared
     * default.
     */
    public static class SimpleExpRuntimeLifecycle implements ExpRuntimeLifecycle {
        @Override
        public void onBeforeExpCompute(ExpressionContext context, ExpressionNode node, String exp, TargetLoc targetLoc,
                                       Session session) {

        }

        @Override
        public void onAfterExpCompute(ExpressionContext context, ExpressionNode node, String exp, TargetLoc targetLoc,
                                      Session session) {

        }
    }


}
