/*
 * Entry point of the module: a one-time registration step plus a trigger factory and a background
 * task. init() registers the lottie_placeholder API, the preload trigger, the JS plugin and a
 * model init listener, and that listener later starts material preloading. newTrigger() returns a
 * fresh TriggerBuilder on each call.
 */
package me.ele.android.visualix;

import android.taobao.windvane.jsbridge.WVPluginManager;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.jni.LWalleJNI;
import me.ele.android.visualix.material.MaterialClearTask;
import me.ele.android.visualix.placeholder.LottiePlaceholderHandler;
import me.ele.android.visualix.preload.VisualixPreloader;
import me.ele.android.visualix.support.Logger;
import me.ele.android.visualix.js.VisualixJSPlugin;

/**
 * Visualix模块
 *
 */
public class Visualix {

    public static final String NAME = "Visualix";
    public static final String MODULE_NAME = NAME;

    /**
     * Codes placed in the error objects that TriggerBuilder.buildError makes for failure
     * callbacks.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_PARAMS_MISSING = 100;
    public static final int CODE_RESULT_EMPTY = 101;
    public static final int CODE_RUN_FAILURE = 201;
    public static final int CODE_RESULT_FAILED = 202;
    public static final int CODE_ERROR = 301;

    public static final String TYPE_LOTTIE = "lottie";

    /**
     * Types VisualixInitializer accepts for preloading; a configured model whose type is not
     * listed is skipped.
     */
    public static final String[] SUPPORTED_TYPES = {TYPE_LOTTIE};

    private static final String LOG_TAG = NAME;

    private static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * 初始化
     */
    public static void init() {

        // compareAndSet lets only the first caller, even among concurrent ones, do the
        // registrations; later calls only log a warning.
        if (!initialized.compareAndSet(false, true)) {
            Logger.warn(LOG_TAG, "Visualix has been initialized.");
            return;
        }

        //注册Lottie数据Api
        LWalleJNI.getInstance().registerApi("lottie_placeholder", new LottiePlaceholderHandler());
        //注册Visualix预加载触发器
        VisualixPreloader.registerTrigger();

        //注册Visualix JS扩展
        WVPluginManager.registerPlugin(Visualix.MODULE_NAME, VisualixJSPlugin.class);

        //注册初始化完成监听器
        Walle.addModelInitListener(true, new VisualixInitializer());
    }

    public static TriggerBuilder newTrigger() {
        return TriggerBuilder.create();
    }

    /**
     * 在工作线程执行素材清理任务
     */
    public static void preloadAll() {
        // Submits MaterialClearTask to Walle's work executor and returns at once, so the caller
        // does not wait for it.
        Walle.getWorkExecutor().execute(new MaterialClearTask());
    }

}
