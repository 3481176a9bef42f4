/*
 * Keeps rendered dynamic packages in step with the remote business lists held by LcepEngineConfig.
 * init builds the maps and lists, registers itself as the config's listener and runs syncConfigs.
 * syncConfigs downloads newly added init entries and releases the packages of removed ones. Each
 * download runs as a background task, fetches the scene's template model and posts to the main
 * thread. There updateBizPackage picks the biz code's child resource, destroys any older instance
 * and renders the new one. loadedResources and packageHandles, both keyed by BizConfig, hold that
 * state, so BizConfig equality decides every match. init(Context) must run first, since all fields
 * start null.
 */
package me.ele.wmdynamic.engine2;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.wmdynamic.render.DynamicInstance;
import me.ele.wmdynamic.render.RenderCallback;
import me.ele.wmdynamic.util.LcepMonitor;

/**
 * Resource Manager
 */
public class ResourceManager implements ResourceListener {
    private static transient IpChange $ipChange;

    /**
     * Created in init(Context); its lists are the source that every sync compares against.
     */
    LcepEngineConfig engineConfig;

    /**
     * Init entries as of the last sync. After the first sync this is a private copy, so later
     * config reloads cannot change it.
     */
    List<BizConfig> initBizConfigs;

    /**
     * Runnable entries as of the last sync. These are downloaded only on demand, never by a sync.
     */
    List<BizConfig> runnableBizConfigs;

    /**
     * The child template model last sent to rendering for each config. The next model is compared
     * with it, so an equal model is not rendered twice.
     */
    Map<BizConfig, TemplateModel2> loadedResources;

    /**
     * The live render instance per config. An entry is added only when a render reports success.
     */
    Map<BizConfig, DynamicInstance> packageHandles;

    /**
     * The instance is created once, when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static final ResourceManager INSTANCE = new ResourceManager();
    }

    /**
     * Get instance resource manager.
     *
     * @return the resource manager
     */
    public static ResourceManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146445")) {
            return (ResourceManager) change.ipc$dispatch("146445", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Init.
     *
     * @param context the context
     */
    public void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146447")) {
            change.ipc$dispatch("146447", new Object[]{this, context});
            return;
        }
        // All four holders are recreated, so calling init again discards earlier state without
        // destroying instances already rendered.
        loadedResources = new ConcurrentHashMap<>();
        packageHandles = new ConcurrentHashMap<>();
        initBizConfigs = new CopyOnWriteArrayList<>();
        runnableBizConfigs = new CopyOnWriteArrayList<>();
        engineConfig = new LcepEngineConfig();
        // register loads the config lists before syncConfigs reads them; reversing these two steps
        // would make the first sync see empty lists.
        engineConfig.register(this);
        syncConfigs(context, engineConfig);
    }

    /**
     * synchronized, so the initial sync and later refresh callbacks run one at a time against
     * initBizConfigs and runnableBizConfigs.
     */
    private synchronized void syncConfigs(Context context, LcepEngineConfig engineConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146459")) {
            change.ipc$dispatch("146459", new Object[]{this, context, engineConfig});
            return;
        }
        if (engineConfig == null) {
            return;
        }
        List<BizConfig> newInitBizConfig = this.engineConfig.getInitConfigs();
        if (CollectionUtils2.isCollectionNotEmpty(newInitBizConfig)) {
            // On the first non-empty list every entry is downloaded. Later, only the differences
            // are acted on: old [A, B] and new [B, C] downloads C and releases A, and B is left
            // untouched.
            if (CollectionUtils2.isCollectionEmpty(initBizConfigs)) {
                // At this point the field points at the config's own list; the copies made below
                // replace it before the method returns.
                initBizConfigs = newInitBizConfig;
                loadAllConfigs(context);
            } else {
                for (BizConfig bizConfig : newInitBizConfig) {
                    if (!initBizConfigs.contains(bizConfig)) {
                        downloadBiz(context, bizConfig);
                    }
                }
                for (BizConfig bizConfig : initBizConfigs) {
                    if (!newInitBizConfig.contains(bizConfig)) {
                        releaseBizPackage(bizConfig);
                    }
                }
            }
        } else {
            // remove all init bizs
            releaseInitBizs();
        }

        // Runnable entries are only released here, never downloaded. Downloads for them start
        // through init(Context, String), downloadIfConfigured or onResourceUpdated.
        List<BizConfig> newRunnableBizConfig = this.engineConfig.getRunnableConfigs();
        if (CollectionUtils2.isCollectionNotEmpty(newRunnableBizConfig)) {
            if (CollectionUtils2.isCollectionNotEmpty(runnableBizConfigs)) {
                for (BizConfig bizConfig : runnableBizConfigs) {
                    if (!newRunnableBizConfig.contains(bizConfig)) {
                        releaseBizPackage(bizConfig);
                    }
                }
            }
        } else {
            // remove all runnable bizs
            releaseRunnableBizs();
        }

        // Fresh copies are kept because the config's lists are cleared and refilled in place;
        // keeping those lists directly would leave the next sync nothing to compare against.
        if (CollectionUtils2.isCollectionEmpty(newInitBizConfig)) {
            initBizConfigs = new CopyOnWriteArrayList<>();
        } else {
            initBizConfigs = new CopyOnWriteArrayList<>(newInitBizConfig);
        }
        if (CollectionUtils2.isCollectionEmpty(newRunnableBizConfig)) {
            runnableBizConfigs = new CopyOnWriteArrayList<>();
        } else {
            runnableBizConfigs = new CopyOnWriteArrayList<>(newRunnableBizConfig);
        }

        // error config
        if (CollectionUtils2.isCollectionEmpty(initBizConfigs) && CollectionUtils2.isCollectionEmpty(runnableBizConfigs)) {
            LcepMonitor.reportManagerErrorCount("", "ConfigError", "BizCodesIsNull", "", "");
        }
    }

    /**
     * Queues one background download per init entry; the return on empty input just skips the
     * loop.
     */
    private void loadAllConfigs(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146456")) {
            change.ipc$dispatch("146456", new Object[]{this, context});
            return;
        }
        if (CollectionUtils2.isCollectionEmpty(initBizConfigs)) {
            return;
        }
        for (BizConfig bizConfig : initBizConfigs) {
            downloadBiz(context, bizConfig);
        }
    }

    /**
     * Each call queues one background task and returns at once. Repeated calls for the same config
     * are not merged here; duplicates are absorbed later by the model comparison in
     * updateBizPackage.
     */
    private void downloadBiz(final Context appContext, final BizConfig bizConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146423")) {
            change.ipc$dispatch("146423", new Object[]{this, appContext, bizConfig});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "146395")) {
                    change.ipc$dispatch("146395", new Object[]{this});
                    return;
                }
                String bizCode = bizConfig.getBizCode();
                // The biz code is passed as the scene name, so the biz code must match the scene
                // name the resource controller knows.
                TemplateModel2 templateModel2 = engineConfig
                        .downloadPackage(bizCode, model -> onSuccess(appContext, bizConfig, model),
                                model -> onAsyncSuccess(appContext, bizConfig, model));
                // The synchronous result, which is null when loading threw LMagexException, goes
                // through the same path as the two callbacks; updateBizPackage ignores null and
                // repeated models.
                updateBizPackage(appContext, bizConfig, templateModel2);
            }

            private void onSuccess(Context context, BizConfig bizConfig, TemplateModel2 templateModel2) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "146384")) {
                    change.ipc$dispatch("146384", new Object[]{this, context, bizConfig, templateModel2});
                    return;
                }
                updateBizPackage(context, bizConfig, templateModel2);
            }

            private void onAsyncSuccess(Context context, BizConfig bizConfig, TemplateModel2 templateModel2) throws Exception {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "146389")) {
                    change.ipc$dispatch("146389", new Object[]{this, context, bizConfig, templateModel2});
                    return;
                }
                updateBizPackage(context, bizConfig, templateModel2);
            }
        });
    }

    /**
     * All state changes run in a task posted to the main-thread handler, so the updates to both
     * maps and the render calls happen in posting order on one thread.
     */
    private void updateBizPackage(final Context appContext, final BizConfig bizConfig, final TemplateModel2 templateModel2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146417")) {
            change.ipc$dispatch("146417", new Object[]{this, appContext, bizConfig, templateModel2});
            return;
        }
        MainHandler2.UiHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "146357")) {
                    change.ipc$dispatch("146357", new Object[]{this});
                    return;
                }
                TemplateModel2 templateModel3 = templateModel2;
                if (templateModel3 == null) {
                    return;
                }
                String bizCode = bizConfig.getBizCode();
                // The downloaded model is a container: the package for this biz is its child
                // resource keyed by the biz code. Without that child nothing changes.
                if (templateModel3.getChildRes(bizCode) == null) {
                    return;
                }
                templateModel3 = templateModel2.getChildRes(bizCode);
                if (templateModel3 == null) {
                    return;
                }

                // An equal model is skipped, so when the synchronous return and the success
                // callback deliver the same model it is rendered only once.
                if (!templateModel3.equals(loadedResources.get(bizConfig))) {
                    // An older rendered instance is destroyed and both of its entries dropped
                    // before the new model is rendered.
                    if (packageHandles.get(bizConfig) != null) {
                        DynamicInstance instance = packageHandles.get(bizConfig);
                        if (instance == null) {
                            return;
                        }
                        instance.destroy();
                        loadedResources.remove(bizConfig);
                        packageHandles.remove(bizConfig);
                    }
                    // The model is recorded before rendering starts. If the render then fails,
                    // this model still counts as loaded, so an equal model arriving later is not
                    // rendered again.
                    loadedResources.put(bizConfig, templateModel3);
                    // The numeric version is turned into text, because PackageDownloader takes the
                    // version as a string.
                    String version = templateModel3.version + "";
                    PackageDownloader.download(appContext, bizCode, version, templateModel3.filePath, new RenderCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(DynamicInstance instance) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "146494")) {
                                change.ipc$dispatch("146494", new Object[]{this, instance});
                                return;
                            }
                            // Storing the handle only here means packageHandles holds successfully
                            // rendered instances alone; onFailure records nothing.
                            packageHandles.put(bizConfig, instance);
                        }

                        @Override
                        public void onFailure(DynamicInstance instance) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "146483")) {
                                change.ipc$dispatch("146483", new Object[]{this, instance});
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Init.
     *
     * @param appContext the app context
     * @param bizCode the biz code
     */
    public void init(Context appContext, String bizCode) {
        // Starts a download only for a biz code listed as runnable. A null context returns before
        // any lookup.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146427")) {
            change.ipc$dispatch("146427", new Object[]{this, appContext, bizCode});
            return;
        }
        if (appContext == null) {
            return;
        }
        // The lookup object holds only the biz code, so it finds a list entry only when
        // BizConfig.equals matches on that code.
        BizConfig bizConfig = new BizConfig();
        bizConfig.setBizCode(bizCode);
        if (CollectionUtils2.isCollectionEmpty(runnableBizConfigs)
                || !runnableBizConfigs.contains(bizConfig)) {
            return;
        }
        // The background task and the render call receive the application context, not the
        // caller's context.
        downloadBiz(appContext.getApplicationContext(), bizConfig);
    }

    /**
     * Download if configured boolean.
     *
     * @param context the context
     * @param bizCode the biz code
     * @return the boolean
     */
    public boolean downloadIfConfigured(Context context, String bizCode) {
        // Returns true when the code is listed in either list and a download was queued. true does
        // not mean the download or render succeeded.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146468")) {
            return (Boolean) change.ipc$dispatch("146468", new Object[]{this, context, bizCode});
        }
        if (CollectionUtils2.isCollectionEmpty(runnableBizConfigs)
                && CollectionUtils2.isCollectionEmpty(initBizConfigs)) {
            return false;
        }
        BizConfig bizConfig = new BizConfig();
        bizConfig.setBizCode(bizCode);
        if (runnableBizConfigs.contains(bizConfig)
                || initBizConfigs.contains(bizConfig)) {
            downloadBiz(context, bizConfig);
            return true;
        }
        return false;
    }

    /**
     * Release all.
     */
    public void releaseAll() {
        // Destroys every rendered instance and clears both maps. The synced lists are kept, so a
        // later sync or download can render packages again.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146430")) {
            change.ipc$dispatch("146430", new Object[]{this});
            return;
        }
        if (CollectionUtils2.isMapEmpty(packageHandles)) {
            return;
        }
        for (DynamicInstance instance : packageHandles.values()) {
            instance.destroy();
        }
        packageHandles.clear();
        loadedResources.clear();
    }

    /**
     * Release init bizs.
     */
    public void releaseInitBizs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146439")) {
            change.ipc$dispatch("146439", new Object[]{this});
            return;
        }
        if (CollectionUtils2.isCollectionEmpty(initBizConfigs)) {
            return;
        }
        for (BizConfig bizConfig : initBizConfigs) {
            releaseBizPackage(bizConfig);
        }
    }

    /**
     * Release runnable bizs.
     */
    public void releaseRunnableBizs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146442")) {
            change.ipc$dispatch("146442", new Object[]{this});
            return;
        }
        if (CollectionUtils2.isCollectionEmpty(runnableBizConfigs)) {
            return;
        }
        for (BizConfig bizConfig : runnableBizConfigs) {
            releaseBizPackage(bizConfig);
        }
    }

    /**
     * Release biz package.
     *
     * @param bizConfig the biz config
     */
    public void releaseBizPackage(BizConfig bizConfig) {
        // Destroys the config's instance and drops its loaded model, so the next update for this
        // config renders again. Its entry in packageHandles is left in place.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146436")) {
            change.ipc$dispatch("146436", new Object[]{this, bizConfig});
            return;
        }
        if (CollectionUtils2.isMapEmpty(packageHandles)) {
            return;
        }
        if (packageHandles.get(bizConfig) != null) {
            packageHandles.get(bizConfig).destroy();
            loadedResources.remove(bizConfig);
        }
    }

    /**
     * Refresh
     */
    @Override
    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146449")) {
            change.ipc$dispatch("146449", new Object[]{this});
            return;
        }
        // Called after LcepEngineConfig has reloaded its lists. The application context is used
        // because a config update carries no context of its own.
        syncConfigs(BaseApplication.get(), engineConfig);
    }

    /**
     * On resource updated.
     *
     * @param resModel the res model
     */
    @Override
    public void onResourceUpdated(ResModel resModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146455")) {
            change.ipc$dispatch("146455", new Object[]{this, resModel});
            return;
        }
        // The scene name of the updated resource is used as the biz code to look up.
        if (resModel == null || TextUtils.isEmpty(resModel.sceneName)) {
            return;
        }
        // A download triggered this way is counted separately as DownloadRecoup under the same
        // PackageDownload point.
        if (downloadIfConfigured(BaseApplication.get(), resModel.sceneName)) {
            Map<String, String> dimensions = new HashMap<>();
            dimensions.put("point", "PackageDownload");
            dimensions.put("type", "DownloadRecoup");
            LcepMonitor.reportManagerCount(resModel.sceneName, dimensions, null);
        }
    }
}
