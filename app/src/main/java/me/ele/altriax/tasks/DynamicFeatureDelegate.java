/*
 * On the launcher switch callback, initializes Flexa and installs dynamic feature modules in
 * waves. Batch-order modules go at once, and shoot and scan modules follow when the first shoot
 * feature is a plugin. OpenCV, trace and behavix modules follow after 2 seconds, and player
 * modules after 5 seconds, on the background handler. Each wave drops modules that Flexa config
 * lists as not to be pre-installed. Install state updates trigger behavix and XHider setup, each
 * guarded by an atomic flag so it runs at most once.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.android.tools.bundleInfo.BundleInfoManager;
import com.taobao.android.launcher.common.Switches;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.SwitchListener;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.looper.BackgroundHandler;
import me.ele.dynamic.DynamicRegistryHelper;
import me.ele.dynamic.FeatureSchemes;
import me.ele.dynamic.FlexaConfig;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.warlock.walle.ELMWalle;
import me.ele.xhider.XHider;

public class DynamicFeatureDelegate extends TraceHelper implements SwitchListener {

    private static final String TAG = "DynamicFeatureDelegateX";

    private static DynamicFeatureDelegate instance;

    /**
     * Claimed when XHider init starts, so later opencv state updates skip it.
     */
    private static final AtomicBoolean opencvInitDone = new AtomicBoolean(false);

    /**
     * Same once-only guard, for behavix initialization.
     */
    private static final AtomicBoolean behavixInitDone = new AtomicBoolean(false);

    private static final AtomicBoolean preInstallDone = new AtomicBoolean(false);

    /**
     * Read once when the class loads; if the switch is on, onSwitch still initializes Flexa but
     * installs nothing.
     */
    private static final boolean preInstallDisabled = Switches.isSwitchOn(".close_pre_flexa_install");

    /**
     * Holds the same ApplicationContext passed to the constructor.
     */
    public Context context3;

    public DynamicFeatureDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
        this.context3 = applicationContext;
    }

    @Override
    public void onSwitch() {
        // Any Exception from Flexa setup or from scheduling is logged; the delayed installs run
        // later and are outside this try.
        try {
            Log.e(TAG, "start initDynamicFeature: ");
            TLog.loge("dynamicfeature", TAG, "initDynamicFeature <<< ");

            //初始化flexa
            SplitPluginManager.getInstance().initFlexa(BaseApplication.get());

            //安装动态集团件
            installDynamicFeatures();

            TLog.loge("dynamicfeature", TAG, "initDynamicFeature <<<");
        } catch (Exception e) {
            AppLogger.logErrorThrowable("dynamicfeature", TAG, e);
        }
    }

    private void installDynamicFeatures(){
        if (preInstallDisabled){
            AppLogger.logError("dynamicfeature", TAG,true,
                    "close pre install plugin");
            return;
        }

        BundleInfoManager.instance().getDynamicFeatures();

        installModules(FeatureSchemes.batchOrderFeatures);

        SplitPluginManager splitPluginManager = SplitPluginManager.getInstance();
        // Only the first entry of shootFeatures decides whether the whole shoot set and scan are
        // installed.
        if (splitPluginManager.isPlugin(BaseApplication.get(),FeatureSchemes.shootFeatures[0])){
            Log.e(TAG,"preInstall import: " + FeatureSchemes.shootFeatures[0]);
            installModules(FeatureSchemes.shootFeatures);
            //图谱
            installModules(new String[]{"scan"});
        }

        // Both delays count from this call, not from the end of earlier installs.
        BackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.logError("dynamicfeature", TAG,true,
                        "delay 2s execute install");
                installModules(FeatureSchemes.opencvFeatures);
                installModules(FeatureSchemes.traceFeatures);
                installModules(new String[]{"behavix_sdk"});
            }
        },2000L);

        BackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.logError("dynamicfeature", TAG,true,
                        "delay 5s execute install");

                installModules(FeatureSchemes.playerFeatures);
            }
        },5000L);
    }

    /**
     * 校验模块数量是否与定义一致
     * @param definedModulesList 模块列表
     */
    private void checkFlexaModules(List<String> definedModulesList){
        if (definedModulesList.size() != FeatureSchemes.liveFeatures.length){
            AppLogger.logError("dynamicfeature", TAG,true,
                    "flexa module is err");
        }
    }

    /**
     * 安装方案中的模块，跳过无需预装的模块
     *
     * @param moduleScheme 调用方案
     */
    private static void installModules(String[] moduleScheme) {

        // Arrays.asList is fixed-size, so the list is copied before removeAll. For example, scheme
        // {a, b, c} with not-pre-install {b, x} gives the intersection {b} and leaves {a, c}. A
        // null or empty list leaves the scheme unchanged.
        List<String> requestModules = Arrays.asList(moduleScheme);
        List<String> notPreInstallBundles =  FlexaConfig.getInstance().getNotPreInstallBundles(BaseApplication.get());
        if (notPreInstallBundles!=null && notPreInstallBundles.size()>0){
            requestModules = new ArrayList<>(requestModules);
            List<String> result = new ArrayList<>(requestModules);
            result.retainAll(notPreInstallBundles);
            requestModules.removeAll(result);
        }

        for(String t:requestModules){
            AppLogger.logError("dynamicfeature", TAG,true,
                    "installPlugin: " + t);
        }

        // One listener handles every state update of this install call, so the behavix and XHider
        // checks run on each update.
        SplitPluginManager.getInstance().installPlugins(BaseApplication.get(), requestModules.toArray(new String[0]),
                new SplitInstallStateUpdatedListener() {
                    @Override
                    public void onStateUpdate(SplitInstallSessionState splitInstallSessionState) {

                        initBehavix(splitInstallSessionState);
                        initXHider(splitInstallSessionState);
                    }
                });
    }


    /**
     * Ignores which modules the update names: any update after behavix_sdk is installed can
     * trigger it, and the flag limits it to one run.
     */
    private static void initBehavix(SplitInstallSessionState splitInstallSessionState) {
        if (!SplitPluginManager.getInstance().isModuleInstalled("behavix_sdk")) {
            return;
        }

        if (!behavixInitDone.compareAndSet(false, true)) {
            return;
        }

        AltriaXLaunchTime.v("initBehaviorR <<<");
        ELMWalle.get().initBehaviR();
        AltriaXLaunchTime.v("initBehaviorR >>>");
    }

    private static void mergePluginRc(SplitInstallSessionState splitInstallSessionState) {
        for (String moduleName :
                splitInstallSessionState.moduleNames()) {
            TLog.loge("dynamicfeature", TAG, "merge plugin rc info: " + moduleName);
            DynamicRegistryHelper.mergeScheme(instance.context, moduleName);
        }
    }

    private static void initXHider(SplitInstallSessionState splitInstallSessionState) {
        // Requires opencv both in this update's module list and reported as installed. The flag is
        // claimed only after both hold, so an early update does not block a later one.
        if (splitInstallSessionState.moduleNames().contains("opencv") && SplitPluginManager.getInstance().isModuleInstalled("opencv")) {

            if (!opencvInitDone.compareAndSet(false, true)){
                return;
            }

            TLog.loge("dynamicfeature", TAG, "opencv install success, XHider start init");
            XHider.getInstance().init();
        }
    }

    /**
     * Lazily creates the shared instance; the first caller's context is kept.
     */
    public static DynamicFeatureDelegate getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new DynamicFeatureDelegate(applicationContext);
        }

        return instance;
    }

    /**
     * A failed cast to ApplicationContext is swallowed and the current instance, possibly null, is
     * returned.
     */
    public static DynamicFeatureDelegate getInstance(@NonNull Application application){
        try {
            if (instance == null){
                instance = new DynamicFeatureDelegate((ApplicationContext)application);
            }
        }catch (Exception e){

        }
        return instance;
    }
}
