/*
 * Keeps the dynamic packages for configured biz codes loaded and rendered, as a process-wide
 * singleton. init creates the shared maps and lists, registers itself with EngineConfig and
 * applies the first config. Later Orange updates arrive as onConfigUpdated and resource-updated
 * messages as onResUpdated. For each biz code, downloadBizCode fetches the scene's template on a
 * TaskExecutor2 thread. installResource then moves to the main thread, compares the child resource
 * with resourceMap and, when it differs, releases the old DynamicInstance and renders the new one
 * through PackageDownloader. Init biz codes are fetched as soon as they appear in config; runnable
 * ones only through downloadByName, tryDownload or onResUpdated.
 */
package me.ele.wmdynamic.download;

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
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.wmdynamic.loader.DynamicInstance;
import me.ele.wmdynamic.loader.DynamicInstanceCallback;
import me.ele.wmdynamic.monitor.DynamicMonitor;

public class PackageManager2 implements EngineListener {
    private static transient IpChange $ipChange;
    /**
     * All fields stay null until init assigns them.
     */
    EngineConfig engineConfig;
    /**
     * Snapshots of the config lists as last applied by updateConfig. They are used to diff against
     * the next config and to gate downloadByName and tryDownload.
     */
    List<BizCodeItem> initBizCodes;
    List<BizCodeItem> runnableBizCodes;
    /**
     * Holds the last child TemplateModel2 sent to the renderer for each biz code, so an equal
     * resource is not rendered again. Keys match by bizCode string.
     */
    Map<BizCodeItem, TemplateModel2> resourceMap;
    /**
     * Holds the DynamicInstance from each successful render. It is released when replaced,
     * cancelled or cleared.
     */
    Map<BizCodeItem, DynamicInstance> downloadTasks;

    /**
     * Call once before any other method. A second call replaces all maps and lists and registers a
     * second set of listeners.
     */
    public void init(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115347")) {
            ipChange.ipc$dispatch("115347", new Object[]{this, context});
            return;
        }
        this.resourceMap = new ConcurrentHashMap();
        this.downloadTasks = new ConcurrentHashMap();
        this.initBizCodes = new CopyOnWriteArrayList();
        this.runnableBizCodes = new CopyOnWriteArrayList();
        this.engineConfig = new EngineConfig();
        // Registering loads EngineConfig's lists first, so updateConfig below reads filled lists.
        this.engineConfig.registerListeners(this);
        updateConfig(context, this.engineConfig);
    }

    /**
     * synchronized because it runs both from init and from the thread that delivers Orange
     * updates. Example: previous init [A,B] and new init [B,C] download C, cancel A and leave B
     * untouched. Previous runnable [X,Y] and new runnable [Y] cancel X and download nothing.
     */
    private synchronized void updateConfig(Context context, EngineConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115368")) {
            ipChange.ipc$dispatch("115368", new Object[]{this, context, config});
            return;
        }
        // A null config leaves every snapshot and instance unchanged.
        if (config == null) {
            return;
        }
        List<BizCodeItem> initConfigs = this.engineConfig.getInitConfigs();
        if (CollectionUtils2.isNotEmpty(initConfigs)) {
            // With no previous init snapshot, adopts the config list and downloads every item. The
            // adopted reference is replaced by a copy at the end of this method.
            if (CollectionUtils2.isEmpty(this.initBizCodes)) {
                this.initBizCodes = initConfigs;
                downloadInitBizCodes(context);
            } else {
                // Only items new in this config start a download; items kept from before keep
                // their current render.
                for (BizCodeItem bizCodeItem : initConfigs) {
                    if (!this.initBizCodes.contains(bizCodeItem)) {
                        downloadBizCode(context, bizCodeItem);
                    }
                }
                // Items dropped from config have their rendered instance released.
                for (BizCodeItem oldItem : this.initBizCodes) {
                    if (!initConfigs.contains(oldItem)) {
                        cancelBizCode(oldItem);
                    }
                }
            }
        } else {
            // The config has no init items, so every item of the previous init snapshot is
            // released.
            cancelInitBizCodes();
        }
        List<BizCodeItem> runnableConfigs = this.engineConfig.getRunnableConfigs();
        // Runnable items are never downloaded here. Only those dropped from config are released,
        // and an empty config releases all of them.
        if (CollectionUtils2.isNotEmpty(runnableConfigs)) {
            if (CollectionUtils2.isNotEmpty(this.runnableBizCodes)) {
                for (BizCodeItem runnableItem : this.runnableBizCodes) {
                    if (!runnableConfigs.contains(runnableItem)) {
                        cancelBizCode(runnableItem);
                    }
                }
            }
        } else {
            cancelRunnableBizCodes();
        }
        // Stores copies, so the snapshots no longer follow later reloads inside EngineConfig.
        if (CollectionUtils2.isEmpty(initConfigs)) {
            this.initBizCodes = new CopyOnWriteArrayList();
        } else {
            this.initBizCodes = new CopyOnWriteArrayList(initConfigs);
        }
        if (CollectionUtils2.isEmpty(runnableConfigs)) {
            this.runnableBizCodes = new CopyOnWriteArrayList();
        } else {
            this.runnableBizCodes = new CopyOnWriteArrayList(runnableConfigs);
        }
        // Both lists empty is reported as a config error with an empty scene name.
        if (CollectionUtils2.isEmpty(this.initBizCodes) && CollectionUtils2.isEmpty(this.runnableBizCodes)) {
            DynamicMonitor.trackManagerError("", "ConfigError", "BizCodesIsNull", "", "");
        }
    }

    /**
     * Starts one executor task per item of the current init snapshot.
     */
    private void downloadInitBizCodes(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115363")) {
            ipChange.ipc$dispatch("115363", new Object[]{this, context});
        } else if (!CollectionUtils2.isEmpty(this.initBizCodes)) {
            for (BizCodeItem bizCodeItem : this.initBizCodes) {
                downloadBizCode(context, bizCodeItem);
            }
        }
    }

    /**
     * Each call queues its own background task. downloadPackage may return a model directly and
     * may also hand models to the sync and async consumers. Every one of those results goes
     * through installResource, which drops null models and skips an unchanged child resource.
     */
    private void downloadBizCode(final Context context, final BizCodeItem bizCodeItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115303")) {
            ipChange.ipc$dispatch("115303", new Object[]{this, context, bizCodeItem});
        } else {
            TaskExecutor2.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "115269")) {
                        ipChange.ipc$dispatch("115269", new Object[]{this});
                        return;
                    }
                    String bizCode = bizCodeItem.getBizCode();
                    EngineConfig config = PackageManager2.this.engineConfig;
                    TemplateModel2 downloadPackage = config.downloadPackage(bizCode,
                            model -> onSyncResult(context, bizCodeItem, model),
                            model -> onAsyncResult(context, bizCodeItem, model));
                    // A null return (the controller threw LMagexException) is passed on and
                    // ignored by installResource.
                    PackageManager2.this.installResource(context, bizCodeItem, downloadPackage);
                }

                private void onSyncResult(Context context, BizCodeItem bizCodeItem, TemplateModel2 templateModel2) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "115236")) {
                        ipChange.ipc$dispatch("115236", new Object[]{this, context, bizCodeItem, templateModel2});
                        return;
                    }
                    PackageManager2.this.installResource(context, bizCodeItem, templateModel2);
                }

                private void onAsyncResult(Context context, BizCodeItem bizCodeItem, TemplateModel2 templateModel2) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "115245")) {
                        ipChange.ipc$dispatch("115245", new Object[]{this, context, bizCodeItem, templateModel2});
                        return;
                    }
                    PackageManager2.this.installResource(context, bizCodeItem, templateModel2);
                }
            });
        }
    }

    /**
     * Posts to the main handler, so the compare-release-render sequence for all biz codes runs on
     * the main thread in posting order, even when results arrive from several threads.
     */
    private void installResource(final Context context, final BizCodeItem bizCodeItem, final TemplateModel2 templateModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115290")) {
            ipChange.ipc$dispatch("115290", new Object[]{this, context, bizCodeItem, templateModel2});
            return;
        }
        MainHandler2.handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "115409")) {
                    ipChange.ipc$dispatch("115409", new Object[]{this});
                    return;
                }
                // Nothing is rendered when the model is null or has no child resource for this biz
                // code.
                if (templateModel2 == null) {
                    return;
                }
                String bizCode = bizCodeItem.getBizCode();
                if (templateModel2.getChildRes(bizCode) == null) {
                    return;
                }
                TemplateModel2 childRes = templateModel2.getChildRes(bizCode);
                if (childRes == null) {
                    return;
                }
                // Only re-render when the resource of this biz code has changed
                if (!childRes.equals(PackageManager2.this.resourceMap.get(bizCodeItem))) {
                    // Releases the previous instance before rendering the replacement. Only
                    // renders that reported onSuccess are stored, so an earlier failed render
                    // leaves nothing to release.
                    if (PackageManager2.this.downloadTasks.get(bizCodeItem) != null) {
                        DynamicInstance instance = PackageManager2.this.downloadTasks.get(bizCodeItem);
                        if (instance == null) {
                            return;
                        }
                        instance.release();
                        PackageManager2.this.resourceMap.remove(bizCodeItem);
                        PackageManager2.this.downloadTasks.remove(bizCodeItem);
                    }
                    // The resource is recorded before the render result is known. onFailure does
                    // not undo this, so the same resource is not retried through this path.
                    PackageManager2.this.resourceMap.put(bizCodeItem, childRes);
                    // The biz code doubles as the page URL, and the version is converted to text.
                    String version = "" + childRes.version;
                    PackageDownloader.download(context, bizCode, version, childRes.filePath, new DynamicInstanceCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(DynamicInstance dynamicInstance) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "115209")) {
                                ipChange.ipc$dispatch("115209", new Object[]{this, dynamicInstance});
                                return;
                            }
                            // Stores the instance that cancelBizCode, clearAll and the next
                            // changed install release.
                            PackageManager2.this.downloadTasks.put(bizCodeItem, dynamicInstance);
                        }

                        @Override
                        public void onFailure(DynamicInstance dynamicInstance) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "115200")) {
                                ipChange.ipc$dispatch("115200", new Object[]{this, dynamicInstance});
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a lookup key from the name, since BizCodeItem equality compares only bizCode.
     * Downloads only when the name is in the runnable snapshot. The application context is passed
     * on, so the background task does not hold the caller's context. A null context does nothing.
     */
    public void downloadByName(Context context, String bizCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115309")) {
            ipChange.ipc$dispatch("115309", new Object[]{this, context, bizCode});
        } else if (context != null) {
            BizCodeItem bizCodeItem = new BizCodeItem();
            bizCodeItem.setBizCode(bizCode);
            if (!CollectionUtils2.isEmpty(this.runnableBizCodes) && this.runnableBizCodes.contains(bizCodeItem)) {
                downloadBizCode(context.getApplicationContext(), bizCodeItem);
            }
        }
    }

    /**
     * Accepts names from either snapshot and reports whether a download was queued. Example: with
     * init [A] and runnable [R], tryDownload("R") queues a download and returns true, while
     * tryDownload("Z") returns false. The context is passed on as given.
     */
    public boolean tryDownload(Context context, String bizCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115376")) {
            return ((Boolean) ipChange.ipc$dispatch("115376", new Object[]{this, context, bizCode})).booleanValue();
        } else if (CollectionUtils2.isEmpty(this.runnableBizCodes) && CollectionUtils2.isEmpty(this.initBizCodes)) {
            return false;
        } else {
            BizCodeItem bizCodeItem = new BizCodeItem();
            bizCodeItem.setBizCode(bizCode);
            if (!this.runnableBizCodes.contains(bizCodeItem) && !this.initBizCodes.contains(bizCodeItem)) {
                return false;
            }
            downloadBizCode(context, bizCodeItem);
            return true;
        }
    }

    /**
     * Releases every stored instance and empties both maps; the config snapshots are kept. When
     * downloadTasks is empty, nothing happens and resourceMap is left as it is.
     */
    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115317")) {
            ipChange.ipc$dispatch("115317", new Object[]{this});
        } else if (!CollectionUtils2.isEmpty(this.downloadTasks)) {
            for (DynamicInstance release : this.downloadTasks.values()) {
                release.release();
            }
            this.downloadTasks.clear();
            this.resourceMap.clear();
        }
    }

    /**
     * Goes through cancelBizCode for each init item, which skips items that have no stored
     * instance.
     */
    public void cancelInitBizCodes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115332")) {
            ipChange.ipc$dispatch("115332", new Object[]{this});
        } else if (!CollectionUtils2.isEmpty(this.initBizCodes)) {
            for (BizCodeItem cancelBizCode : this.initBizCodes) {
                cancelBizCode(cancelBizCode);
            }
        }
    }

    /**
     * Same as cancelInitBizCodes, applied to the runnable snapshot.
     */
    public void cancelRunnableBizCodes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115337")) {
            ipChange.ipc$dispatch("115337", new Object[]{this});
        } else if (!CollectionUtils2.isEmpty(this.runnableBizCodes)) {
            for (BizCodeItem cancelBizCode : this.runnableBizCodes) {
                cancelBizCode(cancelBizCode);
            }
        }
    }

    /**
     * Releases the stored instance and drops its resource entry, so the next install of this biz
     * code counts as changed and renders again.
     */
    public void cancelBizCode(BizCodeItem bizCodeItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115324")) {
            ipChange.ipc$dispatch("115324", new Object[]{this, bizCodeItem});
        } else if (!CollectionUtils2.isEmpty(this.downloadTasks) && this.downloadTasks.get(bizCodeItem) != null) {
            this.downloadTasks.get(bizCodeItem).release();
            this.resourceMap.remove(bizCodeItem);
        }
    }

    /**
     * Called by EngineConfig's Orange listener after its lists reload. The callback carries no
     * context, so the application context is used.
     */
    @Override
    public void onConfigUpdated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115354")) {
            ipChange.ipc$dispatch("115354", new Object[]{this});
            return;
        }
        updateConfig(BaseApplication.get(), this.engineConfig);
    }

    /**
     * Queues a new download for a scene when the resource controller announces updated resources,
     * but only if the scene name is a configured init or runnable biz code. Each queued download
     * is counted as "DownloadRecoup".
     */
    @Override
    public void onResUpdated(ResModel resModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115359")) {
            ipChange.ipc$dispatch("115359", new Object[]{this, resModel});
        } else if (resModel != null && !TextUtils.isEmpty(resModel.sceneName) && tryDownload(BaseApplication.get(), resModel.sceneName)) {
            HashMap hashMap = new HashMap();
            hashMap.put("point", "PackageDownload");
            hashMap.put("type", "DownloadRecoup");
            DynamicMonitor.trackManagerCount(resModel.sceneName, hashMap, null);
        }
    }

    /**
     * Holder idiom: class loading creates the instance once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final PackageManager2 INSTANCE = new PackageManager2();
    }

    /**
     * Returns the shared instance without initialising it; init must still be called before use.
     */
    public static PackageManager2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115341")) {
            return (PackageManager2) ipChange.ipc$dispatch("115341", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }
}
