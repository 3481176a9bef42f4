/*
 * Collects the names of loaded classes after the app has stayed in the background, then hands them
 * to a data consumer. init checks that LoadedClassesChecker is supported, uses AusDataUploader
 * unless a consumer was already set, and starts a dedicated handler thread. Only after that does
 * it register with BackgroundHandler. The background callback posts work to that thread, where
 * tryRun checks the switch controller, stops background tracking, and gathers classes from the APK
 * and from the dynamic provider. A non-empty result is passed to the consumer.
 */
package com.youku.arch.slimlady;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.youku.arch.slimlady.consumer.AusDataUploader;
import com.youku.arch.slimlady.consumer.IDataConsumer;
import com.youku.arch.slimlady.controller.ISwitchController;
import com.youku.arch.slimlady.provider.IDynamicClassProvider;
import com.youku.arch.slimladycore.LoadedClassesChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 在app退后台时收集已加载的类，交给数据消费者处理
 */
public class SlimLady {
    public static String TAG = "SlimLady";
    private ISwitchController mSwitchController;
    private IDynamicClassProvider mDynamicClassProvider;
    private IDataConsumer mDataConsumer;
    private Application mApplication;
    /**
     * Set before the support check, so a failed init is never retried.
     */
    private boolean mInit;
    private Handler mHandler;

    private static class SingletonClassInstance {
        private static final SlimLady sInstance = new SlimLady();
    }

    private SlimLady(){
    }

    public static SlimLady getInstance() {
        return SingletonClassInstance.sInstance;
    }

    public boolean init(Application application) {
        Log.d(TAG, "初始化开始");
        // A repeated call returns false even when the first call succeeded.
        if (mInit) {
            return false;
        }
        mInit = true;
        mApplication = application;
        // When unsupported, no handler is created and background events are never tracked.
        if (!LoadedClassesChecker.getInstance().isEnabled()) {
            Log.d(TAG, "不支持此功能");
            Log.e(TAG, "不支持此功能");
            return false;
        }
        if (mDataConsumer == null) {
            mDataConsumer = new AusDataUploader(application);
        }
        HandlerThread handlerThread = new HandlerThread("slimlady-thread");
        handlerThread.start();
        // Must exist before BackgroundHandler.getInstance is first called, because that singleton
        // reads getHandler once when it is built.
        mHandler = new Handler(handlerThread.getLooper());

        BackgroundHandler.getInstance().init(application);
        BackgroundHandler.getInstance().register(mCallback);
        Log.d(TAG, "初始化成功");
        return true;
    }

    private BackgroundHandler.BackgroundCallback mCallback = new BackgroundHandler.BackgroundCallback() {
        @Override
        public void onBackground() {
            // The notification already runs on this handler, and posting again moves tryRun into a
            // separate later message.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean result = tryRun();
                    Log.d(TAG,"结果："+ result);
                }
            });
        }
    };

    public void setSwitchController(ISwitchController switchController) {
        mSwitchController = switchController;
    }

    public void setDynamicClassProvider(IDynamicClassProvider dynamicClassProvider) {
        mDynamicClassProvider = dynamicClassProvider;
    }

    public void setdataConsumer(IDataConsumer dataConsumer) {
        mDataConsumer = dataConsumer;
    }

    /**
     * Returns false when the switch is off or no class was found; otherwise it returns the
     * consumer's answer.
     */
    private boolean tryRun() {
        Log.e(TAG, "开始");
        boolean result = false;
        if (!isEnabled()) {
            return false;
        }
        // Unhooking here means an enabled run happens at most once per process. While the switch
        // is off, tracking stays hooked and the next background trip tries again.
        BackgroundHandler.getInstance().cancel();
        long start = System.currentTimeMillis();
        List<String> classNames = getLoadedClasses();
        Log.d(TAG, "总加载类数量: " + classNames.size());
        long end = System.currentTimeMillis();
        Log.e(TAG, "加载耗时: "+(end-start));
        if (classNames.size() != 0) {
            result = mDataConsumer.onDataReceive(classNames);
        }
        return result;
    }

    /**
     * 获取所有需收集的分析的类
     */
    public List<String> getLoadedClasses() {
        // APK classes come first, then each class loader's classes in map iteration order;
        // duplicates are kept.
        List<String> classNames = new ArrayList<>();
        if (LoadedClassesChecker.getInstance().isEnabled()) {
            // Uses the application stored by init.
            List<String> loadedClassesInApk = LoadedClassesChecker.getInstance().getLoadedClassesInApk(mApplication);
            classNames.addAll(loadedClassesInApk);
            Log.d(TAG, "apk加载类数量: " + loadedClassesInApk.size());
            if (mDynamicClassProvider != null) {
                Map<ClassLoader, List<String>> classLoaderAndClasses = mDynamicClassProvider.getClassLoaderAndClassesMap();
                for (Map.Entry<ClassLoader, List<String>> entry : classLoaderAndClasses.entrySet()) {
                    List<String> loadedClasses = LoadedClassesChecker.getInstance().getLoadedClasses(entry.getKey(), entry.getValue());
                    classNames.addAll(loadedClasses);
                    Log.d(TAG, "动态加载类数量: " + loadedClasses.size());
                }
            }
        }
        return classNames;
    }

    private boolean isEnabled() {
        boolean result = false;
        // Without a controller the feature counts as switched off.
        if (mSwitchController == null) {
            Log.d(TAG, "未自定义开关，退出");
        } else {
            result = mSwitchController.isEnabled();
            Log.d(TAG, "自定义开关状态：" + result);
        }
        return result;
    }

    /**
     * Null until init has passed the support check.
     */
    public Handler getHandler() {
        return mHandler;
    }
}
