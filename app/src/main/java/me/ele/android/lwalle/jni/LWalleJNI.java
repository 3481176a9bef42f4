/*
 * Holds a single process-wide registry from api name to JniApi handler and dispatches calls into
 * it through the static voidMethod and objectMethod. registerApis fills the registry and
 * subscribes an InitListener; the LWalle native library is loaded only when that listener reports
 * success, so handlers are registered before the library is loaded. The registry is a
 * ConcurrentHashMap and the load flag an AtomicBoolean, so registration, lookup and loading can
 * run on different threads.
 */
package me.ele.android.lwalle.jni;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lwalle.OnInitializedListener;
import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.jni.memory.MemoryGetCommand;
import me.ele.android.lwalle.jni.memory.MemoryGetsCommand;
import me.ele.android.lwalle.jni.memory.MemoryPutCommand;
import me.ele.android.lwalle.jni.memory.MemoryRemoveCommand;
import me.ele.android.lwalle.util.WalleLog;

/**
 * LWalleJNI API
 */
public class LWalleJNI {
    private static final String TAG = "LWalleJNI";
    /**
     * True once a load attempt is in progress or has succeeded; reset to false when loading fails,
     * so a later call can retry.
     */
    private final static AtomicBoolean libraryLoaded = new AtomicBoolean();

    /**
     * 通过内部类方式
     */
    private static final class InstanceHolder {
        /**
         * Created on the first getInstance call; JVM class initialization makes this lazy and
         * thread-safe without explicit locking.
         */
        private static final LWalleJNI INSTANCE = new LWalleJNI();
    }

    /**
     * Keys are api names; ConcurrentHashMap rejects null keys, so a null api name throws in put,
     * get and containsKey.
     */
    private final Map<String, JniApi> apis = new ConcurrentHashMap<>();

    /**
     * LWalleJNI 初始化
     */
    static void ensureInitialized() {
        loadNativeLibrary();
    }

    /**
     * 注册JNI APIs
     */
    public static void registerApis() {
        getInstance()
                .registerApi(MonitorApi.NAME, new MonitorApi());
        getInstance()
                .registerApi(SlsApi.NAME, new SlsApi());
        getInstance()
                .registerApi("put_value_to_memory", new MemoryPutCommand());
        getInstance()
                .registerApi("remove_value_from_memory", new MemoryRemoveCommand());
        getInstance()
                .registerApi("get_value_from_memory", new MemoryGetCommand());
        getInstance()
                .registerApi("get_values_from_memory", new MemoryGetsCommand());
        getInstance()
                .registerApi("screenshot", new ScreenshotApi());

        Walle.addJarvisInitListener(true, new InitListener());
    }

    /**
     * 加载SO
     */
    private static void loadNativeLibrary() {
        // compareAndSet lets only the first of several concurrent callers attempt the load; the
        // rest just log.
        if (libraryLoaded.compareAndSet(false, true)) {
            try {
                System.loadLibrary("LWalle");
                WalleLog.info(TAG, "LWalleJNI initialization was successful.");
            } catch (Throwable e) {
                WalleLog.errorThrowableMessage(TAG, e, "Failed to load LWalle.so");
                libraryLoaded.set(false);
            }
        } else {
            WalleLog.debug(TAG, "Deprecated, LWalleJNI has already been initialized.");
        }
    }

    /**
     * 获取JNI实例
     *
     * @return LWalleJNI实例
     */
    public static LWalleJNI getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 调用指定方法，无返回值
     *
     * @param api    指定方法
     * @param params 参数
     */
    public static void voidMethod(String api, Object[] params) {
        // Both entry points go through callApi; this one discards the result array.
        WalleLog.infoFormat(TAG, "voidMethod: %s, params: %s", api, JSON.toJSONString(params));
        getInstance().callApi(api, params);
    }

    /**
     * 调用指定方法，有返回值
     *
     * @param api    指定方法
     * @param params 参数
     */
    public static String[] objectMethod(String api, Object[] params) {
        WalleLog.infoFormat(TAG, "objectMethod: %s, params: %s", api, JSON.toJSONString(params));
        return getInstance().callApi(api, params);
    }

    /**
     * 避免Sington重复创建
     */
    private LWalleJNI() {

    }

    /**
     * 判断指定方法是否存在
     *
     * @param api 指定方法
     * @return true 存在; false 不存在
     */
    public boolean hasApi(String api) {
        return apis.containsKey(api);
    }

    /**
     * 注册该JNI方法
     *
     * @param api    JNI方法
     * @param jniApi JNI方法实现
     */
    public void registerApi(String api, JniApi jniApi) {
        WalleLog.infoFormat(TAG, "registerApi: %s, %s", api, jniApi.getClass().getName());
        // A second registration under the same name replaces the earlier handler.
        apis.put(api, jniApi);
    }

    /**
     * 根据api获取指定的 JniApi
     *
     * @param api api
     * @return 该api对应的JniApi
     */
    public JniApi getApi(String api) {
        return apis.get(api);
    }

    /**
     * 调用指定JNI method
     *
     * @param api    JNI method
     * @param params 参数
     * @return 返回结果
     */
    public String[] callApi(String api, Object[] params) {
        // If the handler throws, the error is logged and control falls through to the same false
        // result as an unknown api, so callers get a result array rather than the handler's
        // exception.
        final JniApi jniApi = getApi(api);
        if (null != jniApi) {
            WalleLog.infoFormat(TAG, "callApi: %s, %s", api, jniApi.getClass().getName());
            try {
                return jniApi.call(params);
            } catch (Throwable e) {
                WalleLog.errorThrowableMessage(TAG, e, "callApi");
            }
        }

        final String message = String.format("The JNIApi [%s] wat not found.", api);
        WalleLog.warn(TAG, message);
        return JniApi.resultWithMessage(false, message);
    }


    /**
     * 等待Jarvis初始化事件
     */
    public static class InitListener implements OnInitializedListener {
        private InitListener() {
        }

        /**
         * Only the first flag decides whether the library is loaded; the second is ignored.
         */
        @Override
        public void onInitialized(boolean success, boolean success2) {
            WalleLog.infoFormat(TAG, "Register, onInitialized, success: %s", success);
            if (success) {
                LWalleJNI.ensureInitialized();
            }
        }
    }
}
