/*
 * Downloads pre-pushed resources named in remote configuration. parseTasks reads the config from
 * ConfigStore and builds one RemotePushItem per business key, keeping only entries whose minimum
 * app version the client meets. pullResources then handles the businesses one at a time on the
 * work scheduler. Resources already stored locally count as successes without a download, and the
 * rest go to the async downloader. Each item gets a DownloadResponse and the callback logs the
 * totals. refresh asks the resource controller to refresh remote info before pulling, and a new
 * pull disposes one still running.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.res.download.ResDownloader.RemotePushItem;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.VersionUtils;

public class PrePushPullTask {

    private static transient IpChange $ipChange;
    private static final String BIZ_CONFIGS_KEY = "prepush_biz_configs";
    private static final String CONFIG_NAME = "lmagex-prepush-config";
    private static final String ENABLE_KEY = "prepush_enable";
    private static final String LOG_TAG = "PullResTask";
    private static final String REMOTE_CONFIG_NAME = "lmagex_prepush_config";
    /**
     * Config id for ConfigStore. If it is null or empty, readRemoteConfig returns null and nothing
     * is pulled.
     */
    private String configName;
    /**
     * The pull in progress. Only one runs per instance.
     */
    private Disposable pullDisposable;

    /**
     * On success the list holds the items emitted by the stream, each with a response attached. On
     * error the original input list is passed back along with the throwable.
     */
    public interface PullCallback {
        void onPullFinished(List<RemotePushItem> items, boolean isSuccess, Throwable error);
    }

    public PrePushPullTask(String name) {
        // The name "lmagex-prepush-config" is mapped to "lmagex_prepush_config"; any other name is
        // kept as given.
        if (TextUtils.equals(name, CONFIG_NAME)) {
            name = REMOTE_CONFIG_NAME;
        }
        this.configName = name;
    }

    protected void pullResources(final List<RemotePushItem> items, final PullCallback pullCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76369")) {
            ipChange.ipc$dispatch("76369", new Object[]{this, items, pullCallback});
            return;
        }
        // Disposing the earlier pull means its observer never reports, so only the newest pull
        // reaches the callback.
        if (!(this.pullDisposable == null || this.pullDisposable.isDisposed())) {
            this.pullDisposable.dispose();
        }
        // concatMap runs one business after another in list order. toList waits for all of them,
        // and an error in any business ends the pull through onError.
        this.pullDisposable = Observable.fromIterable(items).subscribeOn(LMagexSchedulers.workScheduler())
                .<RemotePushItem>concatMap(item -> loadBizResources(item))
                .toList().subscribeWith(new DisposableSingleObserver<List<RemotePushItem>>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(@NonNull List<RemotePushItem> list) {
                handleSuccess(list);
            }

            public void handleSuccess(@NonNull List<RemotePushItem> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76782")) {
                    ipChange.ipc$dispatch("76782", new Object[]{this, list});
                    return;
                }
                pullCallback.onPullFinished(list, true, null);
            }

            @Override
            public void onError(@NonNull Throwable th) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76780")) {
                    ipChange.ipc$dispatch("76780", new Object[]{this, th});
                    return;
                }
                pullCallback.onPullFinished(items, false, th);
            }
        });
    }

    private ObservableSource<RemotePushItem> loadBizResources(RemotePushItem remotePushItem) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76382")) {
            return (ObservableSource) ipChange.ipc$dispatch("76382", new Object[]{this, remotePushItem});
        }
        // Per-business accumulator shared by the filter and the download consumer. Its success and
        // failure lists become the item's response.
        final AsyncDownloader.AsyncDownloadResult downloadResult = new AsyncDownloader.AsyncDownloadResult();
        // Each resource runs on the async download scheduler. Those already local are dropped by
        // the filter and counted as successes, and the rest go to the consumer built on the same
        // result. toList waits for all before the response is attached.
        return Observable.fromIterable(remotePushItem.items).subscribeOn(LMagexSchedulers.asyncDownloadScheduler())
                .filter(resModel -> filterResource(downloadResult, resModel))
                .doOnNext(new AsyncDownloader.DownloadResultConsumer(downloadResult)).toList()
                .flatMapObservable(downloadList -> attachDownloadResponse(remotePushItem, downloadResult, downloadList));
    }

    private boolean filterResource(AsyncDownloader.AsyncDownloadResult downloadResult, ResModel resModel) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76385")) {
            return ((Boolean) ipChange.ipc$dispatch("76385", new Object[]{this, downloadResult, resModel})).booleanValue();
        }
        // getLocalRes returning true means the resource is already stored. It is then recorded as
        // a success and excluded from downloading.
        boolean notExist = !ResManager.getInstance().getLocalRes(resModel, true, false);
        if (!notExist) {
            MagexLogger.logInfo(getTag(), "res " + resModel.uniqueId + " already exists , filter!");
            downloadResult.addSuccess(resModel);
        } else {
            MagexLogger.logInfo(getTag(), "res " + resModel.uniqueId + " need download");
        }
        return notExist;
    }

    private static ObservableSource attachDownloadResponse(RemotePushItem remotePushItem, AsyncDownloader.AsyncDownloadResult downloadResult, List downloadList) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76387")) {
            return (ObservableSource) ipChange.ipc$dispatch("76387", new Object[]{remotePushItem, downloadResult, downloadList});
        }
        // The response takes its lists straight from the shared accumulator, so it includes both
        // skipped-as-local and downloaded resources.
        remotePushItem.response = new DownloadResponse();
        remotePushItem.response.successItems = downloadResult.successList;
        remotePushItem.response.failedItems = downloadResult.failList;
        return Observable.just(remotePushItem);
    }

    public final void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76364")) {
            ipChange.ipc$dispatch("76364", new Object[]{this});
            return;
        }
        // Remote resource info is refreshed before pulling, so the pull runs after the refresh
        // call returns.
        MistPageResController.getInstance().refreshRemoteResInfos();
        pullAll();
    }

    public final void pullAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76360")) {
            ipChange.ipc$dispatch("76360", new Object[]{this});
            return;
        }
        List<RemotePushItem> tasks = parseTasks();
        // A missing, disabled or empty config ends here without calling the callback.
        if (tasks == null || tasks.size() == 0) {
            MagexLogger.logInfo(getTag(), "not need pull res ");
            return;
        }
        MagexLogger.logInfo(getTag(), "need pull res ");
        pullResources(tasks, new PullCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onPullFinished(List<RemotePushItem> items, boolean isSuccess, Throwable t) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76266")) {
                    ipChange.ipc$dispatch("76266", new Object[]{this, items, Boolean.valueOf(isSuccess), t});
                    return;
                }
                // Totals sum over businesses. For example, businesses with 3 and 2 configured
                // resources and 4 successes in all, local ones included, log successSize 4 and
                // totalSize 5.
                int successSize = 0;
                int totalSize = 0;
                for (RemotePushItem item : items) {
                    String bizName = item.bizName;
                    List<ResModel> resList = item.items;
                    List errorList = item.response.failedItems;
                    successSize += item.response.successItems.size();
                    totalSize += resList.size();
                    if (errorList != null && errorList.size() > 0) {
                        MagexLogger.logDebugPlain(PrePushPullTask.this.getTag(), "bizName " + bizName + ", errorList" + errorList);
                    }
                }
                // Success is logged at info level. Failure is logged with its throwable through
                // the debug logger.
                if (isSuccess) {
                    MagexLogger.logInfo(PrePushPullTask.this.getTag(), "isSuccess = true, successSize = " + successSize + ", totalSize = " + totalSize);
                    return;
                }
                MagexLogger.logDebugThrowable(PrePushPullTask.this.getTag(), "isSuccess = false, successSize = " + successSize + ", totalSize = " + totalSize, t);
            }
        });
    }

    private List<RemotePushItem> parseTasks() {
        JSONObject parseObject;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76374")) {
            return (List) ipChange.ipc$dispatch("76374", new Object[]{this});
        }
        try {
            String config = readRemoteConfig();
            // A null config, invalid JSON or a non-object root all end up with parseObject null,
            // which returns null below.
            parseObject = JSON.parseObject(config);
        } catch (Throwable t) {
            MagexLogger.logDebugThrowable(getTag(), "config is not jsonobject", t);
            parseObject = null;
        }
        if (parseObject == null) {
            return null;
        }
        // Each top-level key is a business name, and its value is read as an array of resource
        // objects.
        Set<String> pushKeys = parseObject.keySet();
        if (pushKeys.isEmpty()) {
            return null;
        }
        // A business whose entries are all filtered out still appears in the list, with an empty
        // items list.
        List<RemotePushItem> itemList = new ArrayList<>();
        for (String key : pushKeys) {
            RemotePushItem item = new RemotePushItem();
            itemList.add(item);
            item.bizName = key;
            item.priority = RemotePushItem.DEFAULT_PRIORITY;
            item.items = new ArrayList<>();
            JSONArray array = parseObject.getJSONArray(key);
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Null array entries are skipped.
                if (object != null) {
                    String minAppVersion = object.getString("minAppVersion");
                    // An entry is kept when minAppVersion is empty or when compareVersions of the
                    // client version against it is non-negative.
                    if (TextUtils.isEmpty(minAppVersion) || VersionUtils.compareVersions(LMagexInitializer.getInitConfig().getClientVersion(), minAppVersion) >= 0) {
                        String name = object.getString("name");
                        int version = object.getIntValue("version");
                        String md5 = object.getString("md5");
                        String type = object.getString("type");
                        // ResModel is built from type, name and version; url and md5 are set
                        // afterwards. Every model is tagged with the "prepush" download strategy.
                        ResModel model = new ResModel(type, name, version);
                        model.url = object.getString("url");
                        model.md5 = md5;
                        model.downloadStrategy = "prepush";
                        item.items.add(model);
                        MagexLogger.logInfo(getTag(), "config res:" + model.uniqueId);
                    }
                }
            }
        }
        return itemList;
    }

    private String readRemoteConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76371")) {
            return (String) ipChange.ipc$dispatch("76371", new Object[]{this});
        }
        // Returns null when any prerequisite is missing: the service, the id, the map, the enable
        // flag or the business config.
        ConfigStore configStore = LMagexInitializer.getService(ConfigStore.class);
        if (configStore == null) {
            return null;
        }
        String configId = this.configName;
        if (TextUtils.isEmpty(configId)) {
            return null;
        }
        Map<String, String> configMap = null;
        // Only this exact class reads the scoped config; subclasses read the config group
        if (getClass() == PrePushPullTask.class) {
            configMap = configStore.getScopedConfig(configId);
        } else {
            configMap = configStore.getConfigGroup(configId);
        }
        if (configMap == null) {
            return null;
        }
        MagexLogger.logInfo(getTag(), "Remote Config Map:" + configMap.toString());
        // Pulling is enabled only when the flag value is exactly the string "1".
        if (!TextUtils.equals(configMap.get(ENABLE_KEY), "1")) {
            return null;
        }
        String bizConfig = configMap.get("prepush_biz_configs");
        if (TextUtils.isEmpty(bizConfig)) {
            return null;
        }
        return bizConfig;
    }

    /**
     * Subclasses may override the log tag. Every log call here goes through this method.
     */
    protected String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76381")) {
            return (String) ipChange.ipc$dispatch("76381", new Object[]{this});
        }
        return LOG_TAG;
    }
}
