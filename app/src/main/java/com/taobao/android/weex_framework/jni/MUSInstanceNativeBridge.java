/*
 * Forwards calls from the Java side of an SDK instance to a native engine through JNI, with one
 * public static wrapper per native entry point. Every Java-bodied method first offers the call to
 * the patch hook in $ipChange. Otherwise it usually skips the call when the instance's native side
 * is destroyed or the instance is invalid, and then passes instance.getNativePtr() and the
 * arguments to the matching private native method. Many String and MUSValue arguments pass through
 * MUSUtils.filterSpecialChars on the way. Each wrapper catches UnsatisfiedLinkError, reports it,
 * and becomes a no-op, or returns 0 where a long is expected.
 */
package com.taobao.android.weex_framework.jni;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.CallingNative;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.WeexWatchUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

@CallingNative
public class MUSInstanceNativeBridge {
    /**
     * Patch hook, read into a local once at the top of every method. When
     * AndroidInstantRuntime.support accepts it for that method's string key, ipc$dispatch runs
     * instead of the body. It receives the arguments in an Object array with primitives boxed, and
     * for long-returning methods its result is cast through Number and returned.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization, so ReportUtil gets its call-time record before any
        // wrapper here executes.
        ReportUtil.addClassCallTime(-1673346982);
    }

    @AnyThread
    public static long bindInstance(MUSDKInstance instance, int type, int vipFlags, boolean singleProcess,
                                    boolean pageSetup, boolean debugMode, boolean tracingMode, String appId, String pageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101495")) {
            return ((Number) ipChange.ipc$dispatch("101495", new Object[]{instance, new Integer(type), new Integer(vipFlags), new Boolean(singleProcess), new Boolean(pageSetup), new Boolean(debugMode), new Boolean(tracingMode), appId, pageId})).longValue();
        }
        try {
            return nativeBindInstance(instance, type, vipFlags, singleProcess, pageSetup, debugMode, tracingMode, appId, pageId);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);

            return 0;
        }
    }
    /**
     * Hands native code both the Java instance object and its current native pointer. There is no
     * isNativeDestroyed check, so whatever getNativePtr returns is sent as is. A null instance
     * throws NullPointerException, which is not caught here.
     */
    @AnyThread
    public static void initAfterBindInstance(MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101553")) {
            ipChange.ipc$dispatch("101553", new Object[]{instance});
            return;
        }
        try {
            nativeInitAfterBindInstance(instance, instance.getNativePtr());
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Takes the raw pointer instead of an instance, so no destroyed or invalid check can run here.
     * A repeated call with the same pointer hands that same value to native code again.
     */
    @WorkerThread
    public static void destroyInstance(long instancePtr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101534")) {
            ipChange.ipc$dispatch("101534", new Object[]{new Long(instancePtr)});
            return;
        }
        try {
            nativeDestroyInstance(instancePtr);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Returns early only when the native side is destroyed; an invalid instance still reaches
     * nativePrepare. Bytes, url and config are forwarded unfiltered, into native parameters named
     * scriptBytes and bundleUrl.
     */
    @WorkerThread
    public static void prepare(MUSDKInstance instance, @NonNull byte[] bytes, String url, String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101556")) {
            ipChange.ipc$dispatch("101556", new Object[]{instance, bytes, url, config});
            return;
        }
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            nativePrepare(instance.getNativePtr(), bytes, url, config);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * The parent pointer is read from the instance config's widget app config and defaults to 0
     * when either object is null. For example, an instance without a widget app config results in
     * nativeInit(0, ptr, config).
     */
    @WorkerThread
    public static void init(MUSDKInstance instance, String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101552")) {
            ipChange.ipc$dispatch("101552", new Object[]{instance, config});
            return;
        }
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            long parentNativePtr = 0;
            if (instance.getInstanceConfig() != null && instance.getInstanceConfig().getWidgetAppConfig() != null) {
                parentNativePtr = instance.getInstanceConfig().getWidgetAppConfig().parentNativePtr;
            }
            nativeInit(parentNativePtr, instance.getNativePtr(), config);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Like prepare, it checks only native destruction, not isInvalid. The options string is
     * forwarded unfiltered into the native parameter named jsParams.
     */
    @WorkerThread
    public static void executeScript(MUSDKInstance instance, @NonNull byte[] bytes, String id, String options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101544")) {
            ipChange.ipc$dispatch("101544", new Object[]{instance, bytes, id, options});
            return;
        }
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            nativeExecuteScript(instance.getNativePtr(), bytes, id, options);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Has no destroyed or invalid guard, so the current pointer is sent whatever the instance
     * state. A link failure is only printed as a stack trace, with no exception monitor record and
     * no MUSLog entry.
     */
    @WorkerThread
    public static void createAppContext(MUSDKInstance instance, String bundleUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101508")) {
            ipChange.ipc$dispatch("101508", new Object[]{instance, bundleUrl});
            return;
        }
        try {
            nativeCreateAppContext(instance.getNativePtr(), bundleUrl);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same unguarded pattern as createAppContext: appId and appName go straight to
     * native code, and a link failure only prints a stack trace.
     */
    @WorkerThread
    public static void registerJSPlugin(MUSDKInstance instance, String appId, String appName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101560")) {
            ipChange.ipc$dispatch("101560", new Object[]{instance, appId, appName});
            return;
        }
        try {
            nativeRegisterJSPlugin(instance.getNativePtr(), appId, appName);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * The long bindingPlugin is forwarded untouched beside the instance pointer. A destroyed
     * native side makes this a no-op. A link failure is logged through MUSLog but not recorded
     * with MUSExceptionMonitor.
     */
    @WorkerThread
    public static void registerJSBindingPlugin(MUSDKInstance instance,long bindingPlugin, String appName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101559")) {
            ipChange.ipc$dispatch("101559", new Object[]{instance, new Long(bindingPlugin), appName});
            return;
        }
        try {
            if (instance.isNativeDestroyed()) {
                return;
            }
            nativeRegisterJSBindingPlugin(instance.getNativePtr(), bindingPlugin, appName);
        } catch (UnsatisfiedLinkError e) {
            MUSLog.e("registerJSBindingPlugin error", e);
        }
    }

    @WorkerThread
    public static void render(MUSDKInstance instance, @Nullable String pageId, @Nullable String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101564")) {
            ipChange.ipc$dispatch("101564", new Object[]{instance, pageId, config});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRender(instance.getNativePtr(), MUSUtils.filterSpecialChars(pageId), config);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Combines prepare's script bytes and url with render's filtered pageId and config in one
     * native call. Link failures are recorded under the reload key.
     */
    @WorkerThread
    public static void reload(MUSDKInstance instance, @NonNull byte[] bytes, String url, @Nullable String pageId, @Nullable String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101561")) {
            ipChange.ipc$dispatch("101561", new Object[]{instance, bytes, url, pageId, config});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeReload(instance.getNativePtr(), bytes, url,
                    MUSUtils.filterSpecialChars(pageId), config);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("reload", e);
            MUSLog.e("reload error", e);
        }
    }

    /**
     * The value filtered here is a MUSValue, so the MUSValue overload of filterSpecialChars is
     * chosen. isFirstScreen is an int forwarded unchanged. Link failures reuse the reload monitor
     * key and log text.
     */
    @WorkerThread
    public static void updateEnvironments(MUSDKInstance instance, @Nullable MUSValue pageId, int isFirstScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101568")) {
            ipChange.ipc$dispatch("101568", new Object[]{instance, pageId, new Integer(isFirstScreen)});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateEnvironments(instance.getNativePtr(), MUSUtils.filterSpecialChars(pageId), isFirstScreen);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("reload", e);
            MUSLog.e("reload error", e);
        }
    }

    /**
     * Only the pointer crosses to nativeDump, and the native method is void, so nothing comes back
     * to Java.
     */
    @WorkerThread
    public static void dumpEngine(MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101540")) {
            ipChange.ipc$dispatch("101540", new Object[]{instance});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeDump(instance.getNativePtr());
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dumpEngine", e);
            MUSLog.e("dumpEngine error", e);
        }
    }

    /**
     * Link failures are recorded under the dumpEngine key, so monitor entries with that key can
     * come from either this method or dumpEngine.
     */
    @WorkerThread
    public static void ForceBeginFrame(MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101489")) {
            ipChange.ipc$dispatch("101489", new Object[]{instance});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeForceBeginFrame(instance.getNativePtr());
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dumpEngine", e);
            MUSLog.e("dumpEngine error", e);
        }
    }

    /**
     * Uses the same guard and filtering as render; the filtered pageId lands in the native
     * parameter named params.
     */
    @WorkerThread
    public static void refresh(MUSDKInstance instance, @Nullable String pageId, @Nullable String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101557")) {
            ipChange.ipc$dispatch("101557", new Object[]{instance, pageId, config});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRefresh(instance.getNativePtr(), MUSUtils.filterSpecialChars(pageId), config);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Arguments map by position onto the native parameters: namespace into message, message into
     * data, and the filtered type into config. namespace and message are not filtered.
     */
    @WorkerThread
    public static void sendInstanceMessage(MUSDKInstance instance, @NonNull String namespace, @NonNull String message, @Nullable MUSValue type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101565")) {
            ipChange.ipc$dispatch("101565", new Object[]{instance, namespace, message, type});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeSendInstanceMessage(instance.getNativePtr(), namespace, message, MUSUtils.filterSpecialChars(type));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Width, height and needAlign are forwarded with no range check, so zero or negative sizes
     * reach native code unchanged.
     */
    @WorkerThread
    public static void updateSize(MUSDKInstance instance, float width, float height, boolean needAlign) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101570")) {
            ipChange.ipc$dispatch("101570", new Object[]{instance, new Float(width), new Float(height), new Boolean(needAlign)});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateSize(instance.getNativePtr(), width, height, needAlign);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateSize", e);
            MUSLog.e("updateSize error", e);
        }
    }

    /**
     * Forwards one float without validation. Link failures get their own monitor key,
     * updateBaseFontSize.
     */
    @WorkerThread
    public static void updateBaseFontSize(MUSDKInstance instance, float fontSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101567")) {
            ipChange.ipc$dispatch("101567", new Object[]{instance, new Float(fontSize)});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateBaseFontSize(instance.getNativePtr(), fontSize);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateBaseFontSize", e);
            MUSLog.e("updateBaseFontSize error", e);

        }
    }

    /**
     * Width and height are ints and scale is a float. scale arrives in the native parameter named
     * fontSize.
     */
    @WorkerThread
    public static void updateScreenSize(MUSDKInstance instance, int width, int height, float scale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101569")) {
            ipChange.ipc$dispatch("101569", new Object[]{instance, new Integer(width), new Integer(height), new Float(scale)});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeUpdateScreenSize(instance.getNativePtr(), width, height, scale);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateScreenSize", e);
            MUSLog.e("updateScreenSize error", e);
        }
    }

    /**
     * Only event is filtered; type goes through as given, although both are MUSValue. ref is an
     * int forwarded unchanged.
     */
    @WorkerThread
    public static void fireEvent(MUSDKInstance instance, int ref, @NonNull MUSValue type, @Nullable MUSValue event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101547")) {
            ipChange.ipc$dispatch("101547", new Object[]{instance, new Integer(ref), type, event});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeFireEvent(instance.getNativePtr(), ref, type, MUSUtils.filterSpecialChars(event));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", e);
            MUSLog.e("fireEventOnNode error", e);
        }
    }

    /**
     * Has the same shape and checks as fireEvent but targets nativeFireEventOnNode. This method,
     * fireEvent and fireEventOnNodeDataPtr all share the fireEventOnNode monitor key.
     */
    @WorkerThread
    public static void fireEventOnNode(MUSDKInstance instance, int ref, @NonNull MUSValue type, @Nullable MUSValue event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101550")) {
            ipChange.ipc$dispatch("101550", new Object[]{instance, new Integer(ref), type, event});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeFireEventOnNode(instance.getNativePtr(), ref, type, MUSUtils.filterSpecialChars(event));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", e);
            MUSLog.e("fireEventOnNode error", e);
        }
    }

    /**
     * The payload is a long dataPtr rather than a MUSValue, so no filtering step applies; the long
     * and type are forwarded unchanged.
     */
    @WorkerThread
    public static void fireEventOnNodeDataPtr(MUSDKInstance instance, int ref, @NonNull MUSValue type, long dataPtr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101551")) {
            ipChange.ipc$dispatch("101551", new Object[]{instance, new Integer(ref), type, new Long(dataPtr)});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeFireEventOnNodeDataPtr(instance.getNativePtr(), ref, type, dataPtr);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", e);
            MUSLog.e("fireEventOnNode error", e);
        }
    }

    /**
     * Before the native call, the callback id and filtered arguments are recorded with
     * WeexWatchUtil under the instance id. filterSpecialChars runs on args twice, once for that
     * record and once for the native call. keepAlive is forwarded as given.
     */
    @WorkerThread
    public static void invokeCallback(MUSDKInstance instance, int cbId, @Nullable MUSValue[] args, boolean keepAlive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101554")) {
            ipChange.ipc$dispatch("101554", new Object[]{instance, new Integer(cbId), args, new Boolean(keepAlive)});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            WeexWatchUtil.recordInput(instance.getInstanceId(), "invokeCallback", cbId, MUSUtils.filterSpecialChars(args));
            nativeInvokeCallback(instance.getNativePtr(), cbId, MUSUtils.filterSpecialChars(args), keepAlive);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * Only the callback id crosses to native code. Link failures share the invokeCallback key with
     * invokeCallback and execute.
     */
    @WorkerThread
    public static void removeCallback(MUSDKInstance instance, int cbId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101562")) {
            ipChange.ipc$dispatch("101562", new Object[]{instance, new Integer(cbId)});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRemoveCallback(instance.getNativePtr(), cbId);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    @WorkerThread
    public static void execute(MUSDKInstance instance, @Nullable MUSValue[] args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101541")) {
            ipChange.ipc$dispatch("101541", new Object[]{instance, args});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeExecute(instance.getNativePtr(), MUSUtils.filterSpecialChars(args));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * The call is skipped, not queued, while the instance is destroyed or invalid. A visibility
     * change made in that state is never forwarded.
     */
    @WorkerThread
    public static void setVisible(MUSDKInstance instance, boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101566")) {
            ipChange.ipc$dispatch("101566", new Object[]{instance, new Boolean(visible)});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeSetVisible(instance.getNativePtr(), visible);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("setVisible", e);
            MUSLog.e("setVisible error", e);
        }
    }

    /**
     * The event name is sent unfiltered; only the MUSValue data passes through filterSpecialChars.
     */
    @WorkerThread
    public static void dispatchEvent(MUSDKInstance instance, String event, MUSValue data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101537")) {
            ipChange.ipc$dispatch("101537", new Object[]{instance, event, data});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeDispatchEvent(instance.getNativePtr(), event, MUSUtils.filterSpecialChars(data));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dispatchEvent", e);
            MUSLog.e("dispatchEvent error", e);
        }
    }

    /**
     * The method name is wrapped with MUSValue.ofString before the call, and the argument array is
     * filtered. The native target is callNativeUINode.
     */
    @WorkerThread
    public static void callNativeNode(MUSDKInstance instance, int ref, String method, MUSValue[] argument) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101502")) {
            ipChange.ipc$dispatch("101502", new Object[]{instance, new Integer(ref), method, argument});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            callNativeUINode(instance.getNativePtr(), ref, MUSValue.ofString(method), MUSUtils.filterSpecialChars(argument));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("callNativeNode", e);
            MUSLog.e("callNativeNode error", e);
        }
    }

    /**
     * Sends type and defaultStyle unfiltered, with no parsing on the Java side.
     */
    @WorkerThread
    public static void register(MUSDKInstance instance, String type, String defaultStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101558")) {
            ipChange.ipc$dispatch("101558", new Object[]{instance, type, defaultStyle});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeRegister(instance.getNativePtr(), type, defaultStyle);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("register", e);
            MUSLog.e("register error", e);
        }
    }


    /**
     * This public Java method differs in name from its native target, nativeregisterCSSRule, only
     * by the case of one letter. key and selector go unfiltered, and no thread annotation is
     * declared.
     */
    public static void nativeRegisterCSSRule(MUSDKInstance instance, MUSValue key, MUSValue selector) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101555")) {
            ipChange.ipc$dispatch("101555", new Object[]{instance, key, selector});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return;
            }
            nativeregisterCSSRule(instance.getNativePtr(), key, selector);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("nativeregisterCSSRule", e);
            MUSLog.e("nativeregisterCSSRule error", e);
        }
    }
    /**
     * Guards more strictly than the other wrappers: it also returns when isDestroyed is true or
     * getNativePtr() is 0. The inner callNativeTask(long, long) resolves to the private native
     * overload because its first argument is a long.
     */
    public static void callNativeTask(MUSDKInstance instance, long task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101506")) {
            ipChange.ipc$dispatch("101506", new Object[]{instance, new Long(task)});
            return;
        }
        try {
            if (instance.isNativeDestroyed() || instance.isDestroyed() || instance.isInvalid() || instance.getNativePtr() == 0) {
                return;
            }
            callNativeTask(instance.getNativePtr(), task);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("callNativeTask", e);
            MUSLog.e("callNativeTask error", e);
        }
    }

    /**
     * Returns the long from nativeCreateJSObject. It returns 0 both when the instance is destroyed
     * or invalid and when linking fails, so 0 alone cannot tell these cases apart. Link failures
     * are only logged via MUSLog, never recorded with the monitor.
     */
    public static long createJSObject(MUSDKInstance instance, int length, long key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101528")) {
            return ((Number) ipChange.ipc$dispatch("101528", new Object[]{instance, new Integer(length), new Long(key), value})).longValue();
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSObject(instance.getNativePtr(), length, key, value);
        } catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
        }
        return 0;
    }

    /**
     * Keeps the createJSObject contract for nativeCreateJSArray: length, key and value are
     * forwarded unchanged, and 0 means skipped or unlinked.
     */
    public static long createJSArray(MUSDKInstance instance, int length, long key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101513")) {
            return ((Number) ipChange.ipc$dispatch("101513", new Object[]{instance, new Integer(length), new Long(key), value})).longValue();
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSArray(instance.getNativePtr(), length, key, value);
        } catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
        }
        return 0;
    }

    /**
     * The first payload is the String val instead of an int length. val is not passed through
     * filterSpecialChars.
     */
    public static long createJSString(MUSDKInstance instance, String val, long key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101531")) {
            return ((Number) ipChange.ipc$dispatch("101531", new Object[]{instance, val, new Long(key), value})).longValue();
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSString(instance.getNativePtr(), val, key, value);
        } catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
        }
        return 0;
    }

    /**
     * Has no payload beyond key and value; the result and the 0 fallback behave as in
     * createJSObject.
     */
    public static long createJSNull(MUSDKInstance instance, long key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101525")) {
            return ((Number) ipChange.ipc$dispatch("101525", new Object[]{instance, new Long(key), value})).longValue();
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSNull(instance.getNativePtr(), key, value);
        } catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
        }
        return 0;
    }

    /**
     * num is forwarded as a full 64-bit long, so no narrowing happens on the Java side.
     */
    public static long createJSLong(MUSDKInstance instance, long num, long key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101522")) {
            return ((Number) ipChange.ipc$dispatch("101522", new Object[]{instance, new Long(num), new Long(key), value})).longValue();
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSLong(instance.getNativePtr(), num, key, value);
        } catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
        }
        return 0;
    }
    /**
     * Parameter order differs from the factories above: the boolean value comes first, then a long
     * named length and a String named key, passed in that order to nativeCreateJSBoolean.
     */
    public static long createJSBoolean(MUSDKInstance instance, boolean value, long length, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101515")) {
            return ((Number) ipChange.ipc$dispatch("101515", new Object[]{instance, new Boolean(value), new Long(length), key})).longValue();
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSBoolean(instance.getNativePtr(), value, length, key);
        } catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
        }
        return 0;
    }

    /**
     * Uses the layout of createJSBoolean with a double payload; on the patched path num is boxed
     * as a Double.
     */
    public static long createJSDouble(MUSDKInstance instance, double num, long length, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101519")) {
            return ((Number) ipChange.ipc$dispatch("101519", new Object[]{instance, new Double(num), new Long(length), key})).longValue();
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateJSDouble(instance.getNativePtr(), num, length, key);
        } catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
        }
        return 0;
    }

    /**
     * bytes and a separate long length are both forwarded, and nothing here compares length with
     * bytes.length. A null array is passed to native code as is.
     */
    public static long createArrayBuffer(MUSDKInstance instance, byte[] bytes, long length, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101510")) {
            return ((Number) ipChange.ipc$dispatch("101510", new Object[]{instance, bytes, new Long(length), key})).longValue();
        }
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) {
                return 0;
            }
            return nativeCreateArrayBuffer(instance.getNativePtr(), bytes, length, key);
        } catch (UnsatisfiedLinkError e) {
            MUSLog.e(e);
        }
        return 0;
    }

    //====================================== NATIVE =====================================
    @AnyThread
    private static native long nativeBindInstance(MUSDKInstance instance, int type, int vipFlags, boolean enableGlobalFeature, boolean pageSetup, boolean debugMode, boolean tracingMode, String appId, String pageId);

    /**
     * The natives below are bound through JNI when first called. If no implementation is found,
     * the call throws UnsatisfiedLinkError, which the wrappers above catch.
     */
    @AnyThread
    private static native void nativeInitAfterBindInstance(MUSDKInstance instance, long instancePtr);

    @WorkerThread
    private static native void nativeDestroyInstance(long instancePtr);

    @WorkerThread
    private static native void nativeExecuteScript(long instancePtr, byte[] bytes, String id, String jsParams);

    @WorkerThread
    private static native void nativePrepare(long instancePtr, byte[] scriptBytes, String bundleUrl, String config);

    @WorkerThread
    private static native void nativeInit(long parentNativePtr, long instancePtr, String config);

    /**
     * This native is public and has no Java wrapper, so callers reach it directly and a link
     * failure is not caught in this class. It returns a map from String keys to Double values.
     */
    public static native HashMap<String, Double> nativeUnicornGetPerformanceMeasures(long instancePtr);

    @WorkerThread
    private static native void nativeCreateAppContext(long instancePtr, String bundleUrl);
    @WorkerThread
    private static native void nativeRegisterJSPlugin(long instancePtr, String appId, String appName);
    @WorkerThread
    private static native void nativeRegisterJSBindingPlugin(long instancePtr,long bindingPlugin, String appName);

    @WorkerThread
    private static native void nativeRender(long instancePtr, String pageId, String config);

    @WorkerThread
    private static native void nativeReload(long instancePtr, @NonNull byte[] scriptBytes, String bundleUrl, String pageId, String config);

    @WorkerThread
    private static native void nativeUpdateEnvironments(long instancePtr, @Nullable MUSValue variant, int isFirstScreen);

    @WorkerThread
    private static native void nativeForceBeginFrame(long instancePtr);

    @WorkerThread
    private static native void nativeDump(long instancePtr);

    @WorkerThread
    private static native void nativeRefresh(long instancePtr, String params, String config);

    @WorkerThread
    private static native void nativeSendInstanceMessage(long instancePtr, String message, String data, MUSValue config);

    @WorkerThread
    private static native void nativeUpdateSize(long instancePtr, float width, float height, boolean needAlign);

    @WorkerThread
    private static native void nativeUpdateBaseFontSize(long instancePtr, float fontSize);

    @WorkerThread
    private static native void nativeUpdateScreenSize(long instancePtr, int width, int height, float fontSize);

    @WorkerThread
    private static native void nativeFireEvent(long instancePtr, int ref, MUSValue type, MUSValue event);

    @WorkerThread
    private static native void nativeFireEventOnNode(long instancePtr, int ref, MUSValue type, MUSValue event);

    @WorkerThread
    private static native void nativeFireEventOnNodeDataPtr(long instancePtr, int ref, MUSValue type, long dataPtr);

    @WorkerThread
    private static native void callNativeUINode(long instancePtr, int ref, MUSValue method, MUSValue[] argument);

    @WorkerThread
    private static native void nativeInvokeCallback(long instancePtr, int cbId, MUSValue[] args, boolean keepAlive);

    @WorkerThread
    private static native void nativeRemoveCallback(long instancePtr, int cbId);

    @WorkerThread
    private static native void nativeExecute(long instancePtr, MUSValue[] args);

    @WorkerThread
    private static native void nativeSetVisible(long instancePtr, boolean visible);

    @WorkerThread
    private static native void nativeDispatchEvent(long instancePtr, String event, MUSValue data);

    @WorkerThread
    private static native void nativeRegister(long instancePtr, String type, String defaultStyle);

    private static native void nativeregisterCSSRule(long instancePtr, MUSValue key, MUSValue selector);

    /**
     * Private native overload that takes the raw pointer. Only its first parameter type keeps it
     * apart from the public callNativeTask wrapper.
     */
    private static native void callNativeTask(long instancePtr, long task);

    /**
     * The factory natives from here on return a long, which their wrappers pass back to callers
     * unchanged when the call is made.
     */
    private static native long nativeCreateJSObject(long instancePtr, int length, long key, String value);

    private static native long nativeCreateJSArray(long instancePtr, int length, long key, String value);

    private static native long nativeCreateJSString(long instancePtr, String val, long key, String value);

    private static native long nativeCreateJSNull(long instancePtr, long key, String value);

    private static native long nativeCreateJSLong(long instancePtr, long num, long key, String value);

    private static native long nativeCreateJSBoolean(long instancePtr, boolean value, long length, String key);

    private static native long nativeCreateJSDouble(long instancePtr, double num, long length, String key);

    private static native long nativeCreateArrayBuffer(long instancePtr, byte[] bytes, long length, String key);



}
