/*
 * Static entry points that take a MistItemApi and raw byte buffers, decode the buffers as
 * FlatValue roots, and hand the work on to the item's MistRender, its controller, bridged models
 * or the AppAdapter singleton. The render-tree methods create, attach, insert, update, remove and
 * measure RenderObjects by integer node id. newUpdateTransaction opens a render transaction and
 * commitUpdateTransaction invalidates the render, with an optional completion callback. Each
 * method first asks AndroidInstantRuntime.support about the shared static $ipChange and, when it
 * answers true, passes its arguments to ipc$dispatch and skips its own body. Most methods bracket
 * their work with LogUtil2.setTag and LogUtil2.init, and the node-level methods do so only while
 * enableTraceOpt is false.
 */
package com.lorrezo.dynamic.mistx;

import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.os.Trace;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.dynamic.mistx.bridged.BridgedModel;
import com.lorrezo.dynamic.mistx.bridged.NativeBridgedModelHolder;
import com.lorrezo.dynamic.mistx.render.MistRender;
import com.lorrezo.dynamic.mistx.render.RenderCompleteCallbackHolder;
import com.lorrezo.dynamic.mistx.render.RenderObject;
import com.lorrezo.dynamic.mistx.util.FlatValueHelper;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class PlatformInterface implements Serializable {
    /**
     * Shared by every static method in the class; whenever AndroidInstantRuntime.support accepts
     * it, the method's arguments are boxed into an Object array and sent to ipc$dispatch instead
     * of running the local body.
     */
    private static transient IpChange $ipChange;
    /**
     * Charset used by printLog(int, byte[]) to turn raw bytes into a String; it is set once in the
     * static block below.
     */
    private static final Charset UTF8;
    public static final String TAG = "";
    /**
     * Set to true in the static block, and public and mutable after that; while it is true the
     * node-level render methods skip their LogUtil2.setTag/LogUtil2.init pair, and it is read
     * again on every call.
     */
    public static boolean enableTraceOpt;

    static {
        UTF8 = Charset.forName("");
        enableTraceOpt = true;
    }

    /**
     * Two-outcome callback for an action raised against a NativeEvent, carrying either an error
     * payload or a success payload as an untyped Object.
     */
    public interface ActionCallback {
        void error(NativeEvent nativeEvent, Object obj);

        void success(NativeEvent nativeEvent, Object obj);
    }

    /**
     * Creates a render object with a null frame and links it to no parent, unlike addRenderNode
     * and insertRenderNode, which also place the new node in the tree.
     */
    public static void createRenderNode(MistItemApi mistItem, int nodeId, String viewName, byte[] data, byte[] extraData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, nodeId, viewName, data, extraData});
            return;
        }
        if (!enableTraceOpt) {
            LogUtil2.setTag("" + viewName + "" + nodeId);
        }
        // ByteBuffer.wrap shares the byte array rather than copying it; a null array gives a null
        // FlatValue, which is passed on to the render as is.
        FlatValue val = data != null ? FlatValue.getRootAsFlatValue(ByteBuffer.wrap(data)) : null;
        FlatValue eventVal = extraData != null ? FlatValue.getRootAsFlatValue(ByteBuffer.wrap(extraData)) : null;
        MistRender render = mistItem.getRender();
        render.createRenderObject(nodeId, viewName, null, val, eventVal);
        if (!enableTraceOpt) {
            LogUtil2.init();
        }
    }

    public static void destroyRenderNode(MistItemApi mistItem, int nodeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, nodeId});
            return;
        }
        if (!enableTraceOpt) {
            LogUtil2.setTag("" + nodeId);
        }
        mistItem.getRender().destroyRenderNode(nodeId);
        if (!enableTraceOpt) {
            LogUtil2.init();
        }
    }

    /**
     * Creates the render object with its frame and then links it under parentId, so the node id
     * handed to addRenderChild already has a render object; a null item returns without logging or
     * rendering.
     */
    public static void addRenderNode(MistItemApi mistItem, int parentId, int nodeId, String viewName, float[] frame, byte[] data, byte[] extraData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, parentId, nodeId, viewName, frame, data, extraData});
            return;
        }
        if (mistItem == null) {
            return;
        }
        if (!enableTraceOpt) {
            LogUtil2.setTag("" + viewName + "" + nodeId);
        }
        FlatValue val = data != null ? FlatValue.getRootAsFlatValue(ByteBuffer.wrap(data)) : null;
        FlatValue eventVal = extraData != null ? FlatValue.getRootAsFlatValue(ByteBuffer.wrap(extraData)) : null;
        MistRender render = mistItem.getRender();
        render.createRenderObject(nodeId, viewName, frame, val, eventVal);
        render.addRenderChild(parentId, nodeId);
        if (!enableTraceOpt) {
            LogUtil2.init();
        }
    }

    /**
     * Works like addRenderNode, but places the new child at position index under parentId instead
     * of appending it.
     */
    public static void insertRenderNode(MistItemApi mistItem, int parentId, int index, int nodeId, String viewName, float[] frame, byte[] data, byte[] extraData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, parentId, index, nodeId, viewName, frame, data, extraData});
            return;
        }
        if (mistItem == null) {
            return;
        }
        if (!enableTraceOpt) {
            LogUtil2.setTag("" + viewName + "" + nodeId);
        }
        FlatValue val = data != null ? FlatValue.getRootAsFlatValue(ByteBuffer.wrap(data)) : null;
        FlatValue eventVal = extraData != null ? FlatValue.getRootAsFlatValue(ByteBuffer.wrap(extraData)) : null;
        MistRender render = mistItem.getRender();
        render.createRenderObject(nodeId, viewName, frame, val, eventVal);
        render.insertRenderChild(parentId, index, nodeId);
        if (!enableTraceOpt) {
            LogUtil2.init();
        }
    }

    /**
     * Only unlinks nodeId from parentId; destroyRenderNode, by contrast, takes no parent and asks
     * the render to destroy the node by id alone.
     */
    public static void removeRenderNode(MistItemApi mistItem, int parentId, int nodeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, parentId, nodeId});
            return;
        }
        if (mistItem == null) {
            return;
        }
        if (!enableTraceOpt) {
            LogUtil2.setTag("" + nodeId);
        }
        mistItem.getRender().removeRenderChild(parentId, nodeId);
        if (!enableTraceOpt) {
            LogUtil2.init();
        }
    }

    /**
     * Pushes a new frame plus decoded data and extra values to an existing render object; an
     * absent buffer arrives at updateRenderObject as null rather than as an empty value.
     */
    public static void updateRenderNode(MistItemApi mistItem, int nodeId, float[] frame, byte[] data, byte[] extraData) {
        FlatValue val;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, nodeId, frame, data, extraData});
            return;
        }
        if (mistItem == null) {
            return;
        }
        if (!enableTraceOpt) {
            LogUtil2.setTag("" + nodeId);
        }
        if (data != null) {
            val = FlatValue.getRootAsFlatValue(ByteBuffer.wrap(data));
        } else {
            val = null;
        }
        FlatValue eventVal = extraData != null ? FlatValue.getRootAsFlatValue(ByteBuffer.wrap(extraData)) : null;
        mistItem.getRender().updateRenderObject(nodeId, frame, val, eventVal);
        if (!enableTraceOpt) {
            LogUtil2.init();
        }
    }

    /**
     * Reuses the render object already registered for nodeId and creates one with a null frame
     * only when the lookup returns null, so measurement can be prepared before the node is added
     * to the tree; prepareMeasurement always receives null.
     */
    public static void prepareNodeMeasurement(MistItemApi mistItem, int nodeId, String viewName, byte[] data, byte[] extraData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, nodeId, viewName, data, extraData});
            return;
        }
        if (mistItem == null) {
            return;
        }
        if (!enableTraceOpt) {
            LogUtil2.setTag("" + nodeId);
        }
        FlatValue val = data != null ? FlatValue.getRootAsFlatValue(ByteBuffer.wrap(data)) : null;
        FlatValue extraVal = extraData != null ? FlatValue.getRootAsFlatValue(ByteBuffer.wrap(extraData)) : null;
        MistRender mistRender = mistItem.getRender();
        RenderObject render = mistRender.getRenderObject(nodeId);
        if (render == null) {
            render = mistRender.createRenderObject(nodeId, viewName, null, val, extraVal);
        }
        render.prepareMeasurement(null);
        if (!enableTraceOpt) {
            LogUtil2.init();
        }
    }

    /**
     * Returns whatever performMeasurement gives for the available width and height; a null item or
     * an unknown node id both yield {0, 0}, and the unknown id is also logged at level 3 through
     * AppAdapter.
     */
    public static float[] preformNodeMeasurement(MistItemApi mistItem, int nodeId, float width, float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            // The dispatched result is cast directly to float[], so the delegate must return that
            // type.
            return (float[]) ipChange.ipc$dispatch("", new Object[]{mistItem, nodeId, width, height});
        }
        if (mistItem == null) {
            return new float[]{0.0f, 0.0f};
        }
        if (!enableTraceOpt) {
            LogUtil2.setTag("" + nodeId);
        }
        RenderObject render = mistItem.getRender().getRenderObject(nodeId);
        // The finally block keeps the LogUtil2.init call paired with the earlier setTag on both
        // the zero-size early return and the measured return.
        try {
            if (render == null) {
                AppAdapter.instance().printLog(3, "" + nodeId + "", null);
                return new float[]{0.0f, 0.0f};
            }
            return render.performMeasurement(width, height);
        } finally {
            if (!enableTraceOpt) {
                LogUtil2.init();
            }
        }
    }

    /**
     * Looks up the node's render object and returns its baseline measured within width and height;
     * a null item gives 0.
     */
    public static float getNodeBaselineOffset(MistItemApi mistItem, int nodeId, float width, float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            // The dispatched value is cast to Float and auto-unboxed on return.
            return (Float) ipChange.ipc$dispatch("", new Object[]{mistItem, nodeId, width, height});
        }
        if (mistItem == null) {
            return 0.0f;
        }
        if (!enableTraceOpt) {
            LogUtil2.setTag("" + nodeId);
        }
        try {
            RenderObject render = mistItem.getRender().getRenderObject(nodeId);
            return render.performBaselineMeasurement(width, height);
        } finally {
            if (!enableTraceOpt) {
                LogUtil2.init();
            }
        }
    }

    /**
     * Logs at level 0 and then starts a new render transaction; unlike the node methods, the
     * tagging here does not depend on enableTraceOpt.
     */
    public static void newUpdateTransaction(MistItemApi mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem});
        } else if (mistItem != null) {
            printLog(0, "");
            LogUtil2.setTag("");
            LogUtil2.setTag("");
            mistItem.getRender().newRenderTransaction();
            LogUtil2.init();
        }
    }

    /**
     * callback is a numeric handle where 0 means no callback: commitUpdateTransaction(item, 0)
     * calls invalidateRender(null), while any other value is wrapped in a
     * RenderCompleteCallbackHolder first.
     */
    public static void commitUpdateTransaction(MistItemApi mistItem, long callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, callback});
        } else if (mistItem != null) {
            printLog(0, "");
            LogUtil2.setTag("");
            mistItem.getRender().invalidateRender(callback != 0 ? new RenderCompleteCallbackHolder(callback) : null);
            LogUtil2.init();
            LogUtil2.init();
        }
    }

    /**
     * Hands the final frame to the node's postLayout; an unknown node id is ignored, and both
     * branches call LogUtil2.init so the tag opened above is closed either way.
     */
    public static void posLayout(MistItemApi mistItem, int nodeId, float[] frame) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, nodeId, frame});
        } else if (mistItem != null) {
            if (!enableTraceOpt) {
                LogUtil2.setTag("" + nodeId);
            }
            RenderObject ro = mistItem.getRender().getRenderObject(nodeId);
            if (ro != null) {
                ro.postLayout(frame);
                if (!enableTraceOpt) {
                    LogUtil2.init();
                }
            } else if (!enableTraceOpt) {
                LogUtil2.init();
            }
        }
    }

    /**
     * Decodes the bytes with the UTF8 charset, prefixes them with a fixed string and forwards the
     * result to the String overload at the same level.
     */
    public static void printLog(int level, byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{level, data});
            return;
        }
        printLog(level, "" + new String(data, UTF8));
    }

    /**
     * Forwards level and message to AppAdapter with a null third argument.
     */
    public static void printLog(int level, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{level, msg});
            return;
        }
        AppAdapter.instance().printLog(level, msg, null);
    }

    /**
     * Returns whatever AppAdapter holds for the key, with no caching in this class.
     */
    public static String readConfig(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{key});
        }
        return AppAdapter.instance().readConfig(key);
    }

    /**
     * Skips the report only when AppAdapter says the build is in debug and a debugger is attached;
     * a debug build with no debugger attached still reports, as does any non-debug build.
     */
    public static void reportAppStage(MistItemApi mistItem, String stage, long variable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, stage, variable});
            return;
        }
        if (mistItem != null) {
            if (!AppAdapter.instance().isDebug() || !Debug.isDebuggerConnected()) {
                mistItem.reportAppStage(stage, variable);
            }
        }
    }

    /**
     * Returns the version string straight from AppAdapter.
     */
    public static String getVersionString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[0]);
        }
        return AppAdapter.instance().getVersionString();
    }

    /**
     * The item fills an empty list, which is copied into a String array; a null item yields null,
     * while createJavaControllerInstance yields an empty array for the same case.
     */
    public static String[] getTemplatePostComputeKeys(MistItemApi mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String[]) ipChange.ipc$dispatch("", new Object[]{mistItem});
        } else if (mistItem == null) {
            return null;
        } else {
            LogUtil2.setTag("");
            List<String> list = new ArrayList<>();
            mistItem.initTemplatePostComputeKeys(list);
            try {
                // toArray with a zero-length array always returns a new array sized exactly to the
                // list, so an empty list gives a length-0 array.
                return (String[]) list.toArray(new String[0]);
            } finally {
                LogUtil2.init();
            }
        }
    }

    /**
     * initItemController fills the list for the given string node id, and the list is returned as
     * a String array.
     */
    public static String[] createJavaControllerInstance(MistItemApi mistItem, String nodeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String[]) ipChange.ipc$dispatch("", new Object[]{mistItem, nodeId});
        } else if (mistItem == null) {
            return new String[0];
        } else {
            LogUtil2.setTag("" + nodeId);
            List<String> list = new ArrayList<>();
            mistItem.initItemController(nodeId, list);
            try {
                // With a length-1 target array, an empty list returns that same array holding one
                // null element, and a list of two or more names returns a new array of exact size.
                return (String[]) list.toArray(new String[1]);
            } finally {
                LogUtil2.init();
            }
        }
    }

    /**
     * Turns the buffer into a map-like object with FlatValueHelper.createObject, or uses an empty
     * HashMap when the buffer is null, passes it to controllerInitialState, and encodes the
     * returned state back into FlatValue bytes.
     */
    public static byte[] invokeControllerInitialState(MistItemApi mistItem, byte[] dataBuffer) {
        FlatValue root;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (byte[]) ipChange.ipc$dispatch("", new Object[]{mistItem, dataBuffer});
        }
        LogUtil2.setTag("");
        if (dataBuffer != null) {
            root = FlatValue.getRootAsFlatValue(ByteBuffer.wrap(dataBuffer));
        } else {
            root = null;
        }
        byte[] bytes = root != null ? FlatValueHelper.toFlatValue(mistItem.controllerInitialState(FlatValueHelper.createObject(root))) : FlatValueHelper.toFlatValue(mistItem.controllerInitialState(new HashMap<>()));
        LogUtil2.init();
        return bytes;
    }

    /**
     * A NativeBridgedModelHolder reference is resolved by the item's own dispatchFieldRead, with
     * the item passed again as its first argument; any other BridgedModel reads the field itself.
     * A null item yields null.
     */
    public static Object dispatchFieldRead(MistItemApi mistItemApi, BridgedModel reference, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{mistItemApi, reference, name});
        } else if (mistItemApi == null) {
            return null;
        } else {
            LogUtil2.setTag("" + name);
            try {
                if (reference instanceof NativeBridgedModelHolder) {
                    return mistItemApi.dispatchFieldRead(mistItemApi, reference, name);
                }
                return reference.dispatchFieldRead(mistItemApi, name);
            } finally {
                LogUtil2.init();
            }
        }
    }

    /**
     * Uses the same routing as dispatchFieldRead; the buffer is decoded as an argument list with
     * FlatValueHelper.createArray, and a null buffer gives null arguments rather than an empty
     * list.
     */
    public static Object dispatchMethodInvocation(MistItemApi mistItemApi, BridgedModel reference, String name, byte[] data) {
        FlatValue root;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{mistItemApi, reference, name, data});
        } else if (mistItemApi == null) {
            return null;
        } else {
            LogUtil2.setTag("" + name);
            if (data != null) {
                root = FlatValue.getRootAsFlatValue(ByteBuffer.wrap(data));
            } else {
                root = null;
            }
            List<Object> arguments = root != null ? FlatValueHelper.createArray(root) : null;
            try {
                if (reference instanceof NativeBridgedModelHolder) {
                    return mistItemApi.dispatchMethodInvocation(mistItemApi, reference, name, arguments);
                }
                return reference.dispatchMethodInvocation(mistItemApi, name, arguments);
            } finally {
                LogUtil2.init();
            }
        }
    }

    /**
     * A function with no receiver: the decoded argument list, or null, goes straight to the item's
     * dispatchGlobalFunction.
     */
    public static Object dispatchGlobalFunction(MistItemApi mistItemApi, String name, byte[] data) {
        FlatValue root;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{mistItemApi, name, data});
        } else if (mistItemApi == null) {
            return null;
        } else {
            LogUtil2.setTag("" + name);
            if (data != null) {
                root = FlatValue.getRootAsFlatValue(ByteBuffer.wrap(data));
            } else {
                root = null;
            }
            List<Object> arguments = root != null ? FlatValueHelper.createArray(root) : null;
            try {
                return mistItemApi.dispatchGlobalFunction(mistItemApi, name, arguments);
            } finally {
                LogUtil2.init();
            }
        }
    }

    /**
     * Builds a NativeEvent from contextId, the item, prototypeId and className, decodes the
     * parameters into any value shape with FlatValueHelper.create, and attaches a
     * NativeActionCallback only when callbackId is nonzero.
     */
    public static void dispatchControllerAction(MistItemApi mistItem, int prototypeId, long contextId, String className, String action, byte[] paramsBytes, long callbackId) {
        Object params;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{mistItem, prototypeId, contextId, className, action, paramsBytes, callbackId});
        } else if (mistItem != null) {
            LogUtil2.setTag("" + action);
            if (paramsBytes != null) {
                params = FlatValueHelper.create(FlatValue.getRootAsFlatValue(ByteBuffer.wrap(paramsBytes)));
            } else {
                params = null;
            }
            mistItem.invokeAction(new NativeEvent(contextId, mistItem, prototypeId, className), action, params, callbackId != 0 ? new NativeActionCallback(callbackId) : null);
            LogUtil2.init();
        }
    }

    /**
     * Notifies the item that a state update is starting; a null sender is ignored.
     */
    public static void beforeMistItemUpdateState(MistItemApi sender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{sender});
        } else if (sender != null) {
            sender.onBeforeUpdateState();
        }
    }

    /**
     * Counterpart of beforeMistItemUpdateState, called on the item once the update is over; a null
     * sender is ignored.
     */
    public static void afterMistItemUpdateState(MistItemApi sender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{sender});
        } else if (sender != null) {
            sender.onAfterUpdateState();
        }
    }

    /**
     * Hands the bridged state object to the item for polling; nothing is decoded here.
     */
    public static void pollUpdateState(MistItemApi sender, BridgedModel state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{sender, state});
        } else if (sender != null) {
            sender.pollUpdateState(state);
        }
    }

    /**
     * True only when the calling thread is the main Looper's thread.
     */
    public static boolean jsRender_isCurrentMainThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ((Boolean) ipChange.ipc$dispatch("", new Object[0])).booleanValue();
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return true;
        }
        return false;
    }

    /**
     * Posts through AppAdapter to the UI thread even when holder is null; the null check happens
     * only when the Runnable runs, and then callNativeLambda gets 0, the holder's handle and null.
     */
    public static void jsRender_dispathOnMainThread(NativeBridgedModelHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{holder});
        } else {
            AppAdapter.instance().runOnUIThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    // The anonymous Runnable has its own static $ipChange field, checked
                    // separately from the one on the outer class.
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "")) {
                        ipChange.ipc$dispatch("", new Object[]{this});
                    } else if (holder != null) {
                        MistNative.callNativeLambda(0L, holder.getHandle(), null);
                    }
                }
            });
        }
    }

    /**
     * Decodes the parameter buffer into any value shape and forwards it with runtimePtr and
     * callbackId unchanged, so the item can report back to the matching runtime and callback.
     */
    public static void jsRender_dispatchAction(MistItemApi sender, String name, byte[] plainValueBuffer, long runtimePtr, long callbackId) {
        Object params;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{sender, name, plainValueBuffer, runtimePtr, callbackId});
        } else if (sender != null) {
            LogUtil2.setTag("" + name);
            if (plainValueBuffer != null) {
                params = FlatValueHelper.create(FlatValue.getRootAsFlatValue(ByteBuffer.wrap(plainValueBuffer)));
            } else {
                params = null;
            }
            sender.jsRender_invokeAction(name, params, runtimePtr, callbackId);
            LogUtil2.init();
        }
    }

    /**
     * Joins the decimal forms of both longs with fixed pieces; for example runtimePtr 7 and
     * callbackId 3 always give the same key, and that shared key is what lets jsRender_clearTimer
     * find a timer set by jsRender_setTimeout.
     */
    private static String formatTimerIdentifier(long runtimePtr, long callbackId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{runtimePtr, callbackId});
        }
        return "" + String.valueOf(runtimePtr) + "" + String.valueOf(callbackId);
    }

    /**
     * Registers a Runnable under the key built from runtimePtr and callbackId; when it fires it
     * calls back into MistNative with the runtime pointer, instance id, callback id and interval
     * flag, while delay, isInterval and a literal true go to setTimeout.
     */
    public static void jsRender_setTimeout(MistItemApi sender, long runtimePtr, int runtimeInstanceId, long delay, long callbackId, boolean isInterval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{sender, runtimePtr, runtimeInstanceId, delay, callbackId, isInterval});
        } else if (sender != null) {
            sender.setTimeout(formatTimerIdentifier(runtimePtr, callbackId), new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "")) {
                        ipChange.ipc$dispatch("", new Object[]{this});
                        return;
                    }
                    MistNative.jni_JSRenderOnTimerCallback(runtimePtr, runtimeInstanceId, callbackId, isInterval);
                }
            }, delay, isInterval, true);
        }
    }

    /**
     * timerId must equal the callbackId used when scheduling, because the timer is found only by
     * the key rebuilt from runtimePtr and that id.
     */
    public static void jsRender_clearTimer(MistItemApi sender, long runtimePtr, long timerId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{sender, runtimePtr, timerId});
        } else if (sender != null) {
            sender.clearTimeoutByName(formatTimerIdentifier(runtimePtr, timerId));
        }
    }

    /**
     * Forwards the holder to the item's JS-render poll, bracketed by a log tag whatever the value
     * of enableTraceOpt.
     */
    public static void jsRender_pollUpdateState(MistItemApi sender, NativeBridgedModelHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{sender, holder});
        } else if (sender != null) {
            LogUtil2.setTag("");
            sender.jsRender_pollUpdateState(holder);
            LogUtil2.init();
        }
    }

    /**
     * Opens a LogUtil2 tag named after the action; each call should be matched by one
     * jsRender_endTraceInterval.
     */
    public static void jsRender_beginTraceInterval(String actionName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{actionName});
            return;
        }
        LogUtil2.setTag(actionName);
    }

    /**
     * Closes the interval opened by jsRender_beginTraceInterval by calling LogUtil2.init.
     */
    public static void jsRender_endTraceInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[0]);
        } else {
            LogUtil2.init();
        }
    }

    /**
     * Trace.beginAsyncSection exists from API level 29 onward, so on older devices this call does
     * nothing.
     */
    public static void jsRender_beginTraceAsyncInterval(String actionName, int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{actionName, id});
        } else if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection(actionName, id);
        }
    }

    /**
     * Must receive the same name and id as the matching begin call for the platform to close that
     * async section; it also does nothing below API 29.
     */
    public static void jsRender_endTraceAsyncInterval(String actionName, int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{actionName, id});
        } else if (Build.VERSION.SDK_INT >= 29) {
            Trace.endAsyncSection(actionName, id);
        }
    }

    /**
     * Only a decoded value that is a Map is posted; a null buffer or a value of any other shape is
     * dropped without a log.
     */
    public static void postNotificationWithoutContext(byte[] plainValueBuffer) {
        Object params;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{plainValueBuffer});
            return;
        }
        if (plainValueBuffer != null) {
            params = FlatValueHelper.create(FlatValue.getRootAsFlatValue(ByteBuffer.wrap(plainValueBuffer)));
        } else {
            params = null;
        }
        if (params instanceof Map) {
            AppAdapter.instance().postNotificationWithoutContext((Map) params);
        }
    }

    /**
     * Decodes the buffer and forwards it only when the decoded value is a Map; any other shape is
     * ignored.
     */
    public static void reportCustom(byte[] plainValueBuffer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{plainValueBuffer});
            return;
        }
        Object params = FlatValueHelper.create(FlatValue.getRootAsFlatValue(ByteBuffer.wrap(plainValueBuffer)));
        if (params instanceof Map) {
            AppAdapter.instance().reportCustom((Map) params);
        }
    }

    /**
     * Stores the value under key in the named storage through AppAdapter.
     */
    public static void writeStorage(String name, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{name, key, value});
        } else {
            AppAdapter.instance().writeStorage(name, key, value);
        }
    }
}
