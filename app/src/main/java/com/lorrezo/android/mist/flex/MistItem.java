/*
 * Binds one template model to business data and turns it into a laid-out DisplayNode tree and then
 * an Android View. The constructor creates the MistContext, StateManager and controller. Outside
 * core mode it also builds the expression context from the data and registers notification
 * receivers. buildDisplayNode and setStateBuildNode evaluate the template into a tree and compute
 * its layout. renderConvertView mounts that tree onto a View and tags the View with this item.
 * State changes either go through StateManager or through updateState plus an UpdateStateTask on a
 * shared background thread, with re-rendering posted to the UI thread. The tree, the two
 * expression contexts, the dirty flag and the cached viewport are shared between these paths and
 * guarded by this item's monitor (or a debug lock), while isValid, cleared by clearInternal, stops
 * every path.
 */
package com.lorrezo.android.mist.flex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.TemplateReporter;
import com.lorrezo.android.mist.api.ComponentModelLoader;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IMistItemRuntimeLifecycle;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.RemoteConfigSwitch;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.core.DexClassHelper;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.PathAssignable;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.vistible.ColorApi;
import com.lorrezo.android.mist.core.expression.vistible.MistApiContext;
import com.lorrezo.android.mist.core.expression.vistible.NativeModules;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.devtools.EventChainNode;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.action.NodeActionManager;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.listener.BindEventListener;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.node.DisplayNodePrinter;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.appearance.AppearanceRecord;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.pool.ViewPreloadPool;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.DisplayMetricsCompat;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;

/**
 * Beyond rendering, the item is its views' attach and focus listener, the reporter for template
 * monitoring events, and the constructor finder used when a controller class comes from a template
 * class loader. It is also the StateRenderWorker that StateManager is built with, so applyState is
 * the state-render callback.
 */
public class MistItem implements View.OnAttachStateChangeListener, View.OnFocusChangeListener, TemplateReporter, DexClassHelper.ConstructorFinder<ItemController>, StateManager.StateRenderWorker {

    /**
     * 用于记录MistItem的Tag
     */
    private static final int ID_CONVERT_VIEW_MIST_ITEM_TAG = 268435456; //1<<28
    /**
     * Values returned by getRootNodeStatus: INIT until the first build finishes, then EXIST or
     * REMOVED depending on whether the build left __root_node_removed__ set to true in the
     * expression context.
     */
    public static final int ROOT_NODE_INIT = 0;
    public static final int ROOT_NODE_EXIST = 1;
    public static final int ROOT_NODE_REMOVED = 2;
    public static final String KEY_APPEARANCE_SOLUTION_USING_SOURCE = "_appearance_solution_using_source";
    public static final String KEY_CLEAR_NODE_INFO = "_clear_nodeInfo";

    private static Boolean sEnqueuedUpdateFallback = null;

    /**
     * True means the tree must be rebuilt; buildDisplayNode skips building when a tree exists and
     * this is false. updateData and applyState set it to true, and postUpdateState sets it to
     * whatever updateState returns.
     */
    private boolean dirty = true;
    /**
     * Last viewport used for layout, in layout units (pixels divided by density and auto scale). A
     * negative width means unset, which makes buildDisplayNode(long) derive it from the display; a
     * NaN height leaves the height unconstrained.
     */
    private float cachedWidth = -1f;
    private float cachedHeight = -1f;
    /**
     * Maps an event name to the ids already fired under it, so checkOnceEventTriggered can report
     * repeats; concurrent because events may fire from several threads.
     */
    private Map<String, Set<String>> onceEventRecords = new ConcurrentHashMap<>();
    private AppearanceRecord appearanceRecord = new AppearanceRecord();
    private boolean rasterize = true;
    /**
     * Fallback id-to-View registry used by getViewById when the current session has no node for an
     * id. A full render clears it, and unmountConvertView clears the owning item's copy.
     */
    private Map<String, View> id2ViewMap = Collections.synchronizedMap(new HashMap<String, View>());
    /**
     * Process-wide switch that, together with AppX mode, lets renderConvertView reuse the views
     * already mounted for the same tree.
     */
    public static boolean sSkipSameNode = true;
    /**
     * Shared instance whose only effect is to blank the content description a View reports to
     * accessibility services.
     */
    public static EmptyAccessibilityDelegate sEmptyAccessibilityDelegate = new EmptyAccessibilityDelegate();
    public TemplateObjectArray bindState;

    protected View convertView;
    private View lastFocusView;
    /**
     * Volatile so background build threads see clearInternal's change at once. Build, render and
     * apply paths check it before their slow work, and several check again under the lock before
     * publishing results.
     */
    private volatile boolean isValid = true;
    /**
     * Keyed objects owned by this item; putStatefulObject replaces an earlier value silently, and
     * clearInternal releases every non-null value.
     */
    private Map<String, Releasable> statefulObjects = new HashMap<>();

    private Object bizData;

    private Object reuseIdentifier = null;
    private Map<String, int[]> urlImageSizeCache = new ConcurrentHashMap<>();
    private ComponentModelLoader componentModelLoader = null;

    /**
     * Context used to build the tree. Every method that replaces it (updateData, updateState,
     * applyState) also replaces the notification context with a snapshot taken right after, so
     * both see the same variables.
     */
    protected ExpressionContext expressionContext;
    /**
     * Base context for notification callbacks and for runAction calls without a caller context;
     * handlers work on snapshots of it so their pushed variables do not leak back.
     */
    protected ExpressionContext notificationExpressionContext;

    public Map<String, Object> commonCache = new HashMap<>();

    private Map<String, String> componentPathByName;
    /**
     * Passed through to the BindEventListener when resolving and dispatching bound state.
     */
    private Map<String, String> scopeMap = new HashMap<>();
    /**
     * Identifier returned by the BindEventListener for the current data; it is empty until a
     * listener is set and a context is built.
     */
    public String mistId = "";
    private ParentNodeIndexProvider parentNodeIndexProvider = null;
    private int itemIndex;
    private int rootNodeRemoved = ROOT_NODE_INIT;

    private DialogInterface dialogInterface;
    /**
     * Child dialogs keyed by the string of their identity hash code and held weakly, so this
     * registry does not keep a dismissed dialog in memory.
     */
    private HashMap<String, WeakReference<DialogInterface>> dialogChildren = new HashMap<>();

    /**
     * Session of the last finished build; getViewById falls back to it when the current context's
     * session has no nodes.
     */
    private MistSession lastSession = null;
    /**
     * Session created with the item and handed to onStartPrepareContext; the first context build
     * and the first tree build reuse it, then it is set to null so later builds create fresh
     * sessions.
     */
    private MistSession initSession = new MistSession(this);

    protected boolean remoteImageFadeIn = false;
    /**
     * Reset to false at the start of each build and set by markBuildCanceled; the shown code only
     * exposes it through isBuildCanceled.
     */
    protected boolean buildCanceled = false;

    private ViewPreloadPool viewPreloadPool = null;

    private boolean rootComponentInited = false;
    public BindEventListener listener;

    /**
     * When true, triggerMistItemRenderCompleteListener returns without notifying the global
     * listener; the state-update render paths set it before re-rendering.
     */
    protected boolean isUpdateStateRender = false;

    protected BroadcastReceiver mMistItemReceiver = null;

    /**
     * Per-instance lock used in place of this item's own monitor while debug mode is on and a
     * debugger is attached.
     */
    private final Object sDebugBuildNodeLock = new Object();

    /**
     * Most recent task posted by postUpdateState or postRenderConvertView; each new post cancels
     * it so only the latest update reaches the UI.
     */
    private UpdateStateTask lastTask = null;
    /**
     * Guards the lazy creation of updateStateHandler.
     */
    private final Object sUpdateStateLock = new Object();

    /**
     * Cached per-item answer of the remote switch for enqueued updates; null until first asked.
     */
    private volatile Boolean enqueuedUpdateMode = null;
    private volatile Map<String, String> reportStageExtra = null;

    /**
     * Taken when the item is created; onInitializeComplete reports the time since then as the init
     * stage.
     */
    protected final long timestampInitialBegin = System.currentTimeMillis();
    private TemplateObject layout;
    protected IMistItemRuntimeLifecycle mistItemRuntimeLifecycle;
    private Env.IMistItemLifecycle mistItemLifecycle;

    private DisplayNode displayNode;
    private Performance performance;

    private TemplateObject notifications;
    private TemplateObject state;
    private TemplateObject styles;
    private ItemController controller;
    private MistTemplateModelImpl model;
    private volatile MistContext mistContext;
    /**
     * Built through createStateManager so subclasses can supply their own; applyState is its
     * rendering callback.
     */
    protected final StateManager stateManager;
    private DisplayMetrics displayMetrics;
    private MistApiContext mistApiContext;

    /**
     * Lazily created handler on the shared update thread; volatile for the double-checked creation
     * in getUpdateStateHandler.
     */
    private volatile Handler updateStateHandler;

    /**
     * Adapts the single-node id map to the older list shape by wrapping each node in a one-element
     * list; it returns an empty map when there are no ids.
     */
    @Deprecated
    public Map<String, List<DisplayNode>> getId2Nodes() {
        Map<String, DisplayNode> id2Nodes = getId2Node();
        if (id2Nodes == null || id2Nodes.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, List<DisplayNode>> resultMap = new HashMap<>();
        try {
            for (Map.Entry<String, DisplayNode> entry : id2Nodes.entrySet()) {
                resultMap.put(entry.getKey(), Collections.singletonList(entry.getValue()));
            }
        } catch (Throwable e) {
            KbdLog.e("error while getId2Nodes.", e);
        }
        return resultMap;
    }

    /**
     * Returns the current session's live id map, not a copy, or an empty map when the context has
     * no session yet.
     */
    public Map<String, DisplayNode> getId2Node() {
        MistSession session = expressionContext.getSession(MistSession.class);
        if (session == null) {
            return Collections.emptyMap();
        }
        return session.id2Nodes;
    }

    static {
        // Starts the shared background update thread when the class loads, so it already exists
        // before the first state update asks for its looper.
        UpdateStateThread.getInstance();
    }

    /**
     * Order matters here. The lifecycles are read first because the hooks and later steps call
     * them. The MistContext must exist before the StateManager and MistApiContext. In non-core
     * mode the controller is created before the expression context, because the context uses the
     * controller as its default target. Notifications come after the context because their keys
     * may be expressions. In core mode none of the template setup runs here and
     * onInitializeComplete is not called.
     */
    public MistItem(Context context, Env envBase, TemplateModel model, Object bizData) {
        KbdLog.i("flex >> MistItem creation! instance=" + System.identityHashCode(this));
        this.mistItemRuntimeLifecycle = envBase.mistItemRuntimeLifecycle;
        this.mistItemLifecycle = envBase.mistItemLifecycle;
        initMistBeforeEvent(context, envBase, model, bizData);
        if (envBase.useCore) {
            LogUtil2.setTag("" + getTemplateNameString(model));
        } else {
            LogUtil2.setTag("" + getTemplateNameString(model));
        }
        // The cast throws ClassCastException if the model's implementation is any other type.
        this.model = (MistTemplateModelImpl) model.getImplement();
        this.mistItemLifecycle.init(this);
        this.mistItemLifecycle.onStartPrepareContext(this.initSession);
        this.mistContext = new MistContext(context, envBase, this);
        this.mistItemRuntimeLifecycle.onMistItemInit(IMistItemRuntimeLifecycle.Point.Before, this);
        this.mistContext.setAppxTemplate(this.model.isAppxTemplate());
        stateManager = createStateManager(this);
        displayMetrics = DisplayMetricsCompat.getDisplayMetrics(context);
        // Created before setupTemplate because the controller registers against this API context
        // there.
        mistApiContext = new MistApiContext(this);
        if (!envBase.useCore) {
            LogUtil2.setTag("" + getTemplateNameString(model));
            setupTemplate();
            LogUtil2.init();
            LogUtil2.setTag("" + getTemplateNameString(model));
            // Builds the first expression context and the initial state from the business data; it
            // reuses initSession so the prepare-context lifecycle and the first build share one
            // session.
            updateData(bizData);
            LogUtil2.init();
            LogUtil2.setTag("" + getTemplateNameString(model));
            getNotifications();
            LogUtil2.init();
            // By default receivers are registered now; subclasses that return true register on
            // attach to window instead and unregister on detach.
            if (!isRegisterNotificationsByViewAttach()) {
                registerNotifications();
            }
            this.mistItemLifecycle.onEndPrepareContext(this.initSession);
            onInitializeComplete();
        }
    }

    /**
     * Runs the template callback for a received notification on a snapshot of the notification
     * context. A lambda action is called with the data as its single argument, or with no
     * arguments for null data. Any other action runs as an on-notify NodeEvent, with the data's
     * entries pushed as variables only for the duration of the call. In debug mode the event chain
     * carried by the intent is attached, and the runtime lifecycle is told before and after.
     */
    protected void onNotificationReceive(Intent intent, String name, Object data) {
        Object action = getNotifications().get(name);

        // A callback may need session data, so the notification context gets a fresh session if it
        // has none.
        MistSession session = notificationExpressionContext.getSession(MistSession.class);
        if (session == null) {
            session = new MistSession(this);
            notificationExpressionContext.resetSession(session);
        }

        boolean postBefore = false;
        if (MistCore.getInstance().isDebug()) {
            Serializable tmp = intent.getSerializableExtra("eventChainContext");

            if (tmp != null && tmp instanceof EventChainNode) {
                EventChainNode eventChainContext = (EventChainNode) tmp;
                notificationExpressionContext.setEventChainNode(eventChainContext);
                postBefore = true;
            }

            mistItemRuntimeLifecycle.onTriggerItemAction(IMistItemRuntimeLifecycle.Point.Before, session, "notification", name, notificationExpressionContext);
        }

        if (action instanceof LambdaExpressionNode) {
            LambdaExpressionNode lambdaExpressionNode = (LambdaExpressionNode) action;

            LogUtil2.setTag("" + name + getTemplateNameString(model));

            // The snapshot is sized by the number of entries in map data; non-map data gives size
            // 0.
            ExpressionContext snapshot = notificationExpressionContext.snapshot(data instanceof Map ? ((Map) data).size() : 0);

            // With this switch on, the lambda can reach an on-notify NodeEvent as _event_object_;
            // it is pushed just before the call and popped right after.
            if (RemoteConfigSwitch.isEnableFixSenderInNotificationCallback()) {
                NodeEvent nodeEvent = NodeEvent.builder(getMistContext())
                        .setExpressionContext(snapshot)
                        .setNode(getDisplayNode())
                        .setView(getConvertView())
                        .setEventObject(action)
                        .create("on-notify");
                snapshot.pushVariableWithKey("_event_object_", nodeEvent);
                lambdaExpressionNode.callAsLambda(snapshot, data != null ? Collections.singletonList(data) : Collections.emptyList());
                snapshot.popVariableWithKey("_event_object_");
            } else {
                lambdaExpressionNode.callAsLambda(snapshot, data != null ? Collections.singletonList(data) : Collections.emptyList());
            }

            LogUtil2.init();
        } else {

            ExpressionContext snapshot = notificationExpressionContext.snapshot(data instanceof Map ? ((Map) data).size() : 0);

            snapshot.pushVariablesObject(data);

            NodeEvent nodeEvent = NodeEvent.builder(getMistContext())
                    .setExpressionContext(snapshot)
                    .setNode(getDisplayNode())
                    .setView(getConvertView())
                    .setEventObject(action)
                    .create("on-notify");

            nodeEvent.invoke(getConvertView());

            snapshot.popVariablesObject(data);
        }

        // postBefore is true only when an event chain node was set above, so the chain is restored
        // exactly once per notification.
        if (MistCore.getInstance().isDebug()) {
            if (postBefore) {
                notificationExpressionContext.returnCurrentEventChainNode();
            }

            mistItemRuntimeLifecycle.onTriggerItemAction(IMistItemRuntimeLifecycle.Point.After, session, "notification", name, notificationExpressionContext);
        }

    }

    /**
     * Produces "[name]" for log tags, or an empty string when the model is null.
     */
    public static String getTemplateNameString(TemplateModel model) {
        if (model != null) {
            return "[" + model.getName() + "]";
        }
        return "";
    }

    /**
     * Resolves an initialized model by name and version through the template system, then runs the
     * main constructor.
     */
    public MistItem(Context context, Env envBase, String templateName, String templateVersion, Object bizData) {
        this(context, envBase, (TemplateModel) TemplateSystem.getInstance().fetchInitializedModel(templateName, templateVersion), bizData);
    }

    /**
     * Reports the elapsed time since construction as the init stage, then fires the After point of
     * the runtime init hook.
     */
    protected void onInitializeComplete() {
        reportAppStage("init", System.currentTimeMillis() - timestampInitialBegin);
        mistItemRuntimeLifecycle.onMistItemInit(IMistItemRuntimeLifecycle.Point.After, this);
        LogUtil2.init();
    }

    public boolean isCoreMode() {
        return getMistContext().env.useCore;
    }

    /**
     * Resolves the controller in stages. A hot-dex template first tries the class loaded through
     * the template class loader, with this item supplying the constructor. Next it tries the
     * model's controller class, or the env's class when the model has none. If that throws,
     * including when the class is null, it falls back to the env's class and finally to a plain
     * ItemController. The controller is therefore non-null when registerApiContext runs.
     */
    protected void setupTemplate() {
        layout = model.getTemplateLayout();
        Class<? extends ItemController> controllerClass = model.getControllerClass() != null ? model.getControllerClass() : model.getEnv().getItemControllerClass();
        if (model.isHotDex()) {
            ClassLoader classLoader = model.getTemplateClassLoader();
            if (classLoader != null) {
                controller = (ItemController) DexClassHelper.createInstance(classLoader, model.getControllerClassName(), this, this);
            }
        }
        if (controller == null) {
            try {
                controller = controllerClass.getConstructor(MistItem.class).newInstance(this);
            } catch (Throwable e) {
                KbdLog.e("error occur while create controller.", e);
                try {
                    controller = model.getEnv().getItemControllerClass().getConstructor(MistItem.class).newInstance(this);
                } catch (Throwable throwable) {
                    KbdLog.e("error occur while create controller fallback.", throwable);
                    controller = new ItemController(this);
                }
            }
        }
        controller.registerApiContext(mistApiContext);
        rasterize = model.isRasterize();
        componentModelLoader = model.getComponentModelLoader();
        // Binary-built templates prepare their notification list on the model here, before
        // getNotifications reads it in the constructor.
        if (model.isBinaryBuild()) {
            model.setupNotifications();
        }
    }

    public DialogInterface getDialogInterface() {
        return dialogInterface;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    /**
     * Adding the same dialog twice keeps one entry, because the key is its identity hash; a null
     * dialog is ignored.
     */
    public void addDialogChild(DialogInterface dialogInterface) {
        if(dialogInterface != null) {
            String id = String.valueOf(System.identityHashCode(dialogInterface));
            dialogChildren.put(id, new WeakReference<>(dialogInterface));
        }
    }

    public void removeDialogChild(DialogInterface dialogInterface) {
        if(dialogInterface != null) {
            String id = String.valueOf(System.identityHashCode(dialogInterface));
            dialogChildren.remove(id);
        }
    }

    /**
     * Dismisses every child dialog still alive and skips those already collected. It then empties
     * the registry, so a second call does nothing.
     */
    public void dismissDialogChildren() {
        if (dialogChildren.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, WeakReference<DialogInterface>>> iterator = dialogChildren.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<DialogInterface>> entry = iterator.next();
            if (entry.getValue() != null && entry.getValue().get() != null) {
                entry.getValue().get().dismiss();
            }
        }
        dialogChildren.clear();
    }

    public Map<String, String> getComponentPathByName() {
        return componentPathByName;
    }

    public void setComponentPathByName(Map<String, String> componentPathByName) {
        this.componentPathByName = componentPathByName;
    }

    public void setPerformance(Performance performance) {
        this.performance = performance;
    }

    /**
     * Supplies the public constructor taking a MistItem for template-loaded controller classes; it
     * returns null instead of throwing when there is none.
     */
    @Override
    public Constructor findConstructor(Class clazz) {
        try {
            return clazz.getConstructor(MistItem.class);
        } catch (Throwable e) {
            KbdLog.e("error occur while get constructor for class:" + clazz, e);
            return null;
        }
    }

    /**
     * Lets the controller adjust the initial state. A TemplateObject is changed in place. Any
     * other map is copied into a TemplateObject, passed to the controller, and the copy's entries
     * are written back with putAll, so keys the controller adds or changes reach the caller's map
     * but keys it removes stay in the original.
     */
    public Map controllerInitialState(Map state) {
        if (state instanceof TemplateObject) {
            controller.initialState((TemplateObject) state);
        } else {
            TemplateObject clone = new TemplateObject(state);
            controller.initialState(clone);
            state.putAll(clone);
        }

        return state;
    }

    /**
     * Builds a fresh expression context in layers: env values, built-in modules and platform
     * flags, the business data's fields, _data_, this item, the controller and the API context,
     * then the display values and any data-inject result. When callInitialState is true it also
     * resolves and commits the initial state. Finally the state is pushed as "state" in every
     * case.
     */
    private ExpressionContext createExpressionContext(Object initialData, boolean callInitialState, MistSession session) {
        LogUtil2.setTag("");
        // Capacity is 1.5 times the data's entry count, rounded up: 20 entries give 30, and
        // non-map data uses 32, giving 48.
        int size = initialData instanceof Map ? ((Map) initialData).size() : 32;
        ExpressionContext context = new ExpressionContext((int) Math.ceil(size * 1.5));
        context.setVersion(model.getExpVersion());
        context.setDebug(MistCore.getInstance().isDebug());
        context.setDevTemplate(mistContext.env.devTemplate);
        context.setDefaultTarget(controller);
        context.setExpRuntimeLifecycle(mistItemRuntimeLifecycle);
        context.setExpressionLifecycle(mistItemLifecycle);
        context.setAppX(mistContext.isAppX());
        context.resetSession(session);
        if (getMistContext().env != null) {
            context.pushVariables(getMistContext().env);
        }
        context.pushVariableWithKey("NativeModules", NativeModules.getInstance());
        context.pushVariableWithKey("Color", ColorApi.INSTANCE);
        context.pushVariableWithKey("_expVersion_", model.getExpVersion());
        context.pushVariableWithKey("is_android", true);
        context.pushVariableWithKey("Android", true);
        context.pushVariableWithKey("_platform_", "Android");
        if (initialData != null) {
            context.pushVariablesObject(initialData);
        }
        context.pushVariableWithKey("_data_", initialData);
        context.pushVariableWithKey("_mistitem_", this);
        context.pushVariableWithKey("_controller_", controller);
        context.pushVariableWithKey("mist", mistApiContext);
        context.pushVariablesObject(prepareContextDisplay(context.isDebug()));

        Map dataInject = null;
        if (model.isBinaryBuild()) {
            dataInject = (Map) model.getBinaryTemplate().getDataInject(expressionContext);
        } else if (model.getDataInject() != null) {
            dataInject = (Map) TemplateExpressionUtil.computeExpressionObject(model.getDataInject(), context);
        }

        // Injected data is merged over the original data into a new _data_ object, with inject
        // entries winning on equal keys. For example data {a:1,b:2} with inject {b:3} gives _data_
        // {a:1,b:3}, and the merged map is also what the listener sees when computing mistId.
        if (dataInject != null) {
            context.pushVariablesObject(dataInject);

            TemplateObject templateObject = new TemplateObject();

            if (initialData instanceof Map) {
                templateObject.putAll((Map) initialData);
            }

            templateObject.putAll(dataInject);

            context.pushVariableWithKey("_data_", templateObject);

            initialData = templateObject;
        }

        if (listener != null) {
            mistId = listener.getMistItemId(initialData);
        }
        LogUtil2.setTag("");
        // State is resolved in this order. A template state expression comes first; a result that
        // is not a TemplateObject becomes an empty one, and the listener may replace it with bound
        // state. Otherwise a binary template's state is used when present. If the state field is
        // still null, an empty object is created and the stateInitializer result replaces it when
        // that result is a TemplateObject or Map. The controller sees each chosen state once.
        if (callInitialState) {
            if (model.getTemplateState() != null) {
                Object data = TemplateExpressionUtil.computeExpression(model.getTemplateState(), context);
                if (data instanceof TemplateObject) {
                    state = (TemplateObject) data;
                } else {
                    state = new TemplateObject();
                }
                if (model.getBindState() != null) {
                    if (listener != null) {
                        TemplateObject result = listener.getBindState(mistId, context, model, scopeMap, state, this);
                        if (result != null) {
                            state = result;
                        }
                    }
                }
                controllerInitialState(state);
            } else {
                if (model.isBinaryBuild()) {
                    TemplateObject binState = (TemplateObject) model.getBinaryTemplate().getState(context);
                    if (binState != null) {
                        state = binState;
                        controllerInitialState(state);
                    }
                }
            }
            // This checks the field, so a repeated call with no template or binary state keeps the
            // state from the previous call instead of starting from an empty object.
            if (state == null) {
                state = new TemplateObject();
                if (mistContext.templateModel.getStateInitializer() != null) {
                    Value value = mistContext.templateModel.getStateInitializer().callAsFunction(context, "stateInitializer", Collections.singletonList(state));
                    if (value != null) {
                        if (value.getValue() instanceof TemplateObject) {
                            state = (TemplateObject) value.getValue();
                        } else if (value.getValue() instanceof Map) {
                            state = new TemplateObject((Map) value.getValue());
                        }
                    }
                }
                controllerInitialState(state);
            }
            // Committing here gives StateManager the baseline that later updates are applied
            // against.
            stateManager.setStateCommitted(state);
        }
        // Pushed in both modes; when callInitialState is false this exposes the state already held
        // in the field.
        context.pushVariableWithKey("state", state);
        LogUtil2.init();
        LogUtil2.init();
        return context;
    }

    private ExpressionContext createExpressionContext(Object initialData, boolean callInitialState) {
        return createExpressionContext(initialData, callInitialState, null);
    }

    /**
     * Builds a context in the same layered order as createExpressionContext, with these
     * differences. It takes env values from the model's env, adds _autoScale_, does not touch the
     * session, and never resolves or commits state; the caller supplies the state pushed as
     * "state". applyState uses it so a state render does not re-run initial-state logic.
     */
    private ExpressionContext createExpressionContextUpdateState(Object initialData, TemplateObject templateState) {
        int size = initialData instanceof Map ? ((Map) initialData).size() : 32;
        ExpressionContext context = new ExpressionContext((int) Math.ceil(size * 1.5));
        context.setVersion(model.getExpVersion());
        context.setDebug(MistCore.getInstance().isDebug());
        context.setDevTemplate(mistContext.env.devTemplate);
        context.setExpRuntimeLifecycle(mistItemRuntimeLifecycle);
        context.setExpressionLifecycle(mistItemLifecycle);
        context.setDefaultTarget(controller);
        context.setAppX(mistContext.isAppX());
        if (model.getEnv() != null) {
            context.pushVariables(model.getEnv());
        }
        context.pushVariableWithKey("NativeModules", NativeModules.getInstance());
        context.pushVariableWithKey("Color", ColorApi.INSTANCE);
        context.pushVariableWithKey("_expVersion_", model.getExpVersion());
        context.pushVariableWithKey("is_android", true);
        context.pushVariableWithKey("Android", true);
        context.pushVariableWithKey("_platform_", "Android");
        if (initialData != null) {
            context.pushVariablesObject(initialData);
        }
        context.pushVariableWithKey("_data_", initialData);
        context.pushVariableWithKey("_mistitem_", this);
        context.pushVariableWithKey("_controller_", controller);
        context.pushVariableWithKey("mist", mistApiContext);
        context.pushVariableWithKey("_autoScale_", getDisplayInfo().getAutoScale());
        context.pushVariablesObject(prepareContextDisplay(context.isDebug()));

        Map dataInject = null;
        if (model.isBinaryBuild()) {
            dataInject = (Map) model.getBinaryTemplate().getDataInject(expressionContext);
        } else if (model.getDataInject() != null) {
            dataInject = (Map) TemplateExpressionUtil.computeExpressionObject(model.getDataInject(), context);
        }

        if (dataInject != null) {
            context.pushVariablesObject(dataInject);

            TemplateObject templateObject = new TemplateObject();

            if (initialData instanceof Map) {
                templateObject.putAll((Map) initialData);
            }

            templateObject.putAll(dataInject);

            context.pushVariableWithKey("_data_", templateObject);

            initialData = templateObject;
        }

        if (listener != null) {
            mistId = listener.getMistItemId(initialData);
        }
        context.pushVariableWithKey("state", templateState);

        return context;
    }

    public BindEventListener getListener() {
        return listener;
    }

    public void setListener(BindEventListener listener) {
        this.listener = listener;
    }

    /**
     * Collects the screen values templates read as variables. The env object is put by reference,
     * and each call fills mistContext.envObject in place, so every context built from this item
     * shares one env object.
     */
    protected TemplateObject prepareContextDisplay(boolean debug) {
        Context context = mistContext.context;
        TemplateObject tplObj = new TemplateObject();
        // When the env has its own DisplayInfo, the displayMetrics field is refreshed from it.
        // _width_ and _height_ are the auto-scaled display size divided by density, and a "screen"
        // object carries the same values in layout units.
        if (getMistContext().env.getDisplayInfo() != null) {
            DisplayInfo displayInfo = getMistContext().env.getDisplayInfo();
            displayMetrics = displayInfo.getDisplayMetrics();
            float density = displayInfo.getDensity();
            tplObj.put("_density_", density);
            tplObj.put("_width_", ((displayInfo.getDisplayWidthAutoScaled()) / density));
            tplObj.put("_height_", (displayInfo.getDisplayHeightAutoScaled() / density));
            tplObj.put("_screenWidth_", displayInfo.getScreenWidthAutoScaled());
            tplObj.put("_screenHeight_", displayInfo.getScreenHeightAutoScaled());
            tplObj.put("_statusBarHeight_", displayInfo.getStatusBarHeightAutoScaled());
            tplObj.put("_navigationBarHeight_", displayInfo.getNavigationBarHeightAutoScaled());
            tplObj.put("_hasNavigationBar_", displayInfo.isHasNavigationBar());
            mistContext.envObject.putAll(buildEnvMap(context, displayInfo));
            tplObj.put("env", mistContext.envObject);
            TemplateObject screenObj = new TemplateObject();
            screenObj.put("width", displayInfo.getScreenWidthAutoScaled() / density);
            screenObj.put("height", displayInfo.getScreenHeightAutoScaled() / density);
            screenObj.put("statusBarHeight", displayInfo.getStatusBarHeightAutoScaled() / density);
            tplObj.put("screen", screenObj);
        } else {
            DisplayInfo displayInfo = getMistContext().getDisplayInfo();
            float density = displayInfo.getDensity();
            float screenWidthAutoScaled = displayInfo.getScreenWidthAutoScaled();
            float screenHeightAutoScaled = displayInfo.getScreenHeightAutoScaled();
            float statusBarHeightAutoScaled = displayInfo.getStatusBarHeightAutoScaled();
            float navigationBarHeightAutoScaled = displayInfo.getNavigationBarHeightAutoScaled();
            boolean hasNavigationBar = displayInfo.isHasNavigationBar();

            float screenHeight = displayInfo.getDisplayHeightAutoScaled();

            // Without an env DisplayInfo, width is the auto-scaled screen width divided by
            // density. Height uses the display height rather than the screen height. A positive,
            // non-NaN env "screen_width" or "screen_height" overrides them; for example 1080 px at
            // density 3 gives 360, but an env screen_width of 375 makes _width_ 375.
            float finalWidth = screenWidthAutoScaled / density;
            float finalHeight = screenHeight / density;

            Object mistEnvWidth = getMistContext().env.get("screen_width");
            if (mistEnvWidth instanceof Number) {
                float envWidth = ((Number) mistEnvWidth).floatValue();
                if (!Float.isNaN(envWidth) && envWidth > 0) {
                    finalWidth = envWidth;
                }
            }
            Object mistEnvHeight = getMistContext().env.get("screen_height");
            if (mistEnvHeight instanceof Number) {
                float envHeight = ((Number) mistEnvHeight).floatValue();
                if (!Float.isNaN(envHeight) && envHeight > 0) {
                    finalHeight = envHeight;
                }
            }

            tplObj.put("_width_", finalWidth);
            tplObj.put("_height_", finalHeight);

            tplObj.put("_density_", density);
            tplObj.put("_screenWidth_", screenWidthAutoScaled);
            tplObj.put("_screenHeight_", screenHeightAutoScaled);
            tplObj.put("_statusBarHeight_", statusBarHeightAutoScaled);
            tplObj.put("_navigationBarHeight_", navigationBarHeightAutoScaled);
            tplObj.put("_hasNavigationBar_", hasNavigationBar);

            mistContext.envObject.putAll(buildEnvMap(context, finalWidth, finalHeight, density, screenWidthAutoScaled, screenHeightAutoScaled, statusBarHeightAutoScaled, navigationBarHeightAutoScaled, hasNavigationBar, statusBarHeightAutoScaled, displayInfo.getActionBarHeightAutoScaled()));
            // Only this branch records the debug flag in the env object.
            mistContext.envObject.put("debug", debug);
            tplObj.put("env", mistContext.envObject);
        }
        return tplObj;
    }

    /**
     * Width and height arrive already in layout units, so only the status and title bar heights
     * are divided by density here. The caller passes the status bar height twice: once stored raw
     * under _statusBarHeight_ and once divided under statusBarHeight.
     */
    private Map<String, Object> buildEnvMap(Context context, float width, float h, float density, float sw, float sh, float statusBarHeightAutoScaled, float navigationBarHeightAutoScaled, boolean hasNavigationBarAutoScaled, float statusBarHeight, float actionBarHeight) {
        Map<String, Object> middleware = new HashMap<>();
        middleware.put("screenWidth", width);
        middleware.put("screenHeight", h);
        middleware.put("scale", density);
        middleware.put("statusBarHeight", statusBarHeight / density);
        middleware.put("titleBarHeight", actionBarHeight / density);
        middleware.put("systemVersion", Build.VERSION.SDK_INT);
        middleware.put("appVersion", KbdUtils.getAppVersion(context));
        middleware.put("accessibilityMode", getMistContext().isAccessibilityEnable);
        middleware.put("_screenWidth_", sw);
        middleware.put("_screenHeight_", sh);
        middleware.put("_statusBarHeight_", statusBarHeightAutoScaled);
        middleware.put("_navigationBarHeight_", navigationBarHeightAutoScaled);
        middleware.put("_hasNavigationBar_", hasNavigationBarAutoScaled);
        if (getTemplateModel().getActuallyVersion() != null) {
            middleware.put("template_version", getTemplateModel().getActuallyVersion());
        }
        if (getTemplateModel().getName() != null) {
            middleware.put("template_name", getTemplateModel().getName());
        }

        return middleware;
    }

    /**
     * Unlike the other overload, this one divides the screen size by density itself. It also adds
     * font scale, real size, device info and the core-mode flag.
     */
    private Map<String, Object> buildEnvMap(Context context, DisplayInfo displayInfo) {
        Map<String, Object> middleware = new HashMap<>();
        float density = displayInfo.getDensity();
        float screenWidth = displayInfo.getScreenWidthAutoScaled();
        float screenHeight = displayInfo.getScreenHeightAutoScaled();
        middleware.put("screenWidth", screenWidth / density);
        middleware.put("screenHeight", screenHeight / density);
        middleware.put("scale", density);
        middleware.put("fontScale", displayInfo.getFontScale());
        middleware.put("statusBarHeight", displayInfo.getStatusBarHeightAutoScaled() / density);
        middleware.put("titleBarHeight", displayInfo.getActionBarHeightAutoScaled() / density);
        middleware.put("systemVersion", Build.VERSION.SDK_INT);
        middleware.put("appVersion", KbdUtils.getAppVersion(context));
        middleware.put("accessibilityMode", getMistContext().isAccessibilityEnable);
        middleware.put("realWidth", displayInfo.getRealWidth() / density);
        middleware.put("realHeight", displayInfo.getRealHeight() / density);
        middleware.put("_screenWidth_", screenWidth);
        middleware.put("_screenHeight_", screenHeight);
        middleware.put("_statusBarHeight_", displayInfo.getStatusBarHeightAutoScaled());
        middleware.put("_navigationBarHeight_", displayInfo.getNavigationBarHeightAutoScaled());
        middleware.put("_hasNavigationBar_", displayInfo.isHasNavigationBar());
        middleware.put("device", buildDeviceInfo());
        middleware.put("cppcore", getMistContext().env.useCore);
        if (getTemplateModel().getActuallyVersion() != null) {
            middleware.put("template_version", getTemplateModel().getActuallyVersion());
        }
        if (getTemplateModel().getName() != null) {
            middleware.put("template_name", getTemplateModel().getName());
        }
        return middleware;
    }

    /**
     * The "product" key holds Build.DEVICE, not Build.PRODUCT.
     */
    private Map<String, String> buildDeviceInfo() {
        Map<String, String> device = new HashMap<>();
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);
        device.put("product", Build.DEVICE);
        return device;

    }

    /**
     * Falls back to the resources' metrics when no DisplayInfo has supplied them yet.
     */
    @Deprecated
    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics == null ? (mistContext.context.getResources().getDisplayMetrics()) : displayMetrics;
    }

    public DisplayInfo getDisplayInfo() {
        return mistContext.getDisplayInfo();
    }

    /**
     * Builds with token 0, the same token the state-update render paths ask for.
     */
    public void buildDisplayNode() {
        buildDisplayNode(0L);
    }

    public void buildDisplayNode(long token) {
        // Derived only once: for example a display width of 1080 px at density 3 gives 360, and
        // later calls reuse it until a build or setViewPortSize changes it.
        if (cachedWidth < 0) {
            DisplayInfo displayInfo = mistContext.getDisplayInfo();
            cachedWidth = displayInfo.getDisplayWidthAutoScaled() / displayInfo.getDensity();
        }
        // Outside AppX the height is reset to NaN on every call, so the tree sizes itself
        // vertically; AppX keeps a non-negative height set earlier.
        if (!getMistContext().isAppX() || cachedHeight < 0) {
            cachedHeight = Float.NaN;
        }
        buildDisplayNode(cachedWidth, cachedHeight, token);
    }

    /**
     * Converts a pixel-based size to layout units by dividing by the auto scale: 720 wide at scale
     * 2 lays out at 360.
     */
    public void buildDisplayNodeAutoScale(float width, float height, long token) {
        buildDisplayNode(width / getMistContext().getAutoScale(), height / getMistContext().getAutoScale(), token);
    }

    /**
     * Evaluates the template into a new tree and lays it out at the given size. Non-binary
     * templates without a layout or snap root return early. A binary template with no layout only
     * logs a warning and continues. The tree is rebuilt only when none exists or the dirty flag is
     * set. StateManager is marked ready after the lock, and a replaced tree is destroyed outside
     * it.
     */
    public void buildDisplayNode(float width, float height, long token) {
        buildCanceled = false;
        KbdLog.i("flex time >> build node start. instance=" + System.identityHashCode(this));
        LogUtil2.setTag("" + getTemplateNameString(model));
        this.cachedWidth = width;
        this.cachedHeight = height;
        DisplayNode oldRoot = displayNode;
        if (model.isBinaryBuild()) {
            if (model.getBinaryTemplate() == null || model.getBinaryTemplate().getLayout() == null) {
                KbdLog.w("flex buildDisplayNode abort!!! bin layout is NULL. item=" + hashCode() + "" + model.getName());
            }
        } else {
            if (!mistContext.isSnapMode()) {
                if (layout == null) {
                    KbdLog.w("flex buildDisplayNode abort!!! layout is NULL. item=" + hashCode() + "" + model.getName());
                    LogUtil2.init();
                    return;
                }
            } else {
                if (model.getSnapRootNode() == null) {
                    KbdLog.w("flex buildDisplayNode abort!!! layoutSnapNode is NULL. item=" + hashCode() + "" + model.getName());
                    LogUtil2.init();
                    return;
                }
            }
        }

        if (!isValid) {
            LogUtil2.init();
            KbdLog.w("flex buildDisplayNode abort!!! isValid=false. tpl=" + model.getName());
            return;
        }
        boolean isDebug = expressionContext.isDebug();
        LogUtil2.error("MIST-SDK", "Mist SDK buildDisplayNode checkLock=" + (!isDebug || !Debug.isDebuggerConnected()));
        // Outside debugger sessions this uses the item's own monitor, shared with the synchronized
        // renderConvertView, clearInternal and getCurrentNodeToken, so a build and a render of the
        // same item never interleave.
        final Object lock = isDebug && Debug.isDebuggerConnected() ? sDebugBuildNodeLock : this;
        synchronized (lock) {
            MistSession existedSession = expressionContext.getSession(MistSession.class);
            KbdLog.w("flex buildDisplayNode check dirty. item=" + hashCode() + "" + model.getName() + " node=" + displayNode + " dirty=" + dirty + " session="
                    + (existedSession != null ? existedSession.id : "invalid."));
            // isValid is checked again under the lock because clearInternal may have run between
            // the first check and acquiring the lock.
            if (isValid && (displayNode == null || dirty)) {
                // The first build reuses the session created with the item and then consumes it;
                // later builds get a fresh one.
                MistSession session = initSession == null ? new MistSession(this) : initSession;
                initSession = null;
                KbdLog.i("flex time >> build node session created. instance=" + System.identityHashCode(this) + " session=" + session.id);
                expressionContext.resetSession(session);
                // Both contexts and the env object get the layout size, so expressions evaluated
                // during building and in later notification callbacks see the same size.
                expressionContext.pushVariableWithKey("_displayWidth_", width);
                expressionContext.pushVariableWithKey("_displayHeight_", height);
                notificationExpressionContext.pushVariableWithKey("_displayWidth_", width);
                notificationExpressionContext.pushVariableWithKey("_displayHeight_", height);
                mistContext.envObject.put("layoutWidth", width);
                mistContext.envObject.put("layoutHeight", height);
                double startTime = Performance.currentTime();
                if (model.isBinaryBuild()) {
                    LogUtil2.setTag("");
                    displayNode = DisplayNodeBuilder.fromBinaryNode(mistContext, model.getBinaryTemplate().getLayout(), null, expressionContext);
                    LogUtil2.init();
                } else {
                    if (mistContext.isSnapMode()) {
                        LogUtil2.setTag("");
                        displayNode = model.getSnapRootNode().createSingleNode(mistContext, expressionContext, null, 0, -1);
                        LogUtil2.init();
                    } else {
                        // If the template builder throws, the error is only logged and displayNode
                        // keeps its previous value, so no old tree is destroyed below.
                        try {
                            mistItemRuntimeLifecycle.onRenderSection(IMistItemRuntimeLifecycle.Point.Before, IMistItemRuntimeLifecycle.RenderSection.Build, session, layout, null, null, expressionContext);
                            LogUtil2.setTag("" + getTemplateNameString(model));
                            displayNode = DisplayNodeBuilder.fromTemplateNode(mistContext, layout, expressionContext);
                            mistItemRuntimeLifecycle.onRenderSection(IMistItemRuntimeLifecycle.Point.After, IMistItemRuntimeLifecycle.RenderSection.Build, session, layout, null, displayNode, expressionContext);
                        } catch (Throwable throwable) {
                            KbdLog.e("FAIL to buildDisplayNode!!!", throwable);
                        } finally {
                            LogUtil2.init();
                        }
                    }
                }
                DisplayNodePrinter.print(displayNode);
                if (isDebug) {
                    KbdLog.d("flex buildDisplayNode done. tpl=" + model.getName());
                }
                // The template can mark the root as removed by leaving this variable set to true;
                // popping it keeps the flag from carrying into the next build.
                Value value = expressionContext.valueForKey("__root_node_removed__");
                expressionContext.popVariableWithKey("__root_node_removed__");
                rootNodeRemoved = value != null && Boolean.TRUE.equals(value.getValue()) ? ROOT_NODE_REMOVED : ROOT_NODE_EXIST;
                lastSession = session;
                double cost = Performance.timeCost(startTime);
                if (performance != null) {
                    performance.buildDisplayNode += cost;
                }

                mistItemLifecycle.onStartComputeLayout(session, displayNode);
                // A missing root or one with display 0 gets no layout, and renderConvertView later
                // treats such a tree as having nothing to show.
                if (displayNode == null || displayNode.display == 0) {
                    if (isDebug) {
                        KbdLog.d("flex time >> root node is null! skip calculateLayout. tpl=" + model.getName());
                    }
                } else {
                    // Stamping the token lets renderConvertView refuse to draw a tree built for a
                    // different request.
                    displayNode._token_ = token;
                    double cost2 = Performance.currentTime();

                    KbdLog.d("flex autoscale >> build::beforeLayout::scale = " + getMistContext().getAutoScale() + "" + getTemplateNameString(getTemplateModel())
                            + " constant = (" + cachedWidth + ", " + cachedHeight + ")" + " mistItem = " + this);

                    displayNode.calculateLayout(new DisplayNode.ViewPortParam(session, cachedWidth, cachedHeight, mistContext.getDisplayInfo().getDensity()));

                    KbdLog.d("flex autoscale >> build::afterLayout::scale = " + getMistContext().getAutoScale() + "" + getTemplateNameString(getTemplateModel())
                            + " constant = (" + cachedWidth + ", " + cachedHeight + ")" + " mistItem = " + this);

                    double cost3 = Performance.timeCost(cost2);
                    if (performance != null) {
                        performance.calculateLayout += cost3;
                    }

                    double totalCost = Performance.timeCost(startTime);
                    reportAppStage("build", Math.round(totalCost));

                    KbdLog.i("flex time >> build node = " + Performance.formatCost(totalCost) + '|' + Performance.formatCost(cost) + '|' + Performance.formatCost(cost3) + " with ["
                            + model.getName() + "] for first render." + " thread=" + Thread.currentThread().getName()
                            + (model.isBinaryBuild() ? " bin" : "") + " instance=" + System.identityHashCode(this));
                }
                mistItemLifecycle.onEndComputeLayout(session, displayNode);
            } else {
                KbdLog.w("flex buildDisplayNode abort!!! not dirty. item=" + hashCode() + model.getName() + " displayNode=" + displayNode + " dirty="
                        + dirty);
            }
        }

        // Reached by every build that passes the early checks, including ones that skipped
        // rebuilding because nothing was dirty.
        stateManager.markReady();

        // The replaced tree is destroyed outside the lock; when the tree was not rebuilt, oldRoot
        // is the current tree and is left alone.
        if (oldRoot != null && oldRoot != displayNode) {
            if (!dirty) {
                KbdLog.w("flex buildDisplayNode abort!!! not dirty. destroy node.");
            }
            oldRoot.destroy();
        }
        LogUtil2.init();
    }

    /**
     * for update state node.
     * Similar to buildDisplayNode.
     */
    public void setStateBuildNode(ExpressionContext expressionContext, float width, float height, long token) {
        // State-update variant of buildDisplayNode. It always builds with a fresh session into a
        // local tree without holding the lock, so rendering can continue on the old tree
        // meanwhile. The new tree is published under the lock only if the item is still valid;
        // otherwise it is destroyed. The context parameter shadows the field and is the one built
        // by applyState.
        buildCanceled = false;
        KbdLog.i("flex time >> build node start[setState]. instance=" + System.identityHashCode(this));
        LogUtil2.setTag("" + getTemplateNameString(model));
        this.cachedWidth = width;
        this.cachedHeight = height;
        DisplayNode oldNode = displayNode;
        if (model.isBinaryBuild()) {
            if (model.getBinaryTemplate() == null || model.getBinaryTemplate().getLayout() == null) {
                KbdLog.w("flex buildDisplayNode abort!!! bin layout is NULL. item=" + hashCode() + "" + model.getName());
            }
        } else {
            if (!mistContext.isSnapMode()) {
                if (layout == null) {
                    KbdLog.w("flex buildDisplayNode abort!!! layout is NULL. item=" + hashCode() + "" + model.getName());
                    LogUtil2.init();
                    return;
                }
            } else {
                if (model.getSnapRootNode() == null) {
                    KbdLog.w("flex buildDisplayNode abort!!! layoutSnapNode is NULL. item=" + hashCode() + "" + model.getName());
                    LogUtil2.init();
                    return;
                }
            }
        }

        if (!isValid) {
            LogUtil2.init();
            KbdLog.w("flex buildDisplayNode abort!!! isValid=false. tpl=" + model.getName());
            return;
        }
        // Reads from the passed context, not from the field, which applyState replaces only after
        // this returns.
        boolean isDebug = expressionContext.isDebug();
        MistSession session = new MistSession(this);
        KbdLog.i("flex time >> build node session created. instance=" + System.identityHashCode(this) + " session=" + session.id);
        expressionContext.resetSession(session);
        // Only the passed context gets the display size; applyState builds the notification
        // snapshot before this call.
        expressionContext.pushVariableWithKey("_displayWidth_", width);
        expressionContext.pushVariableWithKey("_displayHeight_", height);
        this.mistContext.envObject.put("layoutWidth", width);
        this.mistContext.envObject.put("layoutHeight", height);
        double cost = Performance.currentTime();

        DisplayNode newNode = null;
        if (model.isBinaryBuild()) {
            LogUtil2.setTag("");
            newNode = DisplayNodeBuilder.fromBinaryNode(mistContext, model.getBinaryTemplate().getLayout(), null, expressionContext);
            LogUtil2.init();
        } else {
            if (mistContext.isSnapMode()) {
                LogUtil2.setTag("");
                newNode = model.getSnapRootNode().createSingleNode(mistContext, expressionContext, null, 0, -1);
                LogUtil2.init();
            } else {
                try {
                    LogUtil2.setTag("" + getTemplateNameString(model));
                    mistItemRuntimeLifecycle.onRenderSection(IMistItemRuntimeLifecycle.Point.Before, IMistItemRuntimeLifecycle.RenderSection.Build, session, layout, null, null, expressionContext);
                    newNode = DisplayNodeBuilder.fromTemplateNode(mistContext, layout, expressionContext);
                    mistItemRuntimeLifecycle.onRenderSection(IMistItemRuntimeLifecycle.Point.After, IMistItemRuntimeLifecycle.RenderSection.Build, session, layout, null, newNode, expressionContext);
                } catch (Throwable throwable) {
                    KbdLog.e("FAIL to buildDisplayNode!!!", throwable);

                } finally {
                    LogUtil2.init();
                }
            }
        }
        DisplayNodePrinter.print(newNode);
        KbdLog.d("flex buildDisplayNode done. tpl=" + model.getName());
        Value value = expressionContext.valueForKey("__root_node_removed__");
        expressionContext.popVariableWithKey("__root_node_removed__");
        cost = Performance.timeCost(cost);
        if (performance != null) {
            performance.buildDisplayNode += cost;
        }
        if (isDebug) {
            KbdLog.d("flex time >> build node = " + Performance.formatCost(cost) + " with [" + model.getName() + "] for setState. thread="
                    + Thread.currentThread().getName() + (model.isBinaryBuild() ? " bin" : "")
                    + " instance=" + System.identityHashCode(this) + " session=" + session.id);
        } else {
            KbdLog.i("flex time >> build node = " + Performance.formatCost(cost) + " with [" + model.getName() + "] for setState. thread="
                    + Thread.currentThread().getName() + (model.isBinaryBuild() ? " bin" : "")
                    + " instance=" + System.identityHashCode(this) + " session=" + session.id);
        }

        double cost2 = 0;
        mistItemLifecycle.onStartComputeLayout(session, newNode);
        if (newNode == null || newNode.display == 0) {
            KbdLog.w("flex time >> root node is null! skip calculateLayout. tpl=" + model.getName());
        } else {
            newNode._token_ = token;
            cost2 = Performance.currentTime();
            // Layout is skipped if the item was cleared during building, but the lock below still
            // decides between publishing and destroying the tree.
            if (isValid) {
                KbdLog.d("flex autoscale >> setState::beforeLayout::scale = " + getMistContext().getAutoScale() + "" + getTemplateNameString(getTemplateModel())
                        + " constant = (" + cachedWidth + ", " + cachedHeight + ")" + " mistItem = " + this);
                newNode.calculateLayout(new DisplayNode.ViewPortParam(session, cachedWidth, cachedHeight, mistContext.getDisplayInfo().getDensity()));
                KbdLog.d("flex autoscale >> setState::afterLayout::scale = " + getMistContext().getAutoScale() + "" + getTemplateNameString(getTemplateModel())
                        + " constant = (" + cachedWidth + ", " + cachedHeight + ")" + " mistItem = " + this);
            }
            cost2 = Performance.timeCost(cost2);
            if (performance != null) {
                performance.calculateLayout += cost2;
            }
            if (isDebug) {
                KbdLog.d("flex time >> layout = " + Performance.formatCost(cost2));
            } else {
                KbdLog.i("flex time >> layout = " + Performance.formatCost(cost2));
            }
        }
        mistItemLifecycle.onEndComputeLayout(session, newNode);

        // Same lock choice as buildDisplayNode, so the swap of tree, root status and session
        // cannot interleave with a build or render in progress.
        if (isDebug && Debug.isDebuggerConnected()) {
            synchronized (sDebugBuildNodeLock) {
                if (isValid) {
                    this.displayNode = newNode;
                    this.rootNodeRemoved = value != null && Boolean.TRUE.equals(value.getValue()) ? ROOT_NODE_REMOVED : ROOT_NODE_EXIST;
                    lastSession = session;
                } else {
                    KbdLog.w("flex buildDisplayNode abort!!! not dirty. item=" + hashCode() + model.getName());
                    if (newNode != null) {
                        newNode.destroy();
                    }
                }
            }
        } else {
            synchronized (this) {
                if (isValid) {
                    this.displayNode = newNode;
                    this.rootNodeRemoved = value != null && Boolean.TRUE.equals(value.getValue()) ? ROOT_NODE_REMOVED : ROOT_NODE_EXIST;
                    lastSession = session;
                } else {
                    KbdLog.w("flex buildDisplayNode abort!!! not dirty. item=" + hashCode() + model.getName());
                    if (newNode != null) {
                        newNode.destroy();
                    }
                }
            }
        }
        // The previous tree is released only after the swap, and not when building left the same
        // tree in place.
        if (oldNode != null && oldNode != newNode) {
            oldNode.destroy();
        }
        LogUtil2.init();
    }

    /**
     * Token of the current tree, or null when there is none; the tree is read once so a concurrent
     * swap cannot make the null check and the read disagree.
     */
    public Object getRenderId() {
        DisplayNode displayNode = this.displayNode;
        if (displayNode != null) {
            return displayNode._token_;
        }
        return null;
    }

    /**
     * Builds the tree without layout and returns whether one exists; callers are expected to
     * follow with calculateNodeLayout. Unlike buildDisplayNode it ignores the dirty flag and does
     * not push the display size. It also does not update the root status and does not mark
     * StateManager ready. The session is reset before the lock is taken.
     */
    public boolean buildDisplayNodeWithoutLayout() {
        DisplayNode oldRoot = displayNode;
        if (model.isBinaryBuild()) {
            if (model.getBinaryTemplate() == null || model.getBinaryTemplate().getLayout() == null) {
                KbdLog.w("flex buildDisplayNodeWithoutLayout abort!!! bin layout is NULL. item=" + hashCode() + "" + model.getName());
            }
        } else {
            if (!mistContext.isSnapMode()) {
                if (layout == null) {
                    KbdLog.w("flex buildDisplayNodeWithoutLayout abort!!! layout is NULL. item=" + hashCode() + "" + model.getName());
                    return false;
                }
            } else {
                if (model.getSnapRootNode() == null) {
                    KbdLog.w("flex buildDisplayNodeWithoutLayout abort!!! layoutSnapNode is NULL. item=" + hashCode() + "" + model.getName());
                    return false;
                }
            }
        }

        if (!isValid) {
            KbdLog.w("flex buildDisplayNodeWithoutLayout abort!!! isValid=false. tpl=" + model.getName());
            return false;
        }
        boolean isDebug = expressionContext.isDebug();
        double cost = 0;
        MistSession session = initSession == null ? new MistSession(this) : initSession;
        initSession = null;
        expressionContext.resetSession(session);
        final Object lock = isDebug && Debug.isDebuggerConnected() ? sDebugBuildNodeLock : this;
        synchronized (lock) {
            if (isValid) {
                cost = Performance.currentTime();
                if (model.isBinaryBuild()) {
                    displayNode = DisplayNodeBuilder.fromBinaryNode(mistContext, model.getBinaryTemplate().getLayout(), null, expressionContext);
                } else {
                    if (mistContext.isSnapMode()) {
                        displayNode = model.getSnapRootNode().createSingleNode(mistContext, expressionContext, null, 0, -1);
                    } else {
                        try {
                            mistItemRuntimeLifecycle.onRenderSection(IMistItemRuntimeLifecycle.Point.Before, IMistItemRuntimeLifecycle.RenderSection.Build, session, layout, null, null, expressionContext);
                            displayNode = DisplayNodeBuilder.fromTemplateNode(mistContext, layout, expressionContext);
                            mistItemRuntimeLifecycle.onRenderSection(IMistItemRuntimeLifecycle.Point.After, IMistItemRuntimeLifecycle.RenderSection.Build, session, layout, null, displayNode, expressionContext);
                        } catch (Throwable throwable) {
                            KbdLog.e("FAIL to buildDisplayNodeWithoutLayout!!!", throwable);
                        }
                    }
                }
                lastSession = session;
                cost = Performance.timeCost(cost);
                if (isDebug) {
                    KbdLog.d("flex buildDisplayNodeWithoutLayout done. tpl=" + model.getName());
                }
            } else {
                KbdLog.w("flex buildDisplayNodeWithoutLayout abort!!! isValid=false. item=" + hashCode() + "" + model.getName());
            }
        }
        if (performance != null) {
            performance.buildDisplayNode += cost;
        }

        if (isDebug) {
            KbdLog.d("flex time >> build node = " + Performance.formatCost(cost) + " with [" + model.getName()
                    + "] without layout. thread=" + Thread.currentThread().getName());
        } else {
            KbdLog.i("flex time >> build node = " + Performance.formatCost(cost) + " with [" + model.getName()
                    + "] without layout. thread=" + Thread.currentThread().getName());
        }
        if (oldRoot != null && oldRoot != displayNode) {
            oldRoot.destroy();
        }
        return displayNode != null;
    }

    /**
     * Lays out the existing tree at the given size with a fresh session and the tree's own
     * density. It does nothing when the item is cleared, has no tree, or the root has display 0.
     * The cached viewport and the tree token are not changed.
     */
    public void calculateNodeLayout(float width, float height) {
        boolean isDebug = expressionContext.isDebug();
        double cost = 0;
        MistSession session = new MistSession(this);
        final Object lock = isDebug && Debug.isDebuggerConnected() ? sDebugBuildNodeLock : this;
        synchronized (lock) {
            if (isValid && displayNode != null && displayNode.display != 0) {
                cost = Performance.currentTime();
                displayNode.calculateLayout(new DisplayNode.ViewPortParam(session, width, height, displayNode.density));
                cost = Performance.timeCost(cost);
            } else {
                KbdLog.w("flex time >> root node is null! skip calculateLayout. tpl=" + model.getName());
            }
        }
        if (performance != null) {
            performance.calculateLayout += cost;
        }
        if (isDebug)
            KbdLog.d("flex time >> calculateLayout = " + Performance.formatCost(cost) + "" + model.getName());
    }

    /**
     * Stores a pixel viewport in layout units: 750 x 1334 at auto scale 2 becomes 375 x 667 for
     * later builds.
     */
    public void setViewPortSize(float cachedWidth, float cachedHeight) {
        this.cachedWidth = cachedWidth / getMistContext().getAutoScale();
        this.cachedHeight = cachedHeight / getMistContext().getAutoScale();
    }

    /**
     * Records a fallback view for an id; getViewById consults it only when the session has no node
     * for that id.
     */
    public void pushViewWithId(String id, View view) {
        id2ViewMap.put(id, view);
    }

    /**
     * Looks up the node stored under "#" plus the id (for example "title" becomes "#title") in the
     * current session, or in the last build's session when the current one has no nodes. A
     * reusable view is returned only while it is still mounted on that exact node, because
     * recycled views may now show another node.
     */
    public View getViewById(String id) {
        View result = null;
        MistSession session = expressionContext.getSession(MistSession.class);
        if (session == null || session.id2Nodes == null || session.id2Nodes.isEmpty()) {
            session = lastSession;
            if (session == null) {
                return null;
            }
        }
        DisplayNode node = session.id2Nodes.get("#" + id);
        if (node != null) {
            View renderView = node.getViewReference();
            if (renderView instanceof IViewReusable) {
                if (((IViewReusable) renderView).getMountedNode() == node) {
                    result = renderView;
                }
            } else {
                result = node.getViewReference();
            }
        } else {
            // 直接使用id-view映射列表
            result = id2ViewMap.get(id);
        }

        return result;
    }

    public Map<String, int[]> getUrlImageSizeCache() {
        return urlImageSizeCache;
    }

    /**
     * These overloads default the token to the current tree's token, so the stale-tree check in
     * the main overload passes for them.
     */
    public View renderConvertView(Context context) {
        return renderConvertView(context, null, convertView, displayNode != null ? displayNode._token_ : 0l);
    }

    public View renderConvertView(Context context, long token) {
        return renderConvertView(context, null, convertView, token);
    }

    public View renderConvertView(Context context, ViewGroup parent, View convertView) {
        return renderConvertView(context, parent, convertView, displayNode != null ? displayNode._token_ : 0l);
    }

    public View renderConvertView(Context context, ViewGroup parent, View convertView, long token) {
        return renderConvertView(context, parent, convertView, null, token);
    }

    /**
     * Mounts the current tree onto a View and returns the view the caller should use. Rendering is
     * skipped in three cases: the item is cleared (the given view is returned untouched), the tree
     * is missing or not laid out (the view is collapsed), or the tree's token differs from the
     * requested one. A listener's third argument is false when nothing was rendered and true on
     * success.
     */
    public synchronized View renderConvertView(Context context, ViewGroup parent, View convertView, OnRenderCompleteListener listener, long token) {
        MistSession session = expressionContext.getSession(MistSession.class);
        // Each render starts a new sequence on the session and moves it to stage 1 before any view
        // work.
        if (session != null) {
            session.newSequenceId();
            session.setStage(1);
        }
        KbdLog.i("flex time >> render convert start. instance=" + System.identityHashCode(this) + " session="
                + (session != null ? session.id : "invalid"));
        // The view is tagged with this item before rendering, so checkConvertView and
        // unmountConvertView can tell which item last claimed a recycled view; container views are
        // tagged under their own lock.
        if (convertView != null) {
            if (convertView instanceof MistContainerView) {
                synchronized (((MistContainerView) convertView).lock) {
                    convertView.setTag(ID_CONVERT_VIEW_MIST_ITEM_TAG, this);
                }
            } else {
                convertView.setTag(ID_CONVERT_VIEW_MIST_ITEM_TAG, this);
            }
        }
        LogUtil2.setTag("" + getTemplateNameString(model));
        DisplayNode onDisplayView = null;
        if (isValid) {
            if (isValid && displayNode != null) {
                onDisplayView = displayNode;
            }

            // The view is sized to zero with no margins, so a recycled row that has nothing to
            // show takes no space in its parent.
            if (onDisplayView == null || onDisplayView.display == 0 || !onDisplayView.isHasLayout()) {
                KbdLog.w("flex time >> render convert view displayNode is null! tpl=" + model.getName());
                if (convertView != null) {
                    View temp = convertView;
                    ViewGroup.LayoutParams layoutParams = temp.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = 0;
                        layoutParams.height = 0;
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            marginLayoutParams.leftMargin = 0;
                            marginLayoutParams.topMargin = 0;
                            marginLayoutParams.rightMargin = 0;
                            marginLayoutParams.bottomMargin = 0;
                        }
                        temp.requestLayout();
                    }
                    unmountConvertView(convertView);
                    convertView.setTag(ID_CONVERT_VIEW_MIST_ITEM_TAG, this);
                }
                if (listener != null) {
                    listener.renderComplete(null, parent, false);
                }
                this.convertView = convertView;
                LogUtil2.init();
                setRemoteImageFadeIn(false);
                triggerMistItemRenderCompleteListener(convertView);
                return this.convertView;
            } else {
                // Example: a post built its tree with token T1, but a newer post has since
                // published a tree with token T2. The render requested with T1 finds T2 and
                // returns without drawing.
                if (onDisplayView._token_ != token) {
                    KbdLog.w("flex time >> render convert view displayNode is OVERDUE! token=" + onDisplayView._token_ + " req._token_="
                            + token + " item=" + System.identityHashCode(this) + "" + model.getName());
                    if (listener != null) {
                        listener.renderComplete(null, parent, false);
                    }
                    if (convertView != null) {
                        unmountConvertView(convertView);
                        convertView.setTag(ID_CONVERT_VIEW_MIST_ITEM_TAG, this);
                    }
                    this.convertView = convertView;
                    LogUtil2.init();
                    setRemoteImageFadeIn(false);
                    triggerMistItemRenderCompleteListener(convertView);
                    return convertView;
                }
                // Without an explicit parent, the view's current parent is used for creating child
                // views.
                if (parent == null && convertView != null) {
                    parent = (ViewGroup) convertView.getParent();
                }
                mistItemRuntimeLifecycle.onRenderSection(IMistItemRuntimeLifecycle.Point.Before, IMistItemRuntimeLifecycle.RenderSection.Attach, session, layout, null, onDisplayView, expressionContext);
                double cost = Performance.currentTime();
                View newConvertView = null;
                // check if pass old convertView into getViews() for reuse render.
                if (acceptReuseRender() && convertView instanceof IViewReusable && ((IViewReusable) convertView).getMountedNode() == displayNode) {
                    newConvertView = onDisplayView.getViewWithReuse(context, parent, convertView);
                } else {
                    if (convertView instanceof MistContainerView) {
                        // reset view pool pointer
                        ((MistContainerView) convertView).resetViewReusePoolPointer();
                    }
                    // clear id reference.
                    id2ViewMap.clear();
                    LogUtil2.setTag("" + onDisplayView.getClass().getSimpleName() + "");
                    newConvertView = onDisplayView.getView(context, parent, convertView);
                    LogUtil2.init();
                }
                mistItemRuntimeLifecycle.onRenderSection(IMistItemRuntimeLifecycle.Point.After, IMistItemRuntimeLifecycle.RenderSection.Attach, session, layout, null, onDisplayView, expressionContext);
                if (getMistContext().isDebug()) {
                    KbdLog.d("flex renderConvertView done. tpl=" + model.getName());
                }

                if (newConvertView instanceof MistContainerView) {
                    ((MistContainerView) newConvertView).setIsTemplateRoot(true);
                }

                double totalCost = Performance.timeCost(cost);
                reportAppStage("attach", Math.round(totalCost));

                if (performance != null) {
                    performance.renderDisplayNode += totalCost;
                    performance.renderCount++;
                }
                if (expressionContext.isDebug()) {
                    KbdLog.d("flex time >> render convert view = " + Performance.formatCost(totalCost) + "" + model.getName() + " instance=" + System.identityHashCode(this) + " session=" + (session != null ? session.id : "invalid"));
                } else {
                    KbdLog.i("flex time >> render convert view = " + Performance.formatCost(totalCost) + "" + model.getName() + " instance=" + System.identityHashCode(this) + " session=" + (session != null ? session.id : "invalid"));
                }

                // The view was tagged with this item on entry, so unmounting detaches this item's
                // registered views and nulls its convertView field; the field is therefore
                // assigned only after this step.
                if (newConvertView != null) {
                    unmountConvertView(convertView);
                    newConvertView.setTag(ID_CONVERT_VIEW_MIST_ITEM_TAG, this);
                }
                convertView = newConvertView;
                this.convertView = convertView;
                LogUtil2.setTag("");
                controller.onRenderComplete(convertView, true);
                if (listener != null) {
                    listener.renderComplete(convertView, parent, true);
                }
                LogUtil2.init();
                LogUtil2.init();

                Config config = MistCore.getInstance().getConfig();
                // Debug builds with a dev-tool provider get a snapshot of the rendered tree after
                // each successful render.
                if (config != null && config.isDebug() && isValid && config.getDevToolFeatureProvider() != null) {
                    DisplayNode root = displayNode;
                    config.getDevToolFeatureProvider().recordUIInfo(root);
                }
                setRemoteImageFadeIn(false);
                triggerMistItemRenderCompleteListener(convertView);

                return this.convertView;
            }
        } else {
            KbdLog.w("flex render convert view ignored because item has been destroyed. tpl=" + model.getName());
            LogUtil2.init();
            setRemoteImageFadeIn(false);
            triggerMistItemRenderCompleteListener(convertView);
            return convertView;
        }

    }

    /**
     * Tells the globally configured listener that a render finished, except during state-update
     * renders; getConfig is used without a null check here.
     */
    protected void triggerMistItemRenderCompleteListener(View convertView) {
        if (isUpdateStateRender) {
            return;
        }

        Config.OnMistItemRenderCompleteListener listener = MistCore.getInstance().getConfig().getMistItemRenderCompleteListener();
        if (listener != null) {
            listener.onComplete(this, convertView);
        }
    }

    /**
     * Sets whether the root node triggers its on-display event while rendering; it does nothing
     * without a tree.
     */
    public void triggerOnDisplayWhileRender(boolean value) {
        DisplayNode node = getDisplayNode();
        if (node != null) {
            node.triggerOnDisplay = value;
        }
    }

    /**
     * The owner is read from the view's tag, which may be another item that rendered into this
     * recycled view earlier. For each id in that owner's registry, the matching node is detached
     * from its view, and then the registry and the owner's convertView are cleared.
     */
    private void unmountConvertView(View convertView) {
        if (convertView == null) return;

        Object tag = convertView.getTag(ID_CONVERT_VIEW_MIST_ITEM_TAG);
        if (tag instanceof MistItem) {
            MistItem oldMistItem = (MistItem) tag;
            for (String key : oldMistItem.id2ViewMap.keySet()) {
                Map<String, DisplayNode> id2Nodes = oldMistItem.getId2Node();
                if (id2Nodes != null) {
                    DisplayNode node = id2Nodes.get(key);
                    if (node != null) {
                        node.mountRenderView(null);
                    }
                }
            }
            oldMistItem.id2ViewMap.clear();
            oldMistItem.convertView = null;
        }
    }

    /**
     * force trigger onDisplay event manually.
     */
    public void forceTriggerNodeOnDisplay() {
        // Fires on-display events through the whole current tree on demand; it does nothing when
        // no tree has been built.
        LogUtil2.setTag("" + getTemplateNameString(getTemplateModel()));
        DisplayNode node = getDisplayNode();
        if (node == null) {
            LogUtil2.init();
            return;
        }
        node.forceTriggerOnDisplayEventRecursive();
        LogUtil2.init();
    }

    public boolean updateState(Map state) {
        return updateState(state, null);
    }

    /**
     * Computes the update against the current context and applies it to a clone of the current
     * "state" variable. Keys containing "." or "[" are parsed as paths and assigned inside the
     * clone, and the remaining keys overwrite top-level entries. The method returns whether
     * anything may have changed, dispatches bound state to the listener, and rebuilds the
     * expression context with the new state without re-running initial-state logic.
     */
    public boolean updateState(Map state, ExpressionContext expressionContext) {
        boolean result = true;
        LogUtil2.setTag("" + getTemplateNameString(model));
        TemplateObject tplData = (TemplateObject) TemplateExpressionUtil.computeExpressionObject(state, this.expressionContext);
        Value stateValue = this.expressionContext.valueForKey("state");
        TemplateObject newState;
        if (stateValue != null && stateValue.getValue() instanceof TemplateObject) {
            newState = (TemplateObject) ((TemplateObject) stateValue.getValue()).clone();
        } else {
            newState = new TemplateObject();
        }

        boolean usePathSetter = false;
        // Iterates a copy of the keys because path keys are removed from the map inside the loop.
        Iterator iter = new ArrayList(tplData.keySet()).iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            if (key.contains(".") || key.contains("[")) {
                Object value = tplData.remove(key);
                usePathSetter = true;
                // Example: current state {count:1, user:{name:"a"}} and update {"user.name":"b",
                // count:2}. The path writes name "b" into the cloned user object, count is then
                // put directly, and the new state is {count:2, user:{name:"b"}}.
                ExpressionNode exp = ExpressionParser.parse(key);
                if (exp instanceof PathAssignable) {
                    ((PathAssignable) exp).assign(expressionContext == null ? this.expressionContext : expressionContext, newState, value);
                } else {
                    KbdLog.w("path is not assignable, path:" + key + " exp:" + exp);
                }
            }
        }

        if (usePathSetter) {
            // With path keys, the result is false only if both the remaining update and the new
            // state are empty; it is not compared with the old state.
            if (tplData.isEmpty() && newState.isEmpty()) {
                result = false;
            }
            for (Map.Entry<String, Object> entry : tplData.entrySet()) {
                newState.put(entry.getKey(), entry.getValue());
            }
            this.state = newState;
        } else {
            // Without path keys, the result comes from comparing with the old state: {count:1}
            // applied to {count:1} yields an equal map and returns false, which keeps
            // postUpdateState from rebuilding.
            if (!newState.isEmpty()) {
                newState.putAll(tplData);
                result = !newState.equals(this.state);
                this.state = newState;
            } else {
                result = !tplData.equals(this.state);
                this.state = tplData;
            }
        }

        if (listener != null) {
            if (model.getBindState() != null) {
                // An update carrying the no_need_dispatch key is not forwarded to other bound
                // items. Listener failures are logged at level 3 and do not stop the update.
                if (tplData != null && !tplData.containsKey("no_need_dispatch")) {
                    try {
                        listener.updateSateDispatchMist(mistId, scopeMap, this, tplData, state);
                    } catch (Exception e) {
                        MistCore.getInstance().getConfig().getLogger().log(3, "" + e, null);
                    }
                }
            }
        }

        // Rebuilt so "state" in both contexts points at the new state; the notification snapshot
        // is taken after the build and before the field is replaced.
        ExpressionContext context = createExpressionContext(bizData, false);
        notificationExpressionContext = context.snapshot();
        this.expressionContext = context;
        LogUtil2.init();
        return result;
    }

    /**
     * Remembers the last view that gained focus; losing focus does not clear it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            lastFocusView = v;
        }
    }

    /**
     * Clears focus on the remembered view and hides the soft keyboard from its window; it does
     * nothing if no view has gained focus yet.
     */
    public void clearFocus() {
        if (lastFocusView != null) {
            lastFocusView.clearFocus();
            InputMethodManager imm = (InputMethodManager) lastFocusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) return;
            imm.hideSoftInputFromWindow(lastFocusView.getWindowToken(), 0);
        }
    }

    @Override
    public void report(String biz, Object evtId, Map args, String... tags) {
        // Runtime errors get extra fields: the event id as err_type, the core-mode flag, and
        // whether the controller forces reporting for that id. They are sent with the event id and
        // the Android context's class name. A null args map is created here so the fields can be
        // added.
        if ("mist_runtime_error".equals(biz)) {
            if (args == null) {
                args = new HashMap<>();
            }
            args.put("err_type", evtId);
            String sceneName;
            if (mistContext.env != null) {
                sceneName = (String) mistContext.env.get("scene_name");
            } else {
                sceneName = "";
            }
            args.put("", TextUtils.isEmpty(sceneName) ? (model.getName()) : (sceneName + "/" + model.getName()));
            args.put("", model.getActuallyVersion());
            args.put("mistcore", isCoreMode());
            args.put("force_report", getController().isForceReportRuntimeError(String.valueOf(evtId)));
            MistCore.getInstance().getConfig().getMonitor().monitor("mist_runtime_error", (String) evtId,
                    (getMistContext().context != null) ? getMistContext().context.getClass().getSimpleName() : "null", args, tags);
        } else {
            // Other business events are forwarded with the template name in the event-id slot.
            MistCore.getInstance().getConfig().getMonitor().monitor(biz, model.getName(), evtId, args, tags);
        }
    }

    static volatile Boolean sIgnoreViewCheckSwitch = null;

    /**
     * Reads the config once per process and caches it. It returns true unless the config value is
     * "1". In applyState, true skips the check that the view still shows this item's tree before
     * posting the render.
     */
    static boolean strictUpdateStateViewCheckSwitch() {
        if (sIgnoreViewCheckSwitch == null) {
            sIgnoreViewCheckSwitch = !"1".equals(MistCore.getInstance().getConfig()
                    .getClientInfoProvider().readConfigByKey("strict_update_view_check"));
        }

        return sIgnoreViewCheckSwitch;
    }

    /**
     * StateManager's render callback. A null or empty state falls back to the current state, or to
     * an empty one if none exists. The tree is rebuilt synchronously on the calling thread at the
     * cached size with token 0. The new context and state are committed only if the item is still
     * valid afterwards. The re-render is then posted to the UI thread.
     */
    @Override
    public void applyState(TemplateObject state) {
        if (!isValid) {
            KbdLog.w("MistItem has been destroyed. applyState stage 0.");
            return;
        }
        if (state == null || state.isEmpty()) {
            if (this.state == null) {
                state = new TemplateObject();
            } else {
                state = this.state;
            }
        }

        double cost = Performance.currentTime();

        ExpressionContext newContext = createExpressionContextUpdateState(bizData, state);
        notificationExpressionContext = newContext.snapshot();

        // Marks the tree dirty before rebuilding, so a later buildDisplayNode call also rebuilds
        // rather than trusting the old tree.
        this.dirty = true;
        // Captured before the rebuild replaces displayNode, because the view still shows this
        // older tree and is compared against it below.
        DisplayNode node = this.displayNode;
        setStateBuildNode(newContext, this.cachedWidth, this.cachedHeight, 0);
        reportAppStage("updateState", Math.round(Performance.timeCost(cost)));

        if (!isValid) {
            KbdLog.w("MistItem has been destroyed. applyState stage 1.");
            return;
        }

        this.expressionContext = newContext;

        this.state = state;

        if (this.convertView instanceof IViewReusable) {
            boolean forceStrict = strictUpdateStateViewCheckSwitch();
            DisplayNode nodeInView = ((IViewReusable) this.convertView).getMountedNode();
            // Unless the config switch forces the render, it proceeds only when the view still
            // holds the old tree of this same item; a view recycled for another item is left
            // alone.
            if (!forceStrict && (nodeInView == null || !(nodeInView == node && nodeInView.getMistContext().getMistItem() == this))) {
                KbdLog.w("MistItem convertView has been reused for others, render has been ignored.");
            } else {
                MistContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getMistContext().context;
                        // Checked again on the UI thread because the item may have been cleared,
                        // or the view taken by another item, after posting.
                        if (context != null && MistItem.this.isValid && checkConvertView(MistItem.this,
                                MistItem.this.convertView)) {
                            MistItem.this.isUpdateStateRender = true;
                            MistItem.this.renderConvertView(context, 0);
                        }
                    }
                });
            }
        } else {
            KbdLog.w("MistItem convertView is null, render has been ignored.");
        }
    }

    /**
     * A subclass handler from getSetDataHandler wins. Otherwise a handler on the shared update
     * thread is created once with double-checked locking; null is returned if that thread has no
     * looper.
     */
    public Handler getUpdateStateHandler() {
        Handler handler = getSetDataHandler();
        if (handler != null) {
            return handler;
        }

        if (this.updateStateHandler == null) {
            synchronized (sUpdateStateLock) {
                if (this.updateStateHandler == null) {

                    Looper looper = UpdateStateThread.getInstance().getLooper();
                    if (looper == null) {
                        return null;
                    }

                    updateStateHandler = new Handler(looper);
                }
            }
        }

        return updateStateHandler;
    }

    public void postUpdateState(Map state) {
        postUpdateState(state, null);
    }

    /**
     * 判断模版是否启用了异步更新，如果可用走异步更新队列，否则维持原逻辑。
     */
    private boolean isEnqueuedUpdateEnabled() {
        // Checked twice so the remote switch is queried at most once per item even with concurrent
        // callers.
        if (enqueuedUpdateMode == null) {
            synchronized (this) {
                if (enqueuedUpdateMode == null) {
                    enqueuedUpdateMode = RemoteConfigSwitch.isTemplateUseEnqueuedUpdate(
                            getTemplateModel().getName());
                }
            }
        }
        return enqueuedUpdateMode;
    }

    /**
     * Newer expression versions, and templates enabled by the remote switch, hand the update to
     * StateManager. Otherwise the state is applied at once on the calling thread, and when it
     * changed, a rebuild is posted to the background thread with token 0 and a re-render follows
     * on the UI thread. Nothing happens once the item is cleared.
     */
    public void postUpdateState(Map state, ExpressionContext context) {
        if (!isValid) return;

        if (expressionContext.getVersion() >= 2 || isEnqueuedUpdateEnabled()) {
            stateManager.pollUpdateState(context, state);
        } else {
            this.dirty = updateState(state, context);
            if (dirty) {
                Handler handler = getUpdateStateHandler();
                if (handler != null) {
                    // compareAndSet marks the previous task cancelled even if it is already
                    // running, so it skips its UI step. removeCallbacks drops it if it has not
                    // started. Two quick posts therefore yield one visible update.
                    if (lastTask != null && lastTask.valid.compareAndSet(true, false)) {
                        handler.removeCallbacks(lastTask);
                    }

                    handler.post(lastTask = new UpdateStateTask(new Runnable() {
                        @Override
                        public void run() {
                            double cost = Performance.currentTime();

                            buildDisplayNode(cachedWidth, cachedHeight, 0);

                            reportAppStage("updateState", Math.round(Performance.timeCost(cost)));
                        }
                    }) {
                        @Override
                        void updateView() {
                            Context context = mistContext.context;
                            if (context != null && isValid && checkConvertView(MistItem.this,
                                    convertView)) {
                                isUpdateStateRender = true;
                                renderConvertView(context, 0);
                            }
                        }
                    });
                    return;
                }
            }
            KbdLog.w("Looper is not ready or state is not dirty. ignore this post. dirty=" + dirty + " instance=" + System.identityHashCode(this));
        }
    }

    /**
     * The worker argument is not used; the StateManager always reports back to this item.
     */
    protected StateManager createStateManager(StateManager.StateRenderWorker worker) {
        return new StateManager(this);
    }

    /**
     * Read under the item's monitor so it matches a tree fully published by a build; it returns 0
     * without a tree.
     */
    public long getCurrentNodeToken() {
        synchronized (this) {
            return this.displayNode != null ? this.displayNode._token_ : 0;
        }
    }

    /**
     * True only when the view's tag still points at this item, meaning no other item claimed the
     * recycled view since. A mismatch is logged and reported to the monitor, and a failing report
     * is only logged.
     */
    static boolean checkConvertView(MistItem mistItem, View convertView) {
        boolean result = false;

        if (convertView != null) {
            if (convertView instanceof MistContainerView) {
                synchronized (((MistContainerView) convertView).lock) {
                    if (convertView.getTag(ID_CONVERT_VIEW_MIST_ITEM_TAG) == mistItem) {
                        result = true;
                    }
                }
            } else if (convertView.getTag(ID_CONVERT_VIEW_MIST_ITEM_TAG) == mistItem) {
                result = true;
            }
        }
        if (!result) {
            KbdLog.e("ERROR: convertView not match current MistItem! [updateState]");
            try {
                MistCore.getInstance().getConfig().getMonitor().monitor("AppMonitor", "MagexMonitor", "MistConvertViewNotMatch", mistItem.model.getExtras(), "fail", "0");
            } catch (Throwable throwable) {
                KbdLog.e("error occur while report updateState convertView not match.", throwable);
            }
        }

        return result;
    }

    /**
     * Applies the state and posts a rebuild plus render, using a fresh nanoTime token shared by
     * both steps so the render only draws the tree built for this post. Whether it posts depends
     * on the current dirty field, not on updateState's return value. The render runs under the
     * view's monitor and only while the view still belongs to this item.
     */
    public void postRenderConvertView(final Context ctx, final ViewGroup parent, final View convertView, final OnRenderCompleteListener listener, Map state) {
        updateState(state);
        if (dirty) {
            Handler handler = getUpdateStateHandler();
            if (handler != null) {
                if (lastTask != null && lastTask.valid.compareAndSet(true, false)) {
                    handler.removeCallbacks(lastTask);
                }
                final long token = System.nanoTime();
                handler.post(lastTask = new UpdateStateTask(new Runnable() {
                    @Override
                    public void run() {
                        buildDisplayNode(token);
                    }
                }) {
                    @Override
                    void updateView() {
                        if (ctx != null) {
                            Context context = mistContext.context;
                            if (context != null && isValid) {
                                synchronized (convertView) {
                                    if (checkConvertView(MistItem.this, convertView)) {
                                        isUpdateStateRender = true;
                                        renderConvertView(context, parent, convertView, listener, token);
                                    }
                                }
                            }
                        }
                    }
                });
                return;
            }
        }
        KbdLog.w("Looper is not ready or state is not dirty. ignore this post.");
    }

    /**
     * Keeps the current initial-state behaviour by resolving state from scratch.
     */
    public void updateData(Object biz) {
        updateData(biz, false);
    }

    /**
     * Replaces the business data and rebuilds the expression context. When skipState is false the
     * initial state is resolved again; when true the current state is kept. The first call reuses
     * initSession. Styles are recomputed only if the template defines non-empty styles; otherwise
     * the earlier styles remain. The tree is only marked dirty here, and a later build evaluates
     * it.
     */
    public void updateData(Object model, boolean skipState) {
        LogUtil2.setTag("");
        if (mistContext.isAppX()) {
            model = exeTemplateJSCode(model);
        }
        this.dirty = true;
        this.bizData = model;
        ExpressionContext expressionContext;
        TemplateObject styles = this.model.getTemplateStyle();
        expressionContext = createExpressionContext(this.bizData, !skipState, initSession == null ? new MistSession(this) : initSession);
        notificationExpressionContext = expressionContext.snapshot();
        this.expressionContext = expressionContext;
        if (styles != null && !styles.isEmpty()) {
            LogUtil2.setTag("");
            this.styles = (TemplateObject) TemplateExpressionUtil.computeExpression(styles, this.expressionContext);
            LogUtil2.init();
        }
        KbdLog.i("flex >> MistItem updateData, keepState=" + skipState + " instance="
                + System.identityHashCode(this));
        LogUtil2.init();
    }


    /**
     * These overloads run an action with no caller context, so a snapshot of the notification
     * context is used.
     */
    public void runAction(String action, Map<String, Object> args) {
        runAction(action, args, null);
    }

    public void runAction(String action, Map<String, Object> args, View view) {
        runAction((ExpressionContext) null, action, args, view);
    }

    public void runAction(ExpressionContext expressionContext, String action, Map<String, Object> args, View view) {
        runAction(expressionContext, action, args, view, null);
    }

    /**
     * Runs a named template action as a NodeEvent on a snapshot context with the arguments pushed
     * as variables. When a caller context is given, its _event_object_ becomes the parent event.
     * Component actions registered under the same name run afterwards with the same context. When
     * the template does not define the action, only the component actions run. Debug mode adds
     * lifecycle hooks and a temporary session that is removed afterwards.
     */
    public void runAction(ExpressionContext expressionContext, String action, Map<String, Object> args, View view, NodeActionCallback nodeActionCallback) {
        LogUtil2.setTag("" + action + getTemplateNameString(model));
        TemplateObject actions = model.getActionsList();

        if (actions == null) {
            KbdLog.w("There's no action define in template '" + model.getName() + "'.");
            LogUtil2.init();
            runComponentAction(null, action, null, view, args);
            return;
        }

        if (!actions.containsKey(action)) {
            KbdLog.w("There's no action define named '" + action + "' in template '" + model.getName() + "'.");
            runComponentAction(null, action, null, view, args);
            LogUtil2.init();
            return;
        }

        int size = args != null ? args.size() : 0;
        Value value = null;
        if (expressionContext != null) {
            value = expressionContext.valueForKey("_event_object_");
            expressionContext = expressionContext.snapshot();
        } else {
            // Without a caller context, the notification snapshot is sized by the argument count.
            expressionContext = this.notificationExpressionContext.snapshot(size);
        }
        expressionContext.pushVariablesObject(args);

        MistSession session = null;
        boolean createdSession = false;
        if (getExpressionContext().isDebug()) {
            session = expressionContext.getSession(MistSession.class);
            if (session == null) {
                session = new MistSession(this);
                expressionContext.resetSession(session);
                createdSession = true;
            }

            mistItemRuntimeLifecycle.onTriggerItemAction(IMistItemRuntimeLifecycle.Point.Before, session, "action", action, expressionContext);
        }

        Object actionObject = actions.getValueAt(action);
        NodeEvent nodeEvent = NodeEvent.builder(mistContext)
                .setExpressionContext(expressionContext)
                .setEventObject(actionObject)
                .setNode(getDisplayNode())
                .setView(view)
                .setParent(value != null && value.getValue() instanceof NodeEvent ? (NodeEvent) value.getValue() : null)
                .setNodeActionCallback(nodeActionCallback)
                .create("native-call-run-action");

        if (args != null) {
            nodeEvent.appendStackVariables(args);
        }
        // The sender is the given view, or this item when there is none.
        nodeEvent.invoke(view != null ? view : this);

        runComponentAction(expressionContext, action, value, view, args);
        LogUtil2.init();

        if (getExpressionContext().isDebug()) {
            mistItemRuntimeLifecycle.onTriggerItemAction(IMistItemRuntimeLifecycle.Point.After, session, "action", action, expressionContext);
            if (createdSession) {
                expressionContext.resetSession(null);
            }
        }
    }

    /**
     * Runs every event object that components registered in the current session under this action
     * name, each as its own NodeEvent. When no context is passed, a snapshot of the current
     * context is used and its _event_object_ becomes the parent event; the notification context is
     * the fallback when the current context is null.
     */
    private void runComponentAction(ExpressionContext expressionContext, String action, Value value, View view, Map<String, Object> args) {
        MistSession session = getExpressionContext().getSession(MistSession.class);
        if (session == null || session.componentActions == null || !session.componentActions.containsKey(action)) {
            return;
        }
        Set<Object> eventSet = session.componentActions.get(action);
        if (eventSet == null) {
            return;
        }
        if (expressionContext == null) {
            int size = 0;
            if (args != null) {
                size = args.size();
            }
            if (this.expressionContext != null) {
                value = this.expressionContext.valueForKey("_event_object_");
                expressionContext = this.expressionContext.snapshot();
            } else {
                expressionContext = this.notificationExpressionContext.snapshot(size);
                value = null;
            }
            expressionContext.pushVariablesObject(args);
        }
        for (Object event : eventSet) {
            NodeEvent nodeEvent = NodeEvent.builder(mistContext)
                    .setExpressionContext(expressionContext)
                    .setEventObject(event)
                    .setNode(getDisplayNode())
                    .setView(view)
                    .setParent(value != null && value.getValue() instanceof NodeEvent ? (NodeEvent) value.getValue() : null)
                    .create("native-call-run-action");
            if (args != null) {
                nodeEvent.appendStackVariables(args);
            }
            nodeEvent.invoke(view != null ? view : this);
        }
    }

    /**
     * Component actions are matched first by exact name; template actions are then matched after
     * trimming the name. An empty name yields false unless a component registered it.
     */
    public boolean isActionDefined(String action) {
        MistSession session = getExpressionContext().getSession(MistSession.class);
        if (session != null && session.componentActions != null && session.componentActions.containsKey(action)) {
            return true;
        }
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        TemplateObject actions = model.getActionsList();
        if (actions == null) {
            return false;
        }
        return actions.containsKey(action.trim());
    }

    private String modifyJSCode(Object model, String js) {
        Object json = JSON.toJSON(model);
        if (json instanceof JSONObject) {
            return String.format("", js, ((JSONObject) json).toJSONString());
        }
        return js;
    }

    /**
     * Width and height from the root's layout result. Without a tree the shared NULL_SIZE array is
     * returned, so callers must not write into it.
     */
    public float[] getRootNodeSize() {

        if (displayNode == null) {
            return NULL_SIZE;
        }

        return displayNode.getFlexNode().getLayoutResult().size;
    }

    static final float[] NULL_SIZE = new float[]{0, 0};

    public TreeNode getRootNode() {
        return displayNode;
    }

    public Releasable getStatefulObject(String key) {
        return statefulObjects.get(key);
    }

    public void putStatefulObject(String key, Releasable obj) {
        statefulObjects.put(key, obj);
    }

    public TemplateObject getState() {
        return state;
    }

    public ExpressionContext getExpressionContext() {
        return expressionContext;
    }


    public Object getBizData() {
        return bizData;
    }

    public ItemController getController() {
        return controller;
    }

    public void setController(ItemController controller) {
        this.controller = controller;
    }

    public MistContext getMistContext() {
        return mistContext;
    }

    public View getItemView() {
        return getConvertView();
    }

    public View getConvertView() {
        return convertView;
    }

    public DisplayNode getDisplayNode() {
        return displayNode;
    }

    public TemplateObject getStyles() {
        return styles;
    }

    /**
     * Built once and cached. Expression keys are computed against the context current at the first
     * call, null keys are dropped, and string keys are used as they are. Later context changes do
     * not recompute keys. When the model has no notification list, null is returned and nothing is
     * cached.
     */
    public TemplateObject getNotifications() {
        if (notifications == null) {
            if (model.getNotificationList() == null) {
                return null;
            }
            TemplateObject obj = new TemplateObject();
            List<MistTemplateModelImpl.Notification> notifications = model.getNotificationList();
            for (MistTemplateModelImpl.Notification notification : notifications) {
                if (notification.key instanceof ExpressionNode) {
                    Object tmpKey = TemplateExpressionUtil.computeExpression(notification.key, expressionContext);
                    if (tmpKey != null) {
                        obj.put(tmpKey.toString(), notification.action);
                    }
                } else if (notification.key instanceof String) {
                    obj.put(notification.key.toString(), notification.action);
                }
            }
            this.notifications = obj;
            return obj;
        } else {
            return notifications;
        }
    }

    public TemplateModel getTemplateModel() {
        return model;
    }

    public boolean isRasterize() {
        return rasterize;
    }

    /**
     * Rebinds the item to a different Android context by wrapping the old MistContext; passing
     * null or the same context does nothing.
     */
    public void invalidateContext(Context context) {
        if (context != null && this.mistContext.context != context) {
            this.mistContext = new MistContext(context, this.mistContext);
        }
    }

    /**
     * Returns true if the id was already recorded for this event name; otherwise it records the id
     * and returns false. For example ("click","a") returns false the first time and true
     * afterwards.
     */
    public boolean checkOnceEventTriggered(String eventName, String eventId) {
        Set<String> triggered;
        if (onceEventRecords.containsKey(eventName)) {
            triggered = onceEventRecords.get(eventName);
            if (triggered.contains(eventId)) {
                return true;
            }
        } else {
            triggered = Collections.synchronizedSet(new HashSet<String>());
            onceEventRecords.put(eventName, triggered);
        }
        triggered.add(eventId);
        return false;
    }

    /**
     * Subclass hook: a non-null handler replaces the shared update thread for state updates.
     */
    public Handler getSetDataHandler() {
        return null;
    }

    /**
     * Subclass hook called first in the constructor, before the MistContext and the template are
     * set up.
     */
    public void initMistBeforeEvent(Context context, Env biz, TemplateModel model, Object extraJs) {

    }

    /**
     * Subclass hook choosing whether notifications are registered at construction (false) or on
     * view attach and detach (true).
     */
    protected boolean isRegisterNotificationsByViewAttach() {
        return false;
    }

    protected void onNewActionRegistered(String action) {

    }

    public void onNodeDestroy(DisplayNode node) {

    }

    /**
     * Single background thread for state rebuilds, created on demand with priority argument -1 and
     * recreated when the previous one is no longer alive. The volatile field plus the lock keep
     * concurrent callers from starting two threads.
     */
    public static class UpdateStateThread extends HandlerThread {
        static volatile HandlerThread sThread;
        static final Object sLock = new Object();

        private UpdateStateThread() {
            super("MistItemUpdateStateThread", -1);
        }

        public static HandlerThread getInstance() {
            if (sThread == null || !sThread.isAlive()) {
                synchronized (sLock) {
                    if (sThread == null || !sThread.isAlive()) {
                        sThread = new UpdateStateThread();
                        sThread.start();
                    }
                }
            }

            return sThread;
        }
    }

    /**
     * Returns the data unchanged; updateData passes AppX data through it.
     */
    private Object exeTemplateJSCode(Object model) {
        return model;
    }

    @NonNull
    public AppearanceRecord getAppearanceRecord() {
        return appearanceRecord;
    }

    /**
     * Computes the model's reuse identifier against the current context when it is an expression,
     * otherwise uses it as is, and stores the result for getReuseIdentifier.
     */
    public Object createReuseIdentifier() {
        Object ri = model.getReuseIdentifier();
        if (ri instanceof ExpressionNode) {
            reuseIdentifier = ((ExpressionNode) ri).compute(expressionContext);
        } else {
            reuseIdentifier = ri;
        }
        return reuseIdentifier;
    }

    public Object getReuseIdentifier() {
        return reuseIdentifier;
    }

    public ComponentModelLoader getComponentModelLoader() {
        return componentModelLoader;
    }

    public ParentNodeIndexProvider getParentNodeIndexProvider() {
        return parentNodeIndexProvider;
    }

    public void setParentNodeIndexProvider(ParentNodeIndexProvider parentNodeIndexProvider) {
        this.parentNodeIndexProvider = parentNodeIndexProvider;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public int getRootNodeStatus() {
        return rootNodeRemoved;
    }

    /**
     * Accessibility delegate that keeps the default node info but removes its content description.
     */
    public static class EmptyAccessibilityDelegate extends View.AccessibilityDelegate {
        EmptyAccessibilityDelegate() {
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);

            info.setContentDescription(null);

        }
    }

    public MistApiContext getMistApiContext() {
        return mistApiContext;
    }

    /**
     * Hands cleanup to MistContext to run asynchronously.
     */
    public void clear() {
        MistContext.cleanMistItemAsync(this);
    }

    /**
     * Tears the item down once; later calls return at the first check. The valid flag, the tree
     * and the StateManager are dropped under the item's monitor, so builds that re-check validity
     * under the lock stop publishing. The tree is destroyed outside the lock. Then the pending
     * update is cancelled, the receiver unregistered, the controller destroyed, the view untagged,
     * the stateful objects released, and the lifecycles notified.
     */
    protected void clearInternal() {
        if (!isValid) return;
        mistItemRuntimeLifecycle.onMistItemDestroy(IMistItemRuntimeLifecycle.Point.Before, this);
        DisplayNode node = null;
        synchronized (this) {
            if (isValid) {
                isValid = false;
                if (displayNode != null) {
                    node = displayNode;
                    displayNode = null;
                }
                stateManager.release();
            }
        }

        if (node != null) {
            node.destroy();
        }

        if (updateStateHandler != null) {
            if (lastTask != null && lastTask.valid.compareAndSet(true, false)) {
                updateStateHandler.removeCallbacks(lastTask);
            }
        }

        if (mistContext.context != null) {
            LocalBroadcastManager.getInstance(mistContext.context).unregisterReceiver(mMistItemReceiver);
        }
        id2ViewMap.clear();
        if (controller != null) {
            controller.destroy();
        }

        // The view is untagged only if it still belongs to this item, so a recycled view now
        // claimed by another item keeps its tag.
        if (convertView != null && convertView.getTag(ID_CONVERT_VIEW_MIST_ITEM_TAG) == this) {
            convertView.setTag(ID_CONVERT_VIEW_MIST_ITEM_TAG, null);
        }

        convertView = null;


        //clear statefulObjects
        if (!statefulObjects.isEmpty()) {
            for (Releasable releasable : statefulObjects.values()) {
                if (releasable != null) {
                    releasable.release();
                }
            }
        }
        mistApiContext.clear();

        mistItemLifecycle.onDestroy();
        mistItemRuntimeLifecycle.onMistItemDestroy(IMistItemRuntimeLifecycle.Point.After, this);
    }

    /**
     * there are 2 ways to register notifications:
     * 1. when mist init.
     * 2. when view attach to window.
     */
    public void registerNotifications() {
        // Builds one intent filter with an action per notification name and registers a single
        // receiver with LocalBroadcastManager. An existing receiver is unregistered first so
        // repeated calls do not register it twice. The method does nothing when the item is
        // cleared or has no notifications.
        if (!isValid) {
            return;
        }

        if (getNotifications() == null || getNotifications().isEmpty()) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();

        for (Map.Entry<String, Object> entry : getNotifications().entrySet()) {
            String action = getIntentActionByNotificationName(entry.getKey());
            intentFilter.addAction(action);
        }

        if (mMistItemReceiver == null) {
            mMistItemReceiver = new OnNotifyReceiver(this);
        } else {
            LocalBroadcastManager.getInstance(mistContext.context).unregisterReceiver(mMistItemReceiver);
        }

        LocalBroadcastManager.getInstance(mistContext.context).registerReceiver(mMistItemReceiver, intentFilter);
    }

    /**
     * Safe to call before any registration, since it only acts when a receiver exists.
     */
    public void unregisterNotifications() {
        if (mMistItemReceiver != null) {
            LocalBroadcastManager.getInstance(mistContext.context).unregisterReceiver(mMistItemReceiver);
        }
    }

    /**
     * The controller is told on every attach; notification registration follows attach and detach
     * only for subclasses that opt in.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        controller.onAttachedToWindow(v);
        if (isRegisterNotificationsByViewAttach()) {
            registerNotifications();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        controller.onDetachedFromWindow(v);
        if (isRegisterNotificationsByViewAttach()) {
            unregisterNotifications();
        }
    }

    /**
     * Stage timings go to the env's reporter with this item's extra fields, except while debugging
     * with a debugger attached.
     */
    public void reportAppStage(String stage, long cost) {
        if (!(mistContext.isDebug() && Debug.isDebuggerConnected())) {
            getMistContext().env.reportAppStage(this, getTemplateModel().getName(), stage, cost, this.reportStageExtra);
        }
    }

    /**
     * Reuse rendering requires both the global switch and AppX mode.
     */
    public boolean acceptReuseRender() {
        return sSkipSameNode && getMistContext().isAppX();
    }

    /**
     * The two mappings must stay inverse: the receiver strips as many leading characters as
     * getActionPrefix returns to recover the notification name.
     */
    public String getIntentActionByNotificationName(String name) {
        return getActionPrefix() + name;
    }

    public String getNotificationNameFromIntentAction(String action) {
        return action.substring(getActionPrefix().length());
    }

    /**
     * Exposes the controller's action manager to subclasses.
     */
    protected NodeActionManager getNodeActionManager() {
        return controller.mNodeActionManager;
    }

    /**
     * Starts cleanup when the item is garbage collected; errors are only logged and the superclass
     * finalizer runs regardless.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            clear();
        } catch (Throwable e) {
            KbdLog.e("error occur while finalize MistItem.", e);
        } finally {
            super.finalize();
        }
    }

    private String getActionPrefix() {
        return "";
    }

    public static class OnNotifyReceiver extends BroadcastReceiver {
        // weak reference, so the receiver does not keep the MistItem alive
        WeakReference<MistItem> mistItemRef;
        /**
         * The receiver outlives nothing on its own: once the item is collected it unregisters
         * itself on the next broadcast.
         */
        public OnNotifyReceiver(MistItem mistItem) {
            mistItemRef = new WeakReference<>(mistItem);
        }

        /**
         * Maps the intent action back to a notification name, passes the "params" extra as the
         * callback data, and then lets the controller see the raw broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            MistItem mistItem = mistItemRef.get();
            if (mistItem == null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                return;
            }
            String actionName = intent.getAction();
            if (mistItem.getMistContext().isDebug()) {
                KbdLog.d("MistItem.onReceive >> action=" + actionName + " MistItem:" + mistItem);
            }
            mistItem.onNotificationReceive(intent, mistItem.getNotificationNameFromIntentAction(actionName), intent.getSerializableExtra("params"));
            if (mistItem.controller != null) {
                mistItem.controller.onReceiveBroadcast(context, intent);
            }
        }
    }

    /**
     * Subclasses may return a different identity; by default the item itself is used.
     */
    public Object getExternalReuseId() {
        return this;
    }

    /**
     * In the shown calls the first extra parameter is a boolean success flag, and itemView is null
     * when nothing was rendered.
     */
    public interface OnRenderCompleteListener {
        void renderComplete(View itemView, View parent, Object... params);
    }

    /**
     * Inner task for one state update. run aborts if the item was cleared, performs the rebuild,
     * then stops if a newer post cancelled it meanwhile. The UI step is posted only while the view
     * is reusable and mounted with a node of this item. valid is checked again on the UI thread,
     * because a newer post may cancel this task between posting and running.
     */
    public abstract class UpdateStateTask implements Runnable {
        AtomicBoolean valid = new AtomicBoolean(true);
        Runnable runnable;

        UpdateStateTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            if (!isValid) {
                KbdLog.w("MistItem has been destroyed. stage0.");
                return;
            }
            runnable.run();
            if (!valid.get()) {
                KbdLog.w("updateTask has been removed. stage0.");
                return;
            }
            View convertView = MistItem.this.convertView;
            if (convertView instanceof IViewReusable) {
                DisplayNode nodeInView = ((IViewReusable) convertView).getMountedNode();
                if (nodeInView != null && nodeInView.getMistContext().getMistItem() == MistItem.this) {

                    getMistContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!valid.get()) {
                                KbdLog.w("updateTask has been removed. stage1.");
                                return;
                            }

                            updateView();
                        }
                    });
                } else {
                    KbdLog.w("MistItem convertView has been reused for others, render has been ignored.");
                }
            } else {
                KbdLog.w("MistItem convertView is null, render has been ignored.");
            }
        }

        /**
         * Implementations re-render the view after checking that it still belongs to this item.
         */
        abstract void updateView();
    }

    /**
     * Supplies the index of the parent node for items nested in another item's layout.
     */
    public interface ParentNodeIndexProvider {
        String getParentNodeIndex();
    }


    public String getMistId() {
        return mistId;
    }

    /**
     * Every return from the main renderConvertView resets this to false, so fade-in applies to one
     * render at a time.
     */
    public void setRemoteImageFadeIn(boolean value) {
        this.remoteImageFadeIn = value;
    }

    public boolean isRemoteImageFadeIn() {
        return remoteImageFadeIn;
    }

    public boolean isBuildCanceled() {
        return buildCanceled;
    }

    /**
     * Flags the current build as cancelled until the next build starts and resets the flag.
     */
    public void markBuildCanceled() {
        this.buildCanceled = true;
    }

    /**
     * Forwards the listener to the MistContext, which reports node building.
     */
    public void setBuildNodeListener(BuildNodeListener listener) {
        mistContext.setBuildNodeListener(listener);
    }

    public void setViewPreloadPool(ViewPreloadPool viewPreloadPool) {
        this.viewPreloadPool = viewPreloadPool;
    }

    public ViewPreloadPool getViewPreloadPool() {
        return viewPreloadPool;
    }

    /**
     * Replaces the state and the "state" variable in both contexts without rebuilding the tree,
     * and marks the root component as initialized.
     */
    public void resetCurrentState(TemplateObject state) {
        this.state = state;
        this.expressionContext.setValue("state", this.state);
        this.notificationExpressionContext.setValue("state", this.state);
        setRootComponentInited(true);
    }

    public boolean isRootComponentInited() {
        return rootComponentInited;
    }

    public void setRootComponentInited(boolean rootComponentInited) {
        this.rootComponentInited = rootComponentInited;
    }
}
