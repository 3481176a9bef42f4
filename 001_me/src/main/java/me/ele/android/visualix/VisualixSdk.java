/*
 * Entry point for the Visualix plugin. It defines the error codes that ModelTrigger puts in its
 * error objects and the supported material types. init registers a model listener with LWalle,
 * getTrigger hands out request builders, and startPreload queues a material clear task.
 */
package me.ele.android.visualix;

import me.ele.android.lwalle.LWalle;
import me.ele.android.visualix.material.MaterialClearTask;

public class VisualixSdk {

    public static final String TAG = "Visualix";

    public static final String PLUGIN_NAME = "Visualix";
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_BIZ_MISSING = 100;
    public static final int ERROR_RESULT_EMPTY = 101;
    public static final int ERROR_MODEL_FAILURE = 201;
    public static final int ERROR_RESULT_FAILED = 202;
    public static final int ERROR_UNKNOWN = 301;

    public static final String LOTTIE_TYPE = "lottie";
    public static final String[] SUPPORTED_TYPES = {
            LOTTIE_TYPE
    };

    /**
     * 初始化SDK，注册模型初始化监听。
     */
    public static void init() {
        LWalle.addModelListener(true, new VisualixInitializer());
    }

    /**
     * 创建一个触发器。触发器可以发送信号给模型，控制模型执行。
     */
    public static ModelTrigger getTrigger() {
        // Each call returns a new trigger with its own params, so values set on one trigger never
        // reach another.
        return ModelTrigger.create();
    }

    public static void startPreload() {
        // Runs MaterialClearTask on LWalle's work executor, not on the calling thread.
        LWalle.getWorkExecutor().execute(new MaterialClearTask());
    }
}
