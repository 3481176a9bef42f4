/*
 * Connects a template item to a native core. In core mode it creates a native item handle and
 * feeds it the template, data, viewport size and state, then routes rendering, events,
 * notifications and actions through MistNative. In non-core mode each overridden call goes to the
 * MistItem superclass. The native handle may be used only while coreReady is true: clear() turns
 * that flag off under the instance lock and frees the handle on the UI thread, so native calls
 * check coreReady, many of them inside synchronized(this). Calls coming back from native code
 * (actions, field reads, method and global function calls) are resolved against this item's
 * expression context, controller and API context, and the results are wrapped for the bridge.
 */
package me.ele.dynamic.mistx;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IMistItemRuntimeLifecycle;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNodeFactory;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.Function;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutorFactory;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutorFactoryManager;
import com.lorrezo.android.mist.core.expression.function.GlobalFunctionManager;
import com.lorrezo.android.mist.core.expression.function.TemplateFunctionExecutorFactory;
import com.lorrezo.android.mist.core.timer.MistTimer;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.StateManager;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.dynamic.mistx.AppAdapter;
import com.lorrezo.dynamic.mistx.MistItemApi;
import com.lorrezo.dynamic.mistx.MistNative;
import com.lorrezo.dynamic.mistx.NativeActionCallback;
import com.lorrezo.dynamic.mistx.NativeEvent;
import com.lorrezo.dynamic.mistx.NativeTemplateModel;
import com.lorrezo.dynamic.mistx.bridged.BridgedModel;
import com.lorrezo.dynamic.mistx.bridged.NativeBridgedModelHolder;
import com.lorrezo.dynamic.mistx.render.IRootView;
import com.lorrezo.dynamic.mistx.render.MistRender;
import com.lorrezo.dynamic.mistx.render.RenderObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.dynamic.mistx.bridge.BridgedObjectWrapper;
import me.ele.dynamic.mistx.bridge.NativeExpressionNode;
import me.ele.dynamic.mistx.bridge.ViewBridgedWrapper;
import me.ele.dynamic.mistx.event.MistNodeEvent;
import me.ele.dynamic.mistx.render.MistRootView;
import me.ele.dynamic.mistx.render.RenderNode2;

public class CoreMistItem extends MistItem implements MistItemApi, CoreStateManager.StateRenderer {

    static {
        // Runs once, when the class is first initialized and before any item is constructed,
        // installing a MistAppDelegate on the AppAdapter singleton.
        AppAdapter.instance().setDelegate(new MistAppDelegate());
    }

    /**
     * Shared by every item and created lazily by getEventLooper. It is declared as Thread but is
     * always assigned a HandlerThread, which the cast in getEventLooper relies on.
     */
    static volatile Thread eventThread = null;

    /**
     * The message code that triggerTemplateEvent posts; TriggerEventHandler ignores any message
     * with another what value.
     */
    public static final int MSG_TRIGGER_EVENT = 100;


    /**
     * Receives posted template events on the shared event looper and re-posts each one to the UI
     * thread, so the native trigger call runs on the UI thread instead of the event thread.
     */
    public static class TriggerEventHandler extends Handler {

        CoreMistItem coreItem;

        TriggerEventHandler(CoreMistItem item) {
            super(getEventLooper());
            coreItem = item;
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the event if the item was cleared before the message ran. The same check is
            // repeated inside the runnable, because clear() may run between this hand-off and the
            // runnable's execution.
            if(!coreItem.coreReady) {
                return;
            }
            // Reads back the layout that triggerTemplateEvent builds: arg1 holds the instance id,
            // obj holds the event name, and the optional payload sits under the bundle key
            // "extra", which is null when no payload was sent.
            if (msg.what == MSG_TRIGGER_EVENT && msg.obj instanceof String) {
                final int eventIndex = msg.arg1;
                final String eventName = (String) msg.obj;
                Bundle bundle = msg.getData();
                final byte[] extra = bundle != null ? bundle.getByteArray("extra") : null;
                MistContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!coreItem.coreReady) {
                            return;
                        }
                        MistNative.jni_TriggerModelEvent(coreItem.nativeItemPtr, eventIndex, eventName, extra);
                    }
                });
            }
        }
    }

    /**
     * Adapts a node action callback to the JS render path. Results go back to native code by call
     * id and item pointer rather than to a Java callback object.
     */
    public static class JsRenderActionCallback implements NodeActionCallback{

        MistNodeEvent jsActionContext;
        long callId;
        long mistItemPtr;

        JsRenderActionCallback(MistNodeEvent actionContext, long callbackId, long itemPtr) {
            jsActionContext = actionContext;
            callId = callbackId;
            mistItemPtr = itemPtr;
        }

        @Override
        public void success(NodeEvent event, Object value) {

            // Logs the pointer and call id so that a success reported to native code can be
            // matched to the originating call.
            KbdLog.d("MistNG JSRenderActionCallback success >>> mistItemSharedPtr=" + mistItemPtr + " callId=" + callId + " name=" + jsActionContext.eventName);

            boolean isSuccess = true;
            // Success is always forwarded, whatever the event contains.
            MistNative.jsRenderInvokeActionCallback(callId, mistItemPtr, isSuccess, value);
        }

        @Override
        public void error(NodeEvent event, Object value) {

            KbdLog.d("MistNG JSRenderActionCallback error >>> mistItemSharedPtr=" + mistItemPtr + " callId=" + callId + " name=" + jsActionContext.eventName);

            // An error is forwarded only when the event has a context whose item is a
            // CoreMistItem. Otherwise it is dropped without reaching native code.
            if (event == null || event.context == null || !(event.context.getMistItem() instanceof CoreMistItem)) {
                return;
            }
            boolean isSuccess = false;
            MistNative.jsRenderInvokeActionCallback(callId, mistItemPtr, isSuccess, value);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            // The pointer passed in at construction is released through jni_FreeMistItemSharedPtr
            // when this callback is finalized. Its release is therefore tied to garbage
            // collection, not to when success or error runs.
            MistNative.jni_FreeMistItemSharedPtr(mistItemPtr);
        }
    }

    /**
     * Adapts node action callbacks to a NativeActionCallback. It passes back the original
     * NativeEvent and wraps in a BridgedObjectWrapper any value that MistNative flags as needing a
     * wrapper. A null native callback makes both methods do nothing.
     */
    public static class NativeActionCallbackAdapter implements NodeActionCallback{

        NativeNodeEvent actionContext;
        NativeActionCallback nativeCallback;

        NativeActionCallbackAdapter(NativeNodeEvent context, NativeActionCallback callback){
            actionContext = context;
            nativeCallback = callback;
        }

        @Override
        public void success(NodeEvent event, Object value) {
            if (nativeCallback != null)
                nativeCallback.success(actionContext.getNativeEvent(),
                        MistNative.checkIfNeedCreateWrapper(value) ? new BridgedObjectWrapper(value) : value);
        }

        @Override
        public void error(NodeEvent event, Object value) {
            if (nativeCallback != null)
                nativeCallback.error(actionContext.getNativeEvent(),
                        MistNative.checkIfNeedCreateWrapper(value)? new BridgedObjectWrapper(value) : value);
        }
    }


    /**
     * Copied from env.useCore at construction. Every override uses it to choose between the native
     * core path and the superclass path.
     */
    private boolean coreMode = false;
    /**
     * Zero in non-core mode and in the deprecated constructor. Otherwise it holds whatever
     * jni_NewMistItem returned.
     */
    private final long nativeItemPtr;
    /**
     * True from successful native setup until clear(). It is volatile so the event thread and UI
     * thread see clear's change, and it is checked twice (outside and inside synchronized(this))
     * in clear and buildDisplayNode.
     */
    private volatile boolean coreReady = false;
    /**
     * Takes coreReady's value at the end of construction and is not reset by clear.
     */
    private volatile boolean initialized = false;
    private final MistRenderer renderManager;
    /**
     * Render nodes keyed by node id. They are added and removed through putRenderNode and
     * removeRenderNode, then released and emptied on the UI thread during clear.
     */
    private final SparseArray<RenderNode2> renderNodes = new SparseArray<>();
    /**
     * Maps node names to node ids, but only for nodes with a non-empty name. putRenderNode and
     * removeRenderNode keep it in step with renderNodes.
     */
    private final Map<String, Integer> nodeRefs = new ConcurrentHashMap<>();
    /**
     * Broadcast action names copied from the native template at construction;
     * registerNotifications builds its IntentFilter from them.
     */
    private final List<String> notificationKeys = new CopyOnWriteArrayList<>();
    /**
     * Action names copied from the native template. In core mode, isActionDefined answers from
     * this list alone.
     */
    private final List<String> actionKeys = new CopyOnWriteArrayList<>();

    private final Object stateLock = new Object();
    /**
     * Null outside core mode. In core mode it is bound to the shared event looper.
     */
    private final Handler eventHandler;

    @Override
    public MistRender getRender() {
        return getRenderManager();
    }

    public CoreMistItem(Context context, Env env, TemplateModel model, Object data) {
        super(context, env, model, data);
        coreMode = env.useCore;
        if (isCoreMode()) {
            // Display info is filled from the context when the Env lacks it. Its density sets the
            // RenderNode2 scale and the viewport size sent to native code.
            if (env.getDisplayInfo() == null) {
                DisplayInfo info = new DisplayInfo();
                info.fillContext(context);
                env.setDisplayInfo(info);
            }
            RenderNode2.setScale(env.getDisplayInfo().getDensity());
            // Core mode requires a MistTemplateModelImpl with an available native template.
            // Otherwise construction throws IllegalArgumentException before any native item is
            // created.
            MistTemplateModelImpl impl = (MistTemplateModelImpl) getTemplateModel();
            NativeTemplateModel ntm = impl.getNativeTemplate();
            if (ntm == null || !ntm.isAvailable()) {
                throw new IllegalArgumentException("JNI template is null!");
            }
            notificationKeys.addAll(Arrays.asList(impl.getNativeTemplate().getNotificationKeys()));
            actionKeys.addAll(Arrays.asList(impl.getNativeTemplate().getTemplateActionKeys()));
            renderManager = new MistRenderer(this);
            // Creation, setup, template binding and data loading run under the MistNative class
            // lock, so no two CoreMistItem instances run this sequence at the same time.
            synchronized (MistNative.class) {
                nativeItemPtr = MistNative.jni_NewMistItem(model.getName(), env.getCoreLayoutEngineType());
                Object contextDisplay = buildContextDisplayData();
                MistNative.setupMistItem(nativeItemPtr, this, contextDisplay);
                setupNativeTemplate(ntm, data);
                // coreReady is set only after all setup steps. A zero pointer leaves it false, and
                // every call guarded by coreReady then does nothing.
                boolean usable = nativeItemPtr != 0;
                coreReady = usable;
            }
            initialized = coreReady;
            // Creating the handler also starts the shared event thread if this is the first item.
            eventHandler = new TriggerEventHandler(this);
            // Notifications are registered now unless registration is deferred until the view is
            // attached.
            if (!isRegisterNotificationsByViewAttach()) {
                registerNotifications();
            }
        } else {
            nativeItemPtr = 0;
            renderManager = null;
            eventHandler = null;
        }
        // Runs on both paths, so the lifecycle hook and the init-time report happen whether or not
        // a native item was made.
        onInitializeComplete();
    }

    @Deprecated
    public CoreMistItem(Context context, Env env, String name, String packageName, Object data) {
        // Builds the item by name and package without a native item: the pointer is 0 and there is
        // no renderer or event handler, so coreReady stays false and guarded core calls do
        // nothing.
        super(context, env, name, packageName, data);
        coreMode = env.useCore;
        nativeItemPtr = 0;
        renderManager = null;
        eventHandler = null;
        onInitializeComplete();
    }

    @Override
    public void updateData(Object value, boolean repaint) {
        // In core mode the value goes only to native code with the repaint flag; nothing is
        // updated on the Java side.
        if (!isCoreMode()) {
            super.updateData(value, repaint);
            return;
        }
        MistNative.initItemData(getNativeItemPtr(), value, repaint);
    }

    @Override
    public boolean updateState(Map state, ExpressionContext context) {
        // In core mode the state is pushed to native code, the context argument is unused, and the
        // method always reports true.
        if (isCoreMode()) {
            MistNative.updateStateCore(getNativeItemPtr(), state);
            return true;
        }
        return super.updateState(state, context);
    }

    @Override
    protected void onInitializeComplete() {
        // Fires the after-init lifecycle hook, reports the time elapsed since
        // timestampInitialBegin, and ends the most recent trace section on this thread.
        mistItemRuntimeLifecycle.onMistItemInit(IMistItemRuntimeLifecycle.Point.After, this);
        reportAppStage("init", System.currentTimeMillis() - timestampInitialBegin);
        Trace.endSection();
    }

    @Override
    protected void onNewActionRegistered(String name) {
        // Actions registered later are appended to the native item. Outside core mode nothing is
        // forwarded.
        if (isCoreMode()) {
            MistNative.jni_AppendControllerAction(getNativeItemPtr(), name);
        }
    }

    @Override
    public void clear() {
        if (isCoreMode()) {
            // Double-checked under the instance lock, so only the first caller runs the teardown.
            // Turning coreReady off first makes guarded calls on other threads stop before the
            // native item is freed.
            if (coreReady) {
                synchronized (this) {
                    if (coreReady) {
                        coreReady = false;
                        stateManager.release();
                        // Teardown runs on the UI thread in a fixed order: free the native item,
                        // release the root node, then release each stored render node. A failure
                        // while releasing is logged, and the map is still emptied and
                        // clearInternal still runs.
                        MistContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MistNative.jni_FreeMistItem(nativeItemPtr);
                                try {
                                    getRenderManager().releaseRootNode();
                                    // Walks the SparseArray by position; the instanceof check
                                    // skips null values, which putRenderNode may store.
                                    for (int i = 0, count = renderNodes.size(); i < count; i++) {
                                        Object n = renderNodes.valueAt(i);
                                        if(n instanceof RenderNode2)
                                            ((RenderNode2) n).release();
                                    }
                                } catch (Throwable e) {
                                    KbdLog.e("error occur while clear RenderNodeList for CoreMistItem destroy.", e);
                                }
                                renderNodes.clear();
                                clearInternal();
                            }
                        }, true);
                    }
                }
            }
        } else {
            // Outside core mode the superclass handles the whole teardown.
            super.clear();
        }
    }

    public long getNativeItemPtr() {
        return nativeItemPtr;
    }

    @Override
    public boolean isCoreMode() {
        return coreMode;
    }

    private Object buildContextDisplayData() {
        // The display data passed to native setup: the TemplateObject from prepareContextDisplay
        // with the template name and actual version added.
        TemplateObject template = prepareContextDisplay(MistCore.getInstance().isDebug());
        template.put("tpl_name", getTemplateModel().getName());
        template.put("tpl_ver", getTemplateModel().getActuallyVersion());
        return template;
    }

    @Override
    protected void setupTemplate() {
        // In core mode the template is already set up natively in the constructor, so the
        // superclass setup is skipped.
        if (!isCoreMode()) {
            super.setupTemplate();
        }
    }

    @Override
    public void initItemController(String controllerName, List<String> actions) {
        // A fresh expression context is created for each call and later gets the resolved
        // controller as its default target.
        expressionContext = new ExpressionContext();
        Class<? extends ItemController> clazz = null;
        ItemController controller = null;
        try {
            // Looks up a cached class by name when a name is given. An empty name or an unknown
            // class falls back to the Env's default controller class.
            if (!TextUtils.isEmpty(controllerName)) {
                clazz = getMistContext().templateModel.getControllerClassCached(controllerName);
            }
            if (clazz == null) {
                clazz = getMistContext().env.getItemControllerClass();
            } else {
                // the native state hook is only needed when the controller declares its own initialState
                Method initialState = clazz.getMethod("initialState", TemplateObject.class);
                // getMethod also returns inherited public methods, so comparing the declaring
                // class is what tells an override in clazz itself apart from an inherited one. The
                // Env default class never turns the hook on.
                if (initialState.getDeclaringClass() == clazz) {
                    MistNative.jni_SetControllerStateHookEnabled(getNativeItemPtr(), true);
                }
            }
            // A controller class needs a public constructor taking MistItem. Without one,
            // getConstructor throws and control moves to the fallback below.
            Constructor<? extends ItemController> constructor = clazz.getConstructor(MistItem.class);
            controller = constructor.newInstance(this);
            controller.registerApiContext(getMistApiContext());
        } catch (Throwable e) {
            // Any failure while resolving or building the controller is logged with the requested
            // name, and a plain ItemController for this item is used instead.
            String desc = controllerName;
            KbdLog.e("error occur while new ItemController with class '" + desc + "'. fallback to default ItemController.", e);
            controller = new ItemController(this);
        }
        // On either path the controller is installed, reads the registered action list, and
        // becomes the default target of the new expression context.
        setController(controller);
        controller.readRegisteredActionList(actions);
        expressionContext.setDefaultTarget(controller);
    }

    @Override
    public void initTemplatePostComputeKeys(List<String> keys) {
        // Appends the Env's post-compute keys to the caller's list rather than replacing its
        // contents.
        keys.addAll(Arrays.asList(getMistContext().env.getPostComputeKeys()));
    }

    private void setupNativeTemplate(NativeTemplateModel ntm, Object data) {
        // Binds the native template handle, or 0 when there is no template, then loads the initial
        // data without repaint.
        MistNative.jni_SetupTemplateModel(nativeItemPtr, ntm != null ? ntm.getHandle() : 0);
        try {
            MistNative.initItemData(nativeItemPtr, data, false);
        } catch (Throwable th) {
            MistNative.initItemData(nativeItemPtr, data, false);
        }
        DisplayInfo info = getMistContext().getDisplayInfo();
        // The viewport is sent in density-independent units together with the density; for
        // example, 1080 by 1920 scaled pixels at density 3 becomes 360 by 640.
        MistNative.jni_SetViewPortSize(nativeItemPtr, info.getScreenWidthAutoScaled() / info.getDensity(),
                info.getScreenHeightAutoScaled() / info.getDensity(), info.getDensity());
    }

    @Override
    public boolean isActionDefined(String name) {
        if (isCoreMode()) {
            // Answers only from the native template's action keys, so an action registered at
            // runtime is not reported here.
            return actionKeys.contains(name);
        }
        return super.isActionDefined(name);
    }

    @Override
    public void buildDisplayNode(float viewPortWidth, float viewPortHeight, long updateTime) {
        if (isCoreMode()) {
            Trace.beginSection("buildDisplayNode" + getTemplateNameString(getTemplateModel()));
            // Native code builds the view model from the given viewport and the current density.
            // updateTime is not used in core mode.
            float density = getMistContext().getDisplayInfo().getDensity();
            KbdLog.i("flex time >> buildDisplayNode core start :: model=" + getTemplateModel().getName() + " density=" + density);
            // When the item is not ready, or is cleared between the two checks, only the logs and
            // the trace section run.
            if (coreReady) {
                synchronized (this) {
                    if (coreReady) {
                        MistNative.jni_BuildViewModel(nativeItemPtr, viewPortWidth, viewPortHeight, density);
                    }
                }
            }
            KbdLog.i("flex time >> buildDisplayNode core end :: model=" + getTemplateModel().getName());
            Trace.endSection();
        } else {
            super.buildDisplayNode(viewPortWidth, viewPortHeight, updateTime);
            return;
        }

    }

    @Override
    public synchronized View renderConvertView(Context context, ViewGroup root, View convertView, OnRenderCompleteListener listener, long updateTime) {
        if (isCoreMode()) {
            Trace.beginSection("renderConvertView" + getTemplateNameString(getTemplateModel()));
            // The convert view is reused only if it is an IRootView; otherwise the renderer starts
            // without one.
            IRootView rootView = convertView instanceof IRootView ? (IRootView) convertView : null;
            double curTime = Performance.currentTime();
            MistRootView safeConvertView = null;
            if (coreReady) {
                // The order matters: the root view is bound first, native render then drives the
                // renderer, and only then is the resulting root view taken.
                renderManager.bindRootView((MistRootView) rootView);
                MistNative.jni_Render(nativeItemPtr);
                safeConvertView = renderManager.obtainRootView(context, (MistRootView) rootView);
                triggerMistItemRenderCompleteListener(safeConvertView);
            }
            KbdLog.i("flex time >> render convert view = " + Performance.formatCost(Performance.timeCost(curTime)));
            // When the item is not ready, the listener still gets a null view, and convertView is
            // set to null.
            if (listener != null)
                listener.renderComplete(safeConvertView, root);
            this.convertView = safeConvertView;
            Trace.endSection();
            return safeConvertView;
        } else {
            return super.renderConvertView(context, root, convertView, listener, updateTime);
        }
    }

    @Override
    public IRootView render(Context context, IRootView convertView) {
        // Delegates with an update time of zero. Returns null when the result is not an IRootView.
        View p = renderConvertView(context, null, (View) convertView, (long) 0);
        if (p instanceof IRootView)
            return (IRootView)p;
        return null;
    }

    @Override
    public void triggerOnDisplayWhileRender(boolean processRTLStyle) {
        if (isCoreMode()) {
            // In core mode the root node is only marked dirty, with the RTL flag passed through;
            // nothing happens without a renderer or a root node.
            RenderNode2 n = getRenderManager() != null ? getRenderManager().getRootNode() : null;
            if (n != null) {
                n.setDirty(processRTLStyle);
            }
        } else {
            super.triggerOnDisplayWhileRender(processRTLStyle);
        }
    }

    @Override
    public void forceTriggerNodeOnDisplay() {
        if (isCoreMode()) {
            Trace.beginSection("forceTriggerNodeOnDisplay" + getTemplateNameString(getTemplateModel()));
            // Forces a recursive render of the root node. Without a renderer or root node, only
            // the trace section runs.
            RenderNode2 n = getRenderManager() != null ? getRenderManager().getRootNode() : null;
            if (n != null) {
                n.renderRecursively();
            }
            Trace.endSection();
        } else {
            super.forceTriggerNodeOnDisplay();
        }
    }

    void putRenderNode(int id, RenderNode2 n) {
        // Names are mapped to n.getNodeId(), not to the id argument. If two nodes share a name,
        // the later one replaces the earlier mapping.
        renderNodes.append(id, n);
        if (n != null && !TextUtils.isEmpty(n.getName())) {
            nodeRefs.put(n.getName(), n.getNodeId());
        }
    }

    void removeRenderNode(int id) {
        // The node is looked up before removal so its name mapping can be dropped. With duplicate
        // names, removing either node drops the shared mapping.
        RenderNode2 n = getRenderNode(id);
        if (n != null && !TextUtils.isEmpty(n.getName())) {
            nodeRefs.remove(n.getName());
        }
        renderNodes.remove(id);
    }

    public MistRenderer getRenderManager() {
        return renderManager;
    }

    public RenderNode2 getRenderNode(int index) {
        return renderNodes.get(index);
    }

    @Override
    public void triggerTemplateEvent(int instanceId, String uniqueStr, byte[] extraMessage) {
        // display and scroll events go straight to native, others are posted through the event thread
        if("on-display".equals(uniqueStr) || "on-scroll".equals(uniqueStr)) {
            // These two events reach native code directly on the calling thread, skipping the
            // event thread and the UI re-post.
            MistNative.jni_TriggerModelEvent(nativeItemPtr, instanceId, uniqueStr, extraMessage);
            return;
        }
        // arg1 carries the instance id, arg2 is unused and set to 0, and obj carries the event
        // name, matching what TriggerEventHandler reads.
        Message message = eventHandler.obtainMessage(MSG_TRIGGER_EVENT, instanceId, 0, uniqueStr);
        // A bundle is attached only for a non-null payload; without one, the handler passes null
        // to native code.
        if (extraMessage != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("extra", extraMessage);
            message.setData(bundle);
        }
        message.sendToTarget();
    }

    @Override
    public boolean invokeAction(NativeEvent event, String type, Object param, NativeActionCallback callback) {
        KbdLog.d("CoreMistItem.invokeAction >>> name=" + type);

        // Builds the event context and wraps the native callback once; every branch below uses the
        // same adapter.
        NativeNodeEvent context = new NativeNodeEvent(this, event, param);
        NativeActionCallbackAdapter adapter = new NativeActionCallbackAdapter(context, callback);

        boolean handled = true;
        // For example, a type of "runAction" with {"name":"submit","params":{"id":1}} calls
        // runAction with "submit" and a TemplateObject holding id 1. In core mode runAction does
        // not use the callback adapter.
        if ("runAction".equals(type)) {
            Map actionInfo = param instanceof Map ? (Map) param : Collections.emptyMap();
            String action = (String) actionInfo.get("name");
            // A runAction request without a name returns false before anything runs.
            if (TextUtils.isEmpty(action)) {
                return false;
            }
            Object params = actionInfo.get("params");
            Map actionParam;
            if (params instanceof Map) {
                TemplateObject actionTemplate = new TemplateObject();
                actionTemplate.putAll((Map) params);
                actionParam = actionTemplate;
            } else {
                // Params that are not a Map become an empty map rather than null.
                actionParam = Collections.emptyMap();
            }
            // The sender view is passed only while the sender reference still holds a View.
            View v = context.sender != null && context.sender.get() instanceof View ? (View) context.sender.get() : null;
            runAction(context.expressionContext, action, actionParam, v, adapter);
        } else if (!TextUtils.isEmpty(type) && getNodeActionManager().isActionRegistered(type)) {
            try {
                // Maps and Lists are wrapped as template types before invocation; any other value
                // is passed as it is.
                if (param instanceof Map) {
                    TemplateObject object = new TemplateObject((Map) param);
                    getNodeActionManager().invoke(context, type, object, adapter);
                } else if (param instanceof List){
                    TemplateObjectArray array = new TemplateObjectArray((List) param);
                    getNodeActionManager().invoke(context, type, array, adapter);
                } else {
                    getNodeActionManager().invoke(context, type, param, adapter);
                }
            } catch (Throwable e) {
                // An exception is logged with the unwrapped cause for reflective failures, but the
                // method still reports the action as handled.
                KbdLog.e("error occur while invoke event.\ntype:" + type + "\nparam:" + getController().createObjectJson(param), e instanceof InvocationTargetException ? e.getCause() : e);
            }
        } else {
            handled = false;
            KbdLog.i("cannot find action '" + type + "' in NodeActionManager, abort.");
        }
        return handled;
    }

    @Override
    public boolean jsRender_invokeAction(String type, Object param, long mistItemPtr, long callbackId) {

        KbdLog.d("MistNG jsRender_invokeAction >>> name=" + type + " callId=" + callbackId + " mistItemSharedPtr=" + mistItemPtr);

        boolean handled = true;
        // Uses the same dispatch as invokeAction, but the context is a MistNodeEvent with index -1
        // and results go back to native code by callbackId and mistItemPtr.
        MistNodeEvent context = new MistNodeEvent(this, type, -1, param);
        JsRenderActionCallback adapter = new JsRenderActionCallback(context, callbackId, mistItemPtr);

        if ("runAction".equals(type)) {
            Map actionInfo = param instanceof Map ? (Map) param : Collections.emptyMap();
            String action = (String) actionInfo.get("name");
            if (TextUtils.isEmpty(action)) {
                return false;
            }
            Object params = actionInfo.get("params");
            Map actionParam;
            if (params instanceof Map) {
                TemplateObject actionTemplate = new TemplateObject();
                actionTemplate.putAll((Map) params);
                actionParam = actionTemplate;
            } else {
                actionParam = Collections.emptyMap();
            }
            View v = context.sender != null && context.sender.get() instanceof View ? (View) context.sender.get() : null;
            runAction(context.expressionContext, action, actionParam, v, adapter);
        } else if (!TextUtils.isEmpty(type) && getNodeActionManager().isActionRegistered(type)) {
            try {
                if (param instanceof Map) {
                    TemplateObject object = new TemplateObject((Map) param);
                    getNodeActionManager().invoke(context, type, object, adapter);
                } else if (param instanceof List){
                    TemplateObjectArray array = new TemplateObjectArray((List) param);
                    getNodeActionManager().invoke(context, type, array, adapter);
                } else {
                    getNodeActionManager().invoke(context, type, param, adapter);
                }
            } catch (Throwable e) {
                KbdLog.e("error occur while invoke event.\ntype:" + type + "\nparam:" + getController().createObjectJson(param), e instanceof InvocationTargetException ? e.getCause() : e);
            }
        } else {
            handled = false;
            KbdLog.i("cannot find action '" + type + "' in NodeActionManager, abort.");
        }
        return handled;
    }

    @Override
    public void jsRender_pollUpdateState( Object state) {
        // Ignored once the item has been cleared.
        if(coreReady)
            this.stateManager.jsRender_pollUpdateState(state);
    }

    @Override
    public Object dispatchFieldRead(MistItemApi mistItem, BridgedModel parent, String fieldName) {
        ExpressionContext expressionContext;
        // Field reads use the expression context of the passed item, not necessarily this one.
        expressionContext = ((CoreMistItem)mistItem).getExpressionContext();

        if (parent instanceof NativeBridgedModelHolder) {
            NativeBridgedModelHolder holder = (NativeBridgedModelHolder)parent;
            // The "mist" holder resolves the field through the API context's visitor. It returns
            // null when there is no visitor or no value.
            if ("mist".equals(holder.name)) {
                FunctionExecutor executor = getMistApiContext().getVisitor();
                if (executor != null) {
                    Value value = executor.invoke(expressionContext, getMistApiContext(), fieldName, true, null);
                    return value != null ? value.getValue() : null;
                }
            } else if ("_controller_".equals(holder.name)) {
                // The first controller field read with no factory installs the template executor
                // factory process-wide, so later lookups anywhere reuse it.
                FunctionExecutorFactory factory = FunctionExecutorFactoryManager.getInstance().getFactory();
                if (factory == null) {
                    factory = TemplateFunctionExecutorFactory.INSTANCE;
                    FunctionExecutorFactoryManager.getInstance().setFactory(factory);
                }
                FunctionExecutor executor = factory.getExecutor(expressionContext, getController());
                if (executor != null) {
                    Value value = executor.invoke(expressionContext, getController(), fieldName, true, null);
                    return value != null ? value.getValue() : null;
                }
            }
        }
        // Returns null for any other parent or holder name.
        return null;
    }

    @Override
    public Object dispatchMethodInvocation(MistItemApi mistItem, BridgedModel parent, String methodName, List<Object> parameters) {

        CoreMistItem ctx = (CoreMistItem)mistItem;
        ExpressionContext context = ctx.getExpressionContext();

        if (parent instanceof NativeBridgedModelHolder) {
            NativeBridgedModelHolder holder = (NativeBridgedModelHolder)parent;
            if ("mist".equals(holder.name)) {

                // A view reference number is rounded to the nearest int; for example, 3.6 becomes
                // 4. A missing render object or view yields null.
                if ("getViewByRef".equals(methodName)) {
                    if (parameters != null && !parameters.isEmpty() && parameters.get(0) instanceof Number) {
                        int ref = Math.round(((Number)parameters.get(0)).floatValue());
                        RenderObject obj = this.renderManager.getRenderObject(ref);
                        View view = obj != null ? obj.getViewReference() : null;
                        return view != null ? new ViewBridgedWrapper(view) : null;
                    }
                } else if ("callViewMethodByRef".equals(methodName)) {
                    if (parameters != null && !parameters.isEmpty() && parameters.get(0) instanceof Number) {
                        int ref = Math.round(((Number)parameters.get(0)).floatValue());
                        RenderObject obj = this.renderManager.getRenderObject(ref);
                        View view = obj != null ? obj.getViewReference() : null;
                        if (view != null) {
                            // With three or more parameters, the second is taken as a method name
                            // and the third as an argument list for the view. The wrapper is
                            // returned even when those two have the wrong types and nothing is
                            // invoked.
                            if (parameters.size() >= 3) {
                                ViewBridgedWrapper wrapper = new ViewBridgedWrapper(view);
                                Object methodName0 = parameters.get(1);
                                Object methodArgs = parameters.get(2);
                                if (methodName0 instanceof String && methodArgs instanceof List) {
                                    wrapper.jsRender_dispatchMethodInvocation(ctx, (String)methodName0, (List) methodArgs);
                                }
                                return wrapper;
                            } else {
                                return new ViewBridgedWrapper(view);
                            }
                        }
                        return null;
                    }
                } else {
                    FunctionExecutor executor = getMistApiContext().getVisitor();
                    if (executor != null) {
                        Object[] params = new Object[parameters.size()];
                        for (int i = 0; i < parameters.size(); i++) {
                            Object o = parameters.get(i);
                            // Holders named "exp" are turned into expression nodes bound to this
                            // context before being passed as literal arguments.
                            if (o instanceof NativeBridgedModelHolder && "exp".equals(((NativeBridgedModelHolder)o).name)) {
                                o = new NativeExpressionNode(context, (NativeBridgedModelHolder)o);
                            }
                            params[i] = o;
                        }
                        ExpressionListNode args = ExpressionNodeFactory.createLiteralExpressionListNode(params);
                        Value value = executor.invoke(context, getMistApiContext(), methodName, false, args);
                        // Results are wrapped for the bridge with
                        // BridgedObjectWrapper.makeReturnValue; a missing visitor or value gives
                        // null.
                        return value != null ? BridgedObjectWrapper.makeReturnValue(value.getValue()) : null;
                    }
                }

            } else if ("_controller_".equals(holder.name)) {
                // The animation functions get their arguments converted with
                // BridgedObjectWrapper.convertList against this item's expression context. Other
                // controller methods get the raw parameter list.
                if ("animation".equals(methodName) || "animationGroup".equals(methodName)) {
                    Function function = GlobalFunctionManager.getInstance().get(methodName);
                    ExpressionListNode args = ExpressionNodeFactory.createLiteralExpressionListNode(new ArrayList<>(BridgedObjectWrapper.convertList(parameters, this.expressionContext)).toArray());
                    Value value = function.invoke(context, getController(), args);
                    return value != null ? BridgedObjectWrapper.makeReturnValue(value.getValue()) : null;
                } else {
                    FunctionExecutor executor = FunctionExecutorFactoryManager.getInstance().getFactory().getExecutor(context, getController());
                    if (executor != null) {
                        ExpressionListNode args = ExpressionNodeFactory.createLiteralExpressionListNode(new ArrayList<>(parameters).toArray());
                        Value value = executor.invoke(context, getController(), methodName, false, args);
                        return value != null ? BridgedObjectWrapper.makeReturnValue(value.getValue()) : null;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public Object dispatchGlobalFunction(MistItemApi mistItem, String name, List<Object> parameters) {
        ExpressionContext expressionContext;
        expressionContext = ((CoreMistItem)mistItem).getExpressionContext();

        // A registered global function takes precedence. Otherwise the name is tried as a
        // controller method through the current executor factory.
        Function function = GlobalFunctionManager.getInstance().get(name);
        if (function != null) {
            ExpressionListNode args = ExpressionNodeFactory.createLiteralExpressionListNode(new ArrayList<>(BridgedObjectWrapper.convertList(parameters, this.expressionContext)).toArray());
            Value value = function.invoke(expressionContext, getController(), args);
            return value != null ? BridgedObjectWrapper.makeReturnValue(value.getValue()) : null;
        } else {
            FunctionExecutor executor = FunctionExecutorFactoryManager.getInstance().getFactory().getExecutor(expressionContext, getController());
            if (executor != null) {
                ExpressionListNode args = ExpressionNodeFactory.createLiteralExpressionListNode(new ArrayList<>(parameters).toArray());
                Value value = executor.invoke(expressionContext, getController(), name, false, args);
                return value != null ? BridgedObjectWrapper.makeReturnValue(value.getValue()) : null;
            }
        }

        return null;
    }

    @Override
    public View getViewById(String curClassName) {
        if (!isCoreMode()) {
            return super.getViewById(curClassName);
        }
        // Builds an id selector from the name (for example "header" becomes "#header") and maps
        // the native ref to its render object's view. It returns null when there is no such object
        // or view.
        int ref = MistNative.jni_GetRefBySelector(getNativeItemPtr(), "#" + curClassName);
        RenderObject obj = renderManager.getRenderObject(ref);
        return obj != null ? obj.getViewReference() : null;
    }

    public void fillLayoutInfo(int nodeId, float[] values) {
        // Native code writes into the caller's array only while the item is ready; otherwise the
        // array is left untouched.
        if (coreReady) {
            MistNative.jni_GetLayoutInfo(nativeItemPtr, nodeId, values);
        }
    }

    static Looper getEventLooper() {
        // The first call starts the shared thread and later calls reuse its looper. Every item's
        // event handler runs on this one thread.
        if (eventThread == null) {
            HandlerThread handlerThread = new HandlerThread("MST_EVENT_DISPATCH");
            handlerThread.start();
            eventThread = handlerThread;
        }
        return ((HandlerThread) eventThread).getLooper();
    }

    @Override
    public void registerNotifications() {
        if (!isCoreMode()) {
            super.registerNotifications();
            return;
        }
        // Nothing is registered when the template declares no notification keys.
        if (notificationKeys != null && !notificationKeys.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            for (String str : notificationKeys) {
                filter.addAction(str);
            }
            if (mMistItemReceiver == null) {
                mMistItemReceiver = new OnNotifyReceiver(this);
            }
            // Unregistering before registering keeps repeated calls from leaving the receiver
            // registered twice, and the filter is replaced by the current keys.
            LocalBroadcastManager.getInstance(getMistContext().context).unregisterReceiver(mMistItemReceiver);
            LocalBroadcastManager.getInstance(getMistContext().context).registerReceiver(mMistItemReceiver, filter);
        }
    }

    @Override
    protected void onNotificationReceive(Intent intent, String action, Object value) {
        if (!isCoreMode()) {
            super.onNotificationReceive(intent, action, value);
            return;
        }
        if (coreReady) {
            // In core mode each broadcast becomes a "notification" item action on the native item,
            // carrying the action name and value, and only while ready.
            MistNative.triggerItemAction(nativeItemPtr, "notification", action, value);
        }
    }

    @Override
    public void runAction(ExpressionContext originContext, String actionName, Map<String, Object> params, View view, NodeActionCallback callback) {
        if (!isCoreMode()) {
            super.runAction(originContext, actionName, params, view, callback);
            return;
        }
        if (coreReady) {
            // In core mode the action goes to native code as an "action" item action;
            // originContext, view and callback are not used.
            MistNative.triggerItemAction(nativeItemPtr, "action", actionName, params);
        }
    }

    @Override
    public float[] getRootNodeSize() {
        if (isCoreMode()) {
            MistRenderer renderer = getRenderManager();
            if (renderer == null) {
                return new float[]{0, 0};
            }
            TreeNode node = renderer.getRootNode();
            if (node instanceof RenderNode2) {
                RenderNode2 n = (RenderNode2) node;
                // Layout info is loaded from native code before reading the size. Without a
                // renderer, or when the root is not a RenderNode2, the size is 0 by 0.
                n.loadLayoutInfo();
                return new float[]{n.getWidth(), n.getHeight()};
            }
            return new float[]{0, 0};
        } else {
            return super.getRootNodeSize();
        }
    }

    @Override
    public int getRootNodeStatus() {
        if (isCoreMode()) {
            MistRenderer r = getRenderManager();
            if (r == null) {
                return 0;
            }
            TreeNode n = r.getRootNode();
            // Reports 1 when a root node exists and 0 otherwise, including when there is no
            // renderer.
            return (n == null) ? 0 : 1;
        } else {
            return super.getRootNodeStatus();
        }
    }

    @Override
    public TreeNode getRootNode() {
        if (isCoreMode()) {
            return getRenderManager().getRootNode();
        } else {
            return super.getRootNode();
        }
    }

    @Override
    protected StateManager createStateManager(StateManager.StateRenderWorker stateRenderWorker) {
        // Chooses from env.useCore directly rather than the coreMode field; CoreStateManager
        // receives this item as its renderer.
        return getMistContext().env.useCore ? new CoreStateManager(this) : super.createStateManager(stateRenderWorker);
    }

    @Override
    public void pollUpdateState(BridgedModel model) {
        // Ignored after clear or for a null model.
        if (coreReady && model != null) {
            stateManager.pollUpdateState(expressionContext, model);
        }
    }

    @Override
    public void renderStates(List<Object> components) {
        if (coreReady) {
            synchronized (this) {
                // The components are copied to an array and applied natively under the instance
                // lock; the update-state render flag is set afterwards.
                MistNative.jni_ApplyState(nativeItemPtr, components.toArray());
            }
            isUpdateStateRender = true;
        }
    }

    @Override
    public void renderState(Object bridgedModel) {
        if (coreReady) {
            synchronized (this) {
                Trace.beginSection("JSRender::jsRender_applyUpdating");
                // The bridged model is handed to native code under the instance lock and inside a
                // trace section; nothing happens after clear.
                MistNative.jni_JSRenderUpdating(nativeItemPtr, bridgedModel);
                Trace.endSection();
            }
        }
    }

    public void markStateReady() {
        // Forwards the readiness signal to the state manager.
        stateManager.markReady();
    }

    @Override
    public void postUpdateState(Map prevState) {
        if (isCoreMode()) {
            // In core mode the previous state is fed back into the state manager's poll, and only
            // while ready.
            if (coreReady && prevState != null) {
                stateManager.pollUpdateState(expressionContext, prevState);
            }
        } else {
            super.postUpdateState(prevState);
        }
    }

    @Override
    public TemplateObject getState() {
        if (isCoreMode()) {
            // Each call wraps a fresh read of the native item state in a new TemplateObject.
            return new TemplateObject(MistNative.getItemState(getNativeItemPtr()));
        }
        return super.getState();
    }

    public Object getPostComputeNodeProps(int id) {
        // Holding the lock means clear() cannot turn coreReady off between the check and the
        // native call; when not ready the result is null.
        synchronized (this) {
            return coreReady ? MistNative.getPostComputeTemplateNodeProps(nativeItemPtr, id) : null;
        }
    }

    @Override
    public void setTimeout(String str, final Runnable runnable, long delay, boolean requiresWorkerThread, boolean processRTLStyle) {
        // Wraps the runnable in a timer task whose trigger runs it if it is non-null and returns
        // false. setTimer is left empty.
        getMistApiContext().setTimeout(str, new MistTimer.TimerTask() {
            @Override
            public boolean trigger() {
                if (runnable != null) {
                    runnable.run();
                }
                return false;
            }

            @Override
            public void setTimer(MistTimer mistTimer) {
            }
        }, delay, requiresWorkerThread, processRTLStyle);
    }

    @Override
    public void clearTimeoutByName(String str) {
        // Delegates cancellation by name to the API context's timers.
        getMistApiContext().clearTimeoutByName(str);
    }

    @Override
    public void onBeforeUpdateState() {
    }

    @Override
    public void onAfterUpdateState() {
    }
}
