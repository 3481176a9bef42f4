/*
 * Bridges Java callers to a native engine through JNI, where each native object is named by a long
 * handle. The public wrappers turn Java arguments into serialized FlatValue byte arrays with
 * FlatValueHelper.toFlatValue before handing them to the matching jni_ method. Byte arrays coming
 * back are wrapped in a ByteBuffer, read as a FlatValue root and converted to Java values by
 * FlatValueHelper. Each wrapper first asks AndroidInstantRuntime whether $ipChange supplies a
 * replacement; if so, it forwards the arguments there and skips the native call.
 */
package com.lorrezo.dynamic.mistx;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.dynamic.mistx.bridged.BridgedModelWrapper;
import com.lorrezo.dynamic.mistx.util.FlatValueHelper;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class MistNative {
    /**
     * Replacement hook checked at the top of each wrapper; when support reports no replacement,
     * the native path below runs.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization, before any jni_ method of this class can be invoked.
        System.loadLibrary("");
    }

    public static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{context});
        } else {
            // The context only reaches the dispatched path; jni_Init itself takes no arguments.
            jni_Init();
        }
    }

    public static void setupConfig(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{json});
        } else {
            jni_SetupConfig(json);
        }
    }

    public static void jsRenderInvokeActionCallback(long handle, long callback, boolean result, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{handle, callback, result, object});
        } else if (checkIfNeedCreateWrapper(object)) {
            jni_JSRenderInvokeActionCallbackRaw(handle, callback, result, object);
        } else {
            jni_JSRenderInvokeActionCallback(handle, callback, result, FlatValueHelper.toFlatValue(object));
        }
    }

    public static Map<String, Object> getItemState(long handle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Map) ipChange.ipc$dispatch("", new Object[]{handle});
        }
        // A null array from native skips decoding and yields a null map.
        byte[] data = jni_GetItemState(handle);
        Map<String, Object> map = null;
        if (data != null) {
            try {
                map = FlatValueHelper.createObject(FlatValue.getRootAsFlatValue(ByteBuffer.wrap(data)));
            } catch (Throwable throwable) {
                // A buffer that fails to decode is logged at level 3, and the method returns null
                // rather than throwing.
                AppAdapter.instance().printLog(3, "", throwable);
            }
        }
        return map;
    }

    public static void initItemData(long handle, Object object, boolean keepState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{handle, object, keepState});
        } else {
            // The flattened value goes to the byte[] overload of jni_InitItemData; the JSON String
            // overload is not used here.
            jni_InitItemData(handle, FlatValueHelper.toFlatValue(object), keepState);
        }
    }

    public static void updateStateCore(long handle, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{handle, object});
        } else {
            jni_UpdateStateCore(handle, FlatValueHelper.toFlatValue(object));
        }
    }

    public static void triggerItemAction(long handle, String name, String action, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{handle, name, action, object});
        } else {
            jni_TriggerItemAction(handle, name, action, FlatValueHelper.toFlatValue(object));
        }
    }

    public static void setupMistItem(long handle, MistItemApi mistItemApi, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{handle, mistItemApi, object});
        } else {
            jni_SetupMistItem(handle, mistItemApi, FlatValueHelper.toFlatValue(object));
        }
    }

    public static Object callNativeLambda(long handle, long lambda, List<?> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{handle, lambda, list});
        }
        // A null list becomes an empty argument array, and elements are passed to native as the
        // Java objects themselves, not flattened; a list of two strings gives an array of length 2
        // holding those same strings.
        Object[] args = new Object[(list != null ? list.size() : 0)];
        for (int i = 0; i < args.length; i++) {
            args[i] = list.get(i);
        }
        Object result = jni_CallLambda(handle, lambda, args);
        // Only an array result is read as a FlatValue buffer and converted; null or any non-array
        // result, such as a boxed number, yields null.
        return (result == null || !result.getClass().isArray()) ? null : FlatValueHelper.create(FlatValue.getRootAsFlatValue(ByteBuffer.wrap((byte[]) result)));
    }

    public static void invokeActionCallback(long handle, long callback, boolean result, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{handle, callback, result, object});
        } else if (checkIfNeedCreateWrapper(object)) {
            jni_InvokeActionCallbackRaw(handle, callback, result, object);
        } else {
            jni_InvokeActionCallback(handle, callback, result, FlatValueHelper.toFlatValue(object));
        }
    }

    /**
     * Decides whether a value must cross JNI as a raw object: true for null and for anything that
     * is not a Number, Boolean, String, List or Map. For example, Double 1.5 gives false and is
     * flattened, while null gives true.
     */
    public static boolean checkIfNeedCreateWrapper(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ((Boolean) ipChange.ipc$dispatch("", new Object[]{obj})).booleanValue();
        }
        return !(obj instanceof Number) && !(obj instanceof Boolean) && !(obj instanceof String) && !(obj instanceof List) && !(obj instanceof Map);
    }

    /**
     * Returns the decoded properties for node index i of the handle; a null buffer from native is
     * handed to FlatValueHelper.create as null instead of being wrapped.
     */
    public static Object getPostComputeTemplateNodeProps(long handle, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ipChange.ipc$dispatch("", new Object[]{handle, i});
        }
        LogUtil2.setTag("");
        byte[] postComputeTemplateNodeProps = jni_GetPostComputeTemplateNodeProps(handle, i);
        LogUtil2.init();
        LogUtil2.setTag("");
        Object create = FlatValueHelper.create(postComputeTemplateNodeProps != null ? FlatValue.getRootAsFlatValue(ByteBuffer.wrap(postComputeTemplateNodeProps)) : null);
        LogUtil2.init();
        return create;
    }

    /**
     * Native entry points; the long handle in each names an object held on the native side, and
     * the jni_Free* methods release such objects.
     */
    public static native void jni_AppendControllerAction(long handle, String action);

    public static native void jni_ApplyState(long handle, Object[] objects);

    public static native void jni_BuildViewModel(long handle, float width, float height, float scale);

    public static native Object jni_CallLambda(long handle, long callable, Object[] objects);

    public static native void jni_FreeActionCallback(long handle);

    public static native void jni_FreeMistItem(long handle);

    public static native void jni_FreeMistItemSharedPtr(long handle);

    public static native void jni_FreeModelEvent(long handle);

    public static native void jni_FreePointerWrapper(long handle);

    /**
     * Package-private natives like this one are reached from NativeTemplateModel in the same
     * package.
     */
    static native void jni_FreeTemplateModel(long handle);

    public static native byte[] jni_GetItemState(long handle);

    public static native void jni_GetLayoutInfo(long handle, int i, float[] layouts);

    static native String[] jni_GetNotificationKeys(long handle);

    public static native byte[] jni_GetPostComputeTemplateNodeProps(long handle, int i);

    public static native int jni_GetRefBySelector(long handle, String selector);

    static native long jni_GetSubTemplateModel(long handle, String name);

    static native String[] jni_GetTemplateActionKeys(long handle);

    public static native Object jni_GetWrappedAndroidBridgedObject(long handle, boolean copy);

    public static native void jni_Init();

    /**
     * Two overloads: a JSON string, or a FlatValue byte array plus the keepState flag used by
     * initItemData.
     */
    public static native void jni_InitItemData(long handle, String json);

    public static native void jni_InitItemData(long handle, byte[] data, boolean keepState);

    /**
     * Callbacks come in a flattened byte[] form and a Raw Object form; the wrappers above pick one
     * through checkIfNeedCreateWrapper.
     */
    public static native void jni_InvokeActionCallback(long handle, long callback, boolean success, byte[] objects);

    public static native void jni_InvokeActionCallbackRaw(long handle, long callback, boolean success, Object objects);

    public static native void jni_InvokeUpdateStateCallback(long handle);

    public static native boolean jni_IsMist3(byte[] data);

    static native boolean jni_IsTemplateModelMistb(long handle);

    public static native void jni_JSRenderInvokeActionCallback(long handle, long callback, boolean success, byte[] objects);

    public static native void jni_JSRenderInvokeActionCallbackRaw(long handle, long callback, boolean success, Object objects);

    public static native void jni_JSRenderOnTimerCallback(long handle, int id, long callback, boolean remove);

    public static native void jni_JSRenderUpdating(long handle, Object data);

    public static native long jni_MakeJavaBridgedWrapperPointerHolder(BridgedModelWrapper object);

    /**
     * These factories return the handles taken by the NativeTemplateModel constructors: from a
     * template string, from binary data, and from Mist3 data with a config string and a flag.
     */
    static native long jni_MakeTemplateModel(String name, String template);

    static native long jni_MakeTemplateModelBinary(String name, byte[] data);

    static native long jni_MakeTemplateModelMist3(String name, byte[] data, String config, boolean flag);

    public static native int jni_Mist3HeaderSize();

    public static native long jni_NewMistItem(String type, int id);

    public static native double[] jni_ReadPointValueFromPointerWrapper(long handle);

    public static native void jni_Render(long handle);

    public static native void jni_SetControllerStateHookEnabled(long handle, boolean enabled);

    public static native void jni_SetViewPortSize(long handle, float width, float height, float scale);

    public static native void jni_SetupConfig(String json);

    public static native void jni_SetupMistItem(long handle, MistItemApi api, byte[] objects);

    public static native void jni_SetupTemplateModel(long handle, long model);

    public static native void jni_TriggerItemAction(long handle, String name, String action, byte[] data);

    public static native void jni_TriggerModelEvent(long handle, int i, String name, byte[] data);

    public static native void jni_UpdateBizData(long handle, String json);

    public static native void jni_UpdateStateCore(long handle, byte[] data);
}
