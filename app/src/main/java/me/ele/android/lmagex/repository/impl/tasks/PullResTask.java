/*
 * Pre-pushes resources that are set up for one business name. execute reads a JSON config from the
 * Storage2 map for bizName and turns each key into a group of ResModel requests. pullResources
 * then processes the groups one after another. Items already stored locally count as successes,
 * the rest are downloaded, and each group's outcome is written into group.result. A callback then
 * logs success and total counts.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.api.Storage2;
import me.ele.android.lmagex.res.LocalResManager;
import me.ele.android.lmagex.res.b.DownloadManager2;
import me.ele.android.lmagex.res.b.DownloadResult;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.VersionUtils;

public class PullResTask {

  private static final String TAG = "PullResTask";
  private static final String PREPUSH_ENABLE_KEY = "prepush_enable";
  private static final String PREPUSH_BIZ_CONFIGS_KEY = "prepush_biz_configs";
  /**
   * Holds the pull in progress, and a new call to pullResources disposes it, so an instance runs
   * one pull at a time.
   */
  private Disposable disposable;
  private String bizName;

  public PullResTask(String bizName) {
    this.bizName = bizName;
  }

  protected void pullResources(List<DownloadManager2.RemotePushConfig> groups, PullResCallback callback) {
    if (this.disposable != null && !this.disposable.isDisposed()) {
      this.disposable.dispose();
    }
    // concatMap runs the groups strictly one after another, in their original order, and toList
    // emits them once all are finished.
    this.disposable = Observable.fromIterable(groups)
        .subscribeOn(WorkSchedulers.getWorkScheduler())
        .concatMap(this::loadGroup)
        .toList()
        .subscribeWith(
            new DisposableSingleObserver<List<DownloadManager2.RemotePushConfig>>() {
              @Override
              public void onSuccess(@NonNull List<DownloadManager2.RemotePushConfig> remotePushConfigs) {
                handleSuccess(remotePushConfigs);
              }

              public void handleSuccess(@NonNull List<DownloadManager2.RemotePushConfig> remotePushConfigs) {
                callback.onComplete(remotePushConfigs, true, null);
              }

              @Override
              public void onError(@NonNull Throwable throwable) {
                // On error the callback gets the original input groups, not a list of the groups
                // that finished.
                callback.onComplete(groups, false, throwable);
              }
            }
        );
  }

  /**
   * Each group gets its own result. filterExisting records local items as successes, the consumer
   * downloads the rest, and collectGroupResult copies the totals into the group.
   */
  private ObservableSource<DownloadManager2.RemotePushConfig> loadGroup(DownloadManager2.RemotePushConfig group) throws Exception {
    AsyncDownloadTask.AsyncDownloadResult result = new AsyncDownloadTask.AsyncDownloadResult();
    return Observable.fromIterable(group.requests)
        .subscribeOn(WorkSchedulers.getAsyncDownloadScheduler())
        .filter(item -> filterExisting(result, item))
        .doOnNext(new AsyncDownloadTask.AsyncDownloadConsumer(result))
        .toList()
        .flatMapObservable(list -> collectGroupResult(group, result, list));
  }

  /**
   * A true return from getLocalRes means the resource is present, so it is dropped from download
   * and counted as a success.
   */
  private boolean filterExisting(AsyncDownloadTask.AsyncDownloadResult result, ResModel model) throws Exception {
    // filter 当前存在的
    boolean isNotExists = !LocalResManager.getInstance().getLocalRes(model, true);
    if (!isNotExists) {
      LMagexLogger.debug(getTag(), "res " + model.uniqueId + " already exists , filter!");
      result.addSuccess(model);
    }
    return isNotExists;
  }

  /**
   * The downloaded list argument is not used, and the group's DownloadResult points at the
   * result's own lists rather than copies.
   */
  private static ObservableSource<DownloadManager2.RemotePushConfig> collectGroupResult(DownloadManager2.RemotePushConfig group, AsyncDownloadTask.AsyncDownloadResult result, List list) throws Exception {
    group.result = new DownloadResult();
    group.result.successList = result.successResList;
    group.result.failureList = result.failResList;
    return Observable.just(group);
  }

  public final void execute() {
    List<DownloadManager2.RemotePushConfig> groups = parseBizGroups();
    // A null or empty group list, from missing storage, a disabled flag or a bad config, ends here
    // with only a debug log.
    if (groups == null || groups.size() == 0) {
      LMagexLogger.debug(getTag(), "not need pull res ");
      return;
    }
    LMagexLogger.debug(getTag(), "need pull res ");
    pullResources(groups, new PullResCallback() {
      @Override
      public void onComplete(List<DownloadManager2.RemotePushConfig> groups, boolean isSuccess, Throwable throwable) {
        // Success counts include items skipped as already present. For example, a group of 3
        // requests with 1 found locally and 1 downloaded gives successSize 2 and totalSize 3.
        int successSize = 0;
        int totalSize = 0;
        for (DownloadManager2.RemotePushConfig group : groups) {
          // The group's url field carries the business key from the config, not a download
          // address.
          String bizName = group.url;
          List<ResModel> requests = group.requests;
          List<ResModel> failureList = group.result.failureList;
          successSize += group.result.successList.size();
          totalSize += requests.size();
          if (failureList != null && failureList.size() > 0) {
            LMagexLogger.error(getTag(), "bizName " + bizName + ", errorList" + failureList);
          }
        }
        if (isSuccess) {
          LMagexLogger.debug(getTag(), "isSuccess = " + true + ", successSize = " + successSize + ", totalSize = " + totalSize);
        } else {
          LMagexLogger.errorWithThrowable(getTag(), "isSuccess = " + false + ", successSize = " + successSize + ", totalSize = " + totalSize, throwable);
        }
      }
    });
  }

  /**
   * Expects a JSON object that maps each business key to an array of resource objects. It returns
   * null on a parse failure, a null object or no keys. A group is still added when all its entries
   * are skipped, leaving it with an empty request list.
   */
  private List<DownloadManager2.RemotePushConfig> parseBizGroups() {
    JSONObject configs;
    try {
      configs = JSON.parseObject(getPrePushConfigs());
    } catch (Throwable e) {
      LMagexLogger.errorWithThrowable(getTag(), "config is not jsonobject", e);
      return null;
    }

    if (configs == null) {
      return null;
    }

    Set<String> strings = configs.keySet();
    if (strings.isEmpty()) {
      return null;
    }

    List<DownloadManager2.RemotePushConfig> groups = new ArrayList<>();
    for (String biz : strings) {
      DownloadManager2.RemotePushConfig group = new DownloadManager2.RemotePushConfig();
      groups.add(group);
      group.url = biz;
      group.priority = DownloadManager2.RemotePushConfig.PRIORITY_NORMAL;
      group.requests = new ArrayList<>();
      JSONArray array = configs.getJSONArray(biz);
      for (int index = 0; index < array.size(); index++) {
        JSONObject info = array.getJSONObject(index);
        // Array entries that are not JSON objects come back null and are skipped.
        if (info == null) {
          continue;
        }
        String minAppVersion = info.getString("minAppVersion");
        // 当前版本小于要求的最小版本，不推模板
        if (!TextUtils.isEmpty(minAppVersion)) {
          // A negative comparison means the client version is older than the required minimum, so
          // the entry is skipped. An entry without minAppVersion is always kept.
          if (VersionUtils.compareVersions(LMagexManager.getConfig().getClientVersion(), minAppVersion) < 0) {
            continue;
          }
        }
        String name = info.getString("name");
        // With fastjson, getIntValue yields 0 when the version is missing.
        int version = info.getIntValue("version");
        String md5 = info.getString("md5");
        String type = info.getString("type");
        String url = info.getString("url");
        ResModel resModel = new ResModel(type, name, version);
        resModel.url = url;
        resModel.md5 = md5;
        resModel.downloadStrategy = "prepush";
        group.requests.add(resModel);
      }
    }
    return groups;
  }

  /**
   * Returns null at the first missing piece: no Storage2 service, an empty bizName, no stored map,
   * a flag not exactly "1", or an empty config string.
   */
  private String getPrePushConfigs() {
    Storage2 serviceByInterface = LMagexManager.getService(Storage2.class);
    if (serviceByInterface == null) {
      // 没有接storage，能力缺失直接返回null即可
      return null;
    }

    String bizName = this.bizName;
    if (TextUtils.isEmpty(bizName)) {
      return null;
    }

    Map<String, String> all = serviceByInterface.getMap(bizName);
    if (all == null) {
      return null;
    }

    if (!TextUtils.equals(all.get(PREPUSH_ENABLE_KEY), "1")) { // 未开启预推送
      return null;
    }

    String config = all.get(PREPUSH_BIZ_CONFIGS_KEY);
    if (TextUtils.isEmpty(config)) {
      return null;
    }

    return config;
  }

  /**
   * Protected so subclasses can log under their own tag.
   */
  protected String getTag() {
    return TAG;
  }

  public interface PullResCallback {
    /**
     * On success, groups holds the loaded groups and throwable is null; on failure, groups holds
     * the input groups and throwable holds the error.
     */
    void onComplete(List<DownloadManager2.RemotePushConfig> groups, boolean isSuccess, Throwable throwable);
  }
}
