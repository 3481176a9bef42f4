/*
 * Installs dynamic feature modules at startup as a launcher bridge callback. onFeature first
 * initializes the Flexa split plugin manager. It then reads the declared dynamic feature names
 * from BundleInfoManager and asks that manager to install each name in list order. Both
 * getInstance overloads share one lazily created static instance, so the context from the first
 * successful call is the one kept.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.tools.bundleInfo.BundleInfoManager;
import com.taobao.tao.log.TLog;

import java.util.List;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.DynamicFeatureBridge;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.dynamic.FlexaConfig;
import me.ele.dynamic.flexa.FlexaSplitPluginManager;

public class DynamicFeatureTask extends AggregationTracer implements DynamicFeatureBridge {

    private static final String TAG = "DynamicFeatureDelegateX";

    private static DynamicFeatureTask instance;

    public Context context;

    public DynamicFeatureTask(@NonNull ApplicationContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onFeature() {
        // Any exception, including one from initFlexa or a null feature list, is logged here and
        // ends the loop, so features after a failing one are not installed.
        try {
            FlexaSplitPluginManager.getInstance().initFlexa(BaseApplication.get());

            List<String> features = BundleInfoManager.instance().getDynamicFeatures();
            TLog.loge("Launcher", TAG, "initDynamicFeature <<< " + features.size());
            for (String feature : features) {

                // elive 与 e3darcamera 只有两者都支持预安装时才安装
                if (TextUtils.equals(feature, "elive") || TextUtils.equals(feature, "e3darcamera")) {
                    // The condition is the same for either name, so if one of the pair lacks
                    // pre-install support, both are skipped, each with its own log line.
                    if (!FlexaConfig.getInstance().isPreInstallBundle("elive", BaseApplication.get())
                            || !FlexaConfig.getInstance().isPreInstallBundle("e3darcamera", BaseApplication.get())) {
                        AppLogger.logInfo("dynamicfeature", TAG, "not support pre install " + feature);
                        continue;
                    }
                }

                AppLogger.logInfo("dynamicfeature", TAG, "start install feature: " + feature);
                FlexaSplitPluginManager.getInstance().installModule(BaseApplication.get(), feature, null, false);
            }
            TLog.loge("Launcher", TAG, "initDynamicFeature <<<");
        } catch (Exception e) {
            AppLogger.logErrorThrowable("dynamicfeature", TAG, e);
        }
    }

    /**
     * A later call with a different context still returns the instance built with the first one.
     */
    public static DynamicFeatureTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new DynamicFeatureTask(context);
        }
        return instance;
    }

    public static DynamicFeatureTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                // If the application is not an ApplicationContext, the cast throws, the exception
                // is swallowed and the method returns the current instance, which is null if none
                // was created before.
                instance = new DynamicFeatureTask((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }
}
