/*
 * Forwards the lifecycle and rendering calls of an MUSDKInstance to a native engine through JNI.
 * bindInstance creates the native side and returns its handle as a long; destroyInstance takes
 * that raw handle, while the other wrappers read the handle from instance.getNativePtr(). Every
 * wrapper catches UnsatisfiedLinkError, records it with MUSExceptionMonitor and logs it, so a
 * missing or unloaded native library makes calls silently do nothing instead of crashing. Most
 * wrappers also return early, with no error, when the instance reports that its native side is
 * destroyed or that it is invalid.
 */
package com.taobao.android.muise_sdk.jni;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.monitor.MUSExceptionMonitor;
import com.taobao.android.muise_sdk.util.CallingNative;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.android.muise_sdk.util.MUSUtils;

/**
 * Mus渲染核心实现类的生命周期
 */
@CallingNative
public class MUSInstanceNativeBridge {

    /**
     * Picks the debug binding only when instanceName is non-null and non-empty; for example null
     * or "" goes to nativeBindInstance, while "page1" goes to nativeBindDebugInstance. The
     * returned handle is 0 when linking fails, so callers should read 0 as "no native instance".
     */
    @AnyThread
    public static long bindInstance(MUSDKInstance instance, int nativeCommandBufferSize, String instanceName) {
        // Starts at 0 so that this value is what is returned if the native call throws before
        // assigning.
        long nativePtr = 0L;
        try {
            if (instanceName != null && instanceName.length() > 0) {
                nativePtr = nativeBindDebugInstance(instance, nativeCommandBufferSize, instanceName);
            } else {
                nativePtr = nativeBindInstance(instance, nativeCommandBufferSize);
            }
        } catch (UnsatisfiedLinkError e) {
            // Only UnsatisfiedLinkError is caught here; any other throwable from native code
            // propagates to the caller.
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }

        return nativePtr;
    }


    /**
     * Unlike the other wrappers, this takes the raw handle and checks neither isNativeDestroyed
     * nor isInvalid, so preventing a zero or repeated handle is up to the caller.
     */
    @WorkerThread
    public static void destroyInstance(long instance) {
        try {
            nativeDestroyInstance(instance);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }


    /**
     * Checks only isNativeDestroyed and not isInvalid, so script bytes are still passed on for an
     * instance marked invalid; data and url go to native unfiltered.
     */
    @WorkerThread
    public static void prepare(MUSDKInstance instance, @NonNull byte[] data, String url) {
        try {
            if (instance.isNativeDestroyed()) return;
            nativePrepare(instance.getNativePtr(), data, url);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    @WorkerThread
    public static void render(MUSDKInstance instance, @Nullable String selector, @Nullable String dataString) {
        try {
            // Shared guard used by the remaining wrappers: a destroyed or invalid instance makes
            // the call a no-op, and the caller gets no signal that nothing was sent.
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            // Only the selector goes through filterSpecialChars before crossing JNI; dataString is
            // passed as is.
            nativeRender(instance.getNativePtr(), MUSUtils.filterSpecialChars(selector), dataString);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Same guard and filtering as render, but goes to nativeRefresh for an instance that is
     * already rendered.
     */
    @WorkerThread
    public static void refresh(MUSDKInstance instance, @Nullable String selector, @Nullable String dataString) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeRefresh(instance.getNativePtr(), MUSUtils.filterSpecialChars(selector), dataString);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Only the MUSValue payload is filtered; message and messageType strings reach native
     * unchanged.
     */
    @WorkerThread
    public static void sendInstanceMessage(MUSDKInstance instance, @NonNull String message,
                                           @NonNull String messageType, @Nullable MUSValue data) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeSendInstanceMessage(instance.getNativePtr(), message, messageType, MUSUtils.filterSpecialChars(data));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("registerModule", e);
            MUSLog.e("registerModule error", e);
        }
    }

    /**
     * Width and height are floats and resize is forwarded untouched; failures are recorded under
     * the updateSize label.
     */
    @WorkerThread
    public static void updateSize(MUSDKInstance instance, float width, float height, boolean resize) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeUpdateSize(instance.getNativePtr(), width, height, resize);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateSize", e);
            MUSLog.e("updateSize error", e);
        }
    }

    /**
     * Screen dimensions are integers, with density passed alongside them so native code gets both
     * values in one call.
     */
    @WorkerThread
    public static void updateScreenSize(MUSDKInstance instance, int width, int height, float density) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeUpdateScreenSize(instance.getNativePtr(), width, height, density);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("updateScreenSize", e);
            MUSLog.e("updateScreenSize error", e);
        }
    }

    /**
     * This public method has the same name as the private native one. The call below resolves to
     * the native overload because its first argument is a long and not an MUSDKInstance, so it
     * does not recurse.
     */
    @WorkerThread
    public static void dirtyNodeAndReLayout(MUSDKInstance instance, int nodeId, boolean compatRelayout) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            dirtyNodeAndReLayout(instance.getNativePtr(), nodeId, compatRelayout);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dirtyNodeAndReLayout", e);
            MUSLog.e("dirtyNodeAndReLayout error", e);
        }
    }

    /**
     * The event value is forwarded as given, and only the optional arguments are filtered.
     */
    @WorkerThread
    public static void fireEventOnNode(MUSDKInstance instance, int nodeId, @NonNull MUSValue event,
                                       @Nullable MUSValue arguments) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeFireEventOnNode(instance.getNativePtr(), nodeId, event, MUSUtils.filterSpecialChars(arguments));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("fireEventOnNode", e);
            MUSLog.e("fireEventOnNode error", e);
        }
    }

    /**
     * The callback id selects the native callback; keepAlive is passed straight through, and the
     * argument array is filtered as a whole.
     */
    @WorkerThread
    public static void invokeCallback(MUSDKInstance instance, int id, @Nullable MUSValue[] arguments, boolean keepAlive) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeInvokeCallback(instance.getNativePtr(), id, MUSUtils.filterSpecialChars(arguments), keepAlive);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * Failures here are logged under the invokeCallback label, the same label used by
     * invokeCallback and execute.
     */
    @WorkerThread
    public static void removeCallback(MUSDKInstance instance, int id) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeRemoveCallback(instance.getNativePtr(), id);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * The content array is filtered before being passed to native as one batch of instructions.
     */
    @WorkerThread
    public static void execute(MUSDKInstance instance, @Nullable MUSValue[] content) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeExecute(instance.getNativePtr(), MUSUtils.filterSpecialChars(content));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("invokeCallback", e);
            MUSLog.e("invokeCallback error", e);
        }
    }

    /**
     * Forwards a debug-server message type and body without filtering, under the same
     * destroyed/invalid guard.
     */
    @WorkerThread
    public static void debugHandleServerMsg(MUSDKInstance instance, String type, String msg) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeDebugHandleServerMsg(instance.getNativePtr(), type, msg);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("debugHandleServerMsg", e);
            MUSLog.e("debugHandleServerMsg error", e);
        }
    }

    /**
     * Passes the visibility flag straight through; no state is kept on the Java side.
     */
    @WorkerThread
    public static void setVisible(MUSDKInstance instance, boolean visible) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeSetVisible(instance.getNativePtr(), visible);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("setVisible", e);
            MUSLog.e("setVisible error", e);
        }
    }

    /**
     * Only the event payload is filtered; eventName is sent as given.
     */
    @WorkerThread
    public static void dispatchEvent(MUSDKInstance instance, String eventName, MUSValue event) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeDispatchEvent(instance.getNativePtr(), eventName, MUSUtils.filterSpecialChars(event));
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("dispatchEvent", e);
            MUSLog.e("dispatchEvent error", e);
        }
    }

    /**
     * Both data and uid cross to native without filtering.
     */
    @WorkerThread
    public static void register(MUSDKInstance instance, String data, String uid) {
        try {
            if (instance.isNativeDestroyed() || instance.isInvalid()) return;
            nativeRegister(instance.getNativePtr(), data, uid);
        } catch (UnsatisfiedLinkError e) {
            MUSExceptionMonitor.getInstance().record("register", e);
            MUSLog.e("register error", e);
        }
    }

    /**
     * The native entry points are private, so they are reached only through the guarded wrappers
     * above. If the library is not loaded, calling them throws UnsatisfiedLinkError, which those
     * wrappers catch.
     */
    @AnyThread
    private static native long nativeBindInstance(MUSDKInstance instance, int nativeCommandBufferSize);

    @AnyThread
    private static native long nativeBindDebugInstance(MUSDKInstance instance, int nativeCommandBufferSize,
                                                       String instanceName);

    /**
     * Receives the handle directly rather than an MUSDKInstance.
     */
    @WorkerThread
    private static native void nativeDestroyInstance(long instance);

    @WorkerThread
    private static native void nativePrepare(long instance, byte[] scripts, String url);

    @WorkerThread
    private static native void nativeRender(long instance, String selector, String data);

    @WorkerThread
    private static native void nativeRefresh(long instance, String selector, String data);

    @WorkerThread
    private static native void nativeSendInstanceMessage(long instance, String type, String message, MUSValue data);

    @WorkerThread
    private static native void nativeUpdateSize(long instance, float width, float height, boolean resize);

    @WorkerThread
    private static native void nativeUpdateScreenSize(long instance, int width, int height, float density);

    /**
     * Lacks the native prefix and so shares its name with the public wrapper; the overloads are
     * told apart only by the long first parameter.
     */
    @WorkerThread
    private static native void dirtyNodeAndReLayout(long instance, int nodeId, boolean compatRelayout);

    @WorkerThread
    private static native void nativeFireEventOnNode(long instance, int nodeId, MUSValue event, MUSValue value);

    @WorkerThread
    private static native void nativeInvokeCallback(long instance, int callbackId, MUSValue[] data, boolean keepAlive);

    @WorkerThread
    private static native void nativeRemoveCallback(long instance, int callbackId);

    @WorkerThread
    private static native void nativeExecute(long instance, MUSValue[] instruction);

    @WorkerThread
    private static native void nativeDebugHandleServerMsg(long instance, String type, String msg);

    @WorkerThread
    private static native void nativeSetVisible(long instance, boolean visible);

    @WorkerThread
    private static native void nativeDispatchEvent(long instance, String event, MUSValue data);
    @WorkerThread
    private static native void nativeRegister(long instance, String data, String uid);

}
