/*
 * Keeps AB-test strategies keyed by main scene, both in memory and as one file per scene under the
 * private "ab" directory, and serves them through the BucketStrategy hooks. Strategies arrive as
 * JSON, are checked on the work executor, then written to disk and to strategiesByScene.
 * overrideBucketId picks a bucket from a scene's abConfigs, redirectModel picks a model name, and
 * endParseStrategy reports each strategy's result once. Each outcome is passed to the registered
 * ModelCallback listeners. The disk cache is loaded lazily, at most once, by whichever of
 * updateStrategies' worker task or overrideBucketId runs first.
 */
package me.ele.android.lwalle.strategy;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManagerV3;
import com.tmall.android.dai.adapter.BucketStrategy;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIScene;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.model.abtest.AbTestStrategy;
import me.ele.android.lwalle.util.Switcher2;
import me.ele.android.lwalle.util.Tracker;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.WalleUtils;

import org.json.JSONObject;

/**
 * AB策略管理
 */
public class AbStrategyManager implements BucketStrategy {

  private static final String TAG = "AbStrategyManager";

  /**
   * Copy-on-write, so callbacks can add or remove listeners while a notify loop is iterating,
   * without a ConcurrentModificationException.
   */
  private List<ModelCallback> listeners = new CopyOnWriteArrayList<>();
  /**
   * Main scene name to its current strategy; filled from disk by loadCacheFromDisk and replaced or
   * removed by updateStrategies.
   */
  private final Map<String, AbTestStrategy> strategiesByScene = new ConcurrentHashMap<>();
  /**
   * Scene name to the last bucket id sent to the trackers by reportBucketChange, so a tracking
   * event is sent only when the bucket changes.
   */
  private final Map<String, String> lastBucketIds = new ConcurrentHashMap<>();

  /**
   * Set once the disk cache has been read, so the directory is scanned at most once per process.
   */
  private final AtomicBoolean cacheLoaded = new AtomicBoolean();
  /**
   * Becomes true on the first enabled overrideBucketId call; later strategy updates then ask the
   * package loader to re-check package info.
   */
  private final AtomicBoolean overrideCalled = new AtomicBoolean();
  /**
   * Both counters only number log lines, so the lines of one call can be matched up.
   */
  private final AtomicInteger overrideCounter = new AtomicInteger();
  private final AtomicLong redirectCounter = new AtomicLong();

  /**
   * Holder idiom: the singleton is built lazily and thread-safely on the first getInstance call.
   */
  private static final class ManagerHolder {
    private static final AbStrategyManager INSTANCE = new AbStrategyManager();
  }

  public static AbStrategyManager getInstance() {
    return ManagerHolder.INSTANCE;
  }

  private AbStrategyManager() {
  }

  public boolean containsListener(ModelCallback callback) {
    return listeners.contains(callback);
  }

  /**
   * Removing first keeps at most one equal callback in the list, so adding the same listener twice
   * does not double notifications.
   */
  public void addListener(ModelCallback callback) {
    removeListener(callback);
    listeners.add(callback);
  }

  public void removeListener(ModelCallback callback) {
    listeners.remove(callback);
  }

  public void setAbStrategyFromJson(String json) {
    if (TextUtils.isEmpty(json)) {
      WalleLog.warn(TAG, "setAbStrategy(String), abStrategy is empty");
      return;
    }

    try {
      // Any parse failure, including a malformed array, is caught below and the whole update is
      // dropped.
      List<AbTestStrategy> strategies = JSON.parseArray(json, AbTestStrategy.class);
      updateStrategies(new ArrayList<>(strategies));
    } catch (Throwable e) {
      WalleLog.errorThrowableMessage(TAG, e, "setAbStrategy(String)");
    }
  }

  public void setAbStrategiesFromArray(com.alibaba.fastjson.JSONArray jsonArray) {
    try {
      if (null == jsonArray || jsonArray.isEmpty()) {
        WalleLog.warn(TAG, "setAbStrategy(JSONArray), abStrategy is empty");
        return;
      }

      List<AbTestStrategy> strategies = new ArrayList<>();
      // Each element is converted on its own, but a failing element throws to the catch, so no
      // strategy from this array is applied.
      for (int i = 0; i < jsonArray.size(); i++) {
        com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
        AbTestStrategy abTestStrategy = jsonObject.toJavaObject(AbTestStrategy.class);
        strategies.add(abTestStrategy);
      }
      updateStrategies(strategies);
    } catch (Throwable e) {
      WalleLog.errorThrowableMessage(TAG, e, "setAbStrategy(JSONArray)");
    }
  }

  /**
   * Returns at once and does the disk and map work later on the work executor, so callers never
   * block on file I/O.
   */
  private void updateStrategies(final List<AbTestStrategy> strategies) {
    if (!Switcher2.getInstance().isAbStrategyEnabled()) {
      WalleLog.warn(TAG, "AbStrategy is disable");
      return;
    }

    if (null == strategies || strategies.isEmpty()) {
      return;
    }

    Walle.getWorkExecutor().execute(new Runnable() {
      @Override
      public void run() {
        // 加载文件缓存到内存
        loadCacheFromDisk();

        // ab 若为文件则删除，并确保 ab 目录存在
        File configDir = Walle.getPrivateFile("ab");
        // A plain file named "ab" would stop mkdirs, so it is removed before the directory is
        // ensured.
        if (configDir.exists() && configDir.isFile()) {
          configDir.delete();
        }
        if (!configDir.exists()) {
          configDir.mkdirs();
        }

        for (AbTestStrategy strategy : strategies) {
          if (null == strategy) {
            continue;
          }

          if (TextUtils.isEmpty(strategy.mainScene)) {
            WalleLog.warnFormat(TAG, "mainScene is empty: %s", strategy);
            continue;
          }

          AbTestStrategy cached = strategiesByScene.get(strategy.mainScene);
          // Relies on AbTestStrategy.equals; an unchanged strategy is tracked as a non-update and
          // neither rewritten nor revalidated.
          if (strategy.equals(cached)) {
            WalleLog.warnFormat(TAG, "Consistent with local cache: %s", strategy);
            AbStrategyTracker.getInstance().trackStrategyUpdate(false, strategy.mainScene);
            Tracker.getInstance().trackStrategyUpdate(false, strategy.mainScene);
            continue;
          }

          // The file name is the main scene, so a new strategy for the same scene overwrites the
          // old file.
          File configFile = new File(configDir, strategy.mainScene);

          // 验证 mode 是否有效
          if (!strategy.verifyMode()) {
            WalleLog.warnFormat(TAG, "mode is invalid: %s", strategy);
            // A strategy that fails any check also removes the scene's earlier strategy from
            // memory and disk, instead of keeping the old one.
            deleteInvalidScene(configFile, strategy);
            continue;
          }

          // 如果启用了组合算法
          if (strategy.combine) {
            // 验证数据是否有效
            if (!strategy.verifyCombine()) {
              WalleLog.warnFormat(TAG, "combine is invalid: %s", strategy);
              deleteInvalidScene(configFile, strategy);
              continue;
            }
          }

          // 如果启用了 ab
          if (strategy.ab) {
            // 验证数据是否有效
            if (!strategy.verifyAb()) {
              WalleLog.warnFormat(TAG, "ab is invalid: %s", strategy);
              deleteInvalidScene(configFile, strategy);
              continue;
            }
          }

          // Reached only after every enabled check passed.
          AbStrategyTracker.getInstance().trackStrategyUpdate(true, strategy.mainScene);
          Tracker.getInstance().trackStrategyUpdate(true, strategy.mainScene);

          // 先更新文件缓存
          try {
            if (!configFile.exists()) {
              configFile.createNewFile();
            }
            // toString output is what loadCacheFromDisk later parses with JSON.parseObject, so it
            // must stay JSON for AbTestStrategy.
            WalleUtils.writeStringToFile(configFile, strategy.toString(), StandardCharsets.UTF_8, false);
          } catch (Throwable e) {
            // A failed write is only logged; the strategy is still put into memory below and is
            // lost on the next process start.
            WalleLog.error(TAG, "setAbStrategy(List<AbStrategy>), failed to update cache.");
          }

          // 更新内存
          strategiesByScene.put(strategy.mainScene, strategy);
          WalleLog.infoFormat(TAG, "setAbStrategy(List<AbStrategy>), strategy collection: %s",
            JSON.toJSONString(strategiesByScene));

          // 如果 overrideBucketId 已经被调用，则重新检查包信息
          if (overrideCalled.compareAndSet(true, true)) {
            JarvisPkgLoadManagerV3.getInstance().reCheckPkgInfo();
          }
        }
      }
    });
  }

  /**
   * Tracked as a valid update with the same flag as an accepted strategy, because the scene's
   * state did change.
   */
  private void deleteInvalidScene(File configFile, AbTestStrategy strategy) {
    AbStrategyTracker.getInstance().trackStrategyUpdate(true, strategy.mainScene);
    Tracker.getInstance().trackStrategyUpdate(true, strategy.mainScene);

    // 如果是非法场景，既更新内存、又更新文件缓存
    strategiesByScene.remove(strategy.mainScene);
    if (configFile.exists()) {
      try {
        configFile.delete();
        WalleLog.infoFormat(TAG, "Delete invalid scene file: %s", strategy);
      } catch (Throwable e) {
        WalleLog.errorThrowableFormat(TAG, e, "Failed to delete the invalid scene file: %s", strategy);
      }
    }
  }

  private void loadCacheFromDisk() {
    // Only the first caller reads the directory; every later call returns at once.
    if (!cacheLoaded.compareAndSet(false, true)) {
      return;
    }

    final long loadCacheStart = System.currentTimeMillis();
    File configDir = Walle.getPrivateFile("ab");
    if (configDir.exists() && configDir.isDirectory()) {
      File[] files = configDir.listFiles();
      if (files != null && files.length > 0) {
        for (File file : files) {
          if (!file.exists() || !file.isFile()) {
            continue;
          }

          try {
            String json = WalleUtils.readFileToString(file, StandardCharsets.UTF_8);
            AbTestStrategy abStrategy = JSON.parseObject(json, AbTestStrategy.class);
            // The key comes from the file's mainScene field, not its file name; a file that fails
            // to read or parse is logged and skipped.
            strategiesByScene.put(abStrategy.mainScene, abStrategy);
          } catch (Throwable throwable) {
            WalleLog.errorThrowableFormat(TAG, throwable, "read file fail: %s", file.getName());
          }
        }
      }
      WalleLog.infoFormat(TAG, "ensureInjectCache consume: %s", WalleUtils.consume(loadCacheStart));
    }
  }

  /**
   * Returns the bucket id the scene should use, or null when the strategy switch is off.
   */
  @Override
  @Nullable
  public String overrideBucketId(@NonNull DAIScene dScene) {
    String sceneName = dScene.sceneName;
    String testType = dScene.testType;
    String testName = dScene.testName;
    String originBucketId = dScene.originBucketId;
    org.json.JSONArray abConfigs = dScene.abConfigs;

    if (!Switcher2.getInstance().isAbStrategyEnabled()) {
      WalleLog.warn(TAG, "overrideBucketId, AbStrategy is disable");
      // With the switch off, listeners get a null bucket while the tracker records the original
      // one.
      reportBucketChange(sceneName, originBucketId);
      notifyBucketHit(dScene, null);
      return null;
    }

    int counter = overrideCounter.incrementAndGet();

    if (overrideCalled.compareAndSet(false, true)) {
      WalleLog.infoFormat(TAG, "%s. Call overrideBucketId for the first time.", counter);
    }

    // The cache may not be loaded yet if no strategy update has run, so it is loaded here before
    // matching.
    loadCacheFromDisk();

    String hitBucketId = null;
    // Map order is unspecified, so if several strategies match the same scene, which one wins is
    // not defined. Example: a strategy with combine set, combineScene "B" and combineBucket "b2";
    // a call for scene "B" whose abConfigs holds a solution with abtest "b1,b2" returns "b2".
    for (Map.Entry<String, AbTestStrategy> entry : strategiesByScene.entrySet()) {
      AbTestStrategy abTestStrategy = entry.getValue();
      String sn = abTestStrategy.mainScene;
      String csn = abTestStrategy.combineScene;
      String cb = abTestStrategy.combineBucket;
      String ab = abTestStrategy.abBucket;

      // The combine check runs before the ab check for the same strategy, so a combine hit wins
      // over that strategy's ab bucket.
      if (abTestStrategy.combine && TextUtils.equals(csn, sceneName)) {
        JSONObject solution = findSolution(abConfigs, cb);
        if (null != solution) {
          hitBucketId = cb;
          org.json.JSONArray trigger = solution.optJSONArray("trigger");
          WalleLog.infoFormat(TAG,
            "%s. Combine, the bucket [%s] the combineScene [%s] of mainScene [%s] was hit, solutionId: %s, " +
            "solutionName: %s, trigger: %s", counter, cb, csn, sn, solution.optString("solutionId"),
            solution.optString("solutionName"), null == trigger ? "" : trigger.toString());
          break;
        }
      }

      // Here the strategy is matched by its own main scene, not by its combine scene.
      if (abTestStrategy.ab && TextUtils.equals(sn, sceneName)) {
        JSONObject solution = findSolution(abConfigs, ab);
        if (null != solution) {
          hitBucketId = ab;
          org.json.JSONArray trigger = solution.optJSONArray("trigger");
          WalleLog.infoFormat(TAG,
            "%s. Ab, the bucket [%s] of mainScene [%s] was hit, solutionId: %s, " +
            "solutionName: %s, trigger: %s", counter, ab, sn, solution.optString("solutionId"),
            solution.optString("solutionName"), null == trigger ? "" : trigger.toString());
          break;
        }
      }
    }

    WalleLog.infoFormat(TAG, "%s. overrideBucketId, sceneName: %s, testName: %s, testType: %s, originBucketId: %s, " +
                             "hitBucketId: %s", counter, sceneName, testName, testType, originBucketId, hitBucketId);

    // No strategy matched, or none had a solution with its bucket: the original bucket is kept and
    // tracked if it changed.
    if (TextUtils.isEmpty(hitBucketId)) {
      reportBucketChange(sceneName, originBucketId);
      notifyBucketHit(dScene, originBucketId);
      return originBucketId;
    }

    // A hit is not sent to reportBucketChange, so only fallback buckets reach lastBucketIds.
    notifyBucketHit(dScene, hitBucketId);
    return hitBucketId;
  }

  /**
   * Each callback is isolated by its own try, so one throwing listener does not stop the rest.
   */
  private void notifyBucketHit(DAIScene dScene, String bucketId) {
    if (listeners.isEmpty()) {
      return;
    }

    for (ModelCallback callback : listeners) {
      try {
        callback.onSceneResult(dScene, bucketId);
      } catch (Throwable e) {
        WalleLog.errorThrowable(TAG, e);
      }
    }
  }

  /**
   * Example: the first "x" for a scene is tracked, a repeated "x" is not, and a later "y" is
   * tracked again; a null bucket with nothing stored compares equal and is not tracked.
   */
  private void reportBucketChange(String sceneName, String bucketId) {
    if (!TextUtils.equals(lastBucketIds.get(sceneName), bucketId)) {
      lastBucketIds.put(sceneName, bucketId);
      AbStrategyTracker.getInstance().trackStrategyResult(false, sceneName, "walle", "", bucketId,
        "success");
      Tracker.getInstance().trackStrategyResult(false, sceneName, "walle", "", bucketId, "success");
    }
  }

  /**
   * Listeners learn the ready state first, even when the strategy switch is off.
   */
  @Override
  public void endParseStrategy(boolean daiEnabled) {
    notifyStrategyParsed(daiEnabled);

    if (!Switcher2.getInstance().isAbStrategyEnabled()) {
      WalleLog.warn(TAG, "endParseStrategy, AbStrategy is disable");
      return;
    }

    for (Map.Entry<String, AbTestStrategy> entry : strategiesByScene.entrySet()) {
      AbTestStrategy abTestStrategy = entry.getValue();
      if (null == abTestStrategy) {
        continue;
      }

      // Marking the flag makes each strategy object report its result once; an object that
      // replaces it in an update starts with its own flag.
      if (abTestStrategy.strategyResult) {
        continue;
      }

      abTestStrategy.strategyResult = true;

      String mScene = abTestStrategy.mainScene;
      String cScene = abTestStrategy.combineScene;
      String cBucket = abTestStrategy.combineBucket;
      String abBucket = abTestStrategy.abBucket;
      // Fetched for each unreported strategy, so a strategy is judged against the models that are
      // valid right now.
      Map<String, DAIModel> validMap = JarvisPkgLoadManagerV3.getInstance().getSceneValidMap();

      // report combine result
      if (abTestStrategy.combine) {
        String errCode;
        DAIModel mModel = validMap.get(mScene);
        DAIModel cModel = validMap.get(cScene);
        // "strategyScene" means a needed scene has no valid model; "strategyBucket" means the
        // model exists but no solution lists the bucket.
        if (null == mModel || null == cModel) {
          errCode = "strategyScene";
        } else {
          // The combine bucket is looked up in the combine scene's configs, not the main scene's.
          JSONObject solution = findSolution(cModel.daiScene.abConfigs, cBucket);
          errCode = null == solution ? "strategyBucket" : "success";
        }

        AbStrategyTracker.getInstance().trackStrategyResult(true, mScene, "combine", cScene,
          cBucket, errCode);
        Tracker.getInstance().trackStrategyResult(true, mScene, "combine", cScene, cBucket, errCode);
      }

      // report ab result
      if (abTestStrategy.ab) {
        String errCode;
        DAIModel model = validMap.get(mScene);
        if (null == model) {
          errCode = "strategyScene";
        } else {
          JSONObject solution = findSolution(model.daiScene.abConfigs, abBucket);
          errCode = null == solution ? "strategyBucket" : "success";
        }

        AbStrategyTracker.getInstance().trackStrategyResult(true, mScene, "ab", "", abBucket,
          errCode);
        Tracker.getInstance().trackStrategyResult(true, mScene, "ab", "", abBucket, errCode);
      }
    }
  }

  private void notifyStrategyParsed(boolean daiEnabled) {
    if (listeners.isEmpty()) {
      return;
    }

    for (ModelCallback callback : listeners) {
      try {
        callback.onReadyChanged(daiEnabled);
      } catch (Throwable e) {
        WalleLog.errorThrowable(TAG, e);
      }
    }
  }

  /**
   * Returns the first solution whose comma-separated "abtest" list contains the bucket exactly;
   * for example "a,b" matches bucket "b". Entries are not trimmed, and solutions without "abtest"
   * are logged and skipped.
   */
  private JSONObject findSolution(org.json.JSONArray abConfigs, String abBucket) {
    if (abConfigs == null || abConfigs.length() <= 0) {
      return null;
    }

    for (int i = 0; i < abConfigs.length(); i++) {
      JSONObject solution = abConfigs.optJSONObject(i);
      String abtest = solution.optString("abtest");
      if (TextUtils.isEmpty(abtest)) {
        WalleLog.error(TAG, "Parse solution not have abtest field");
      } else if (Arrays.asList(abtest.split(",")).contains(abBucket)) {
        return solution;
      }
    }

    return null;
  }

  /**
   * Returns the model name to load for this model's scene, or null when the model should not be
   * redirected.
   */
  @Override
  @Nullable
  public String redirectModel(@NonNull DAIModel model, @NonNull Map<String, Object> properties) {
    if (!Switcher2.getInstance().isAbStrategyEnabled()) {
      WalleLog.warn(TAG, "redirectModel, AbStrategy is disable");
      notifyRedirect(model, properties, null);
      return null;
    }

    final long counter = redirectCounter.incrementAndGet();

    String sceneName = model.sceneName;
    String modelName = model.getName();
    String alias = model.alias;
    // Only the model's own scene is looked up as a main scene; combine scenes are not searched
    // here.
    AbTestStrategy abTestStrategy = strategiesByScene.get(sceneName);
    if (null == abTestStrategy) {
      WalleLog.errorFormat(TAG, "%s. The scene [%s] does not need to be redirected, modelName: %s, alias: %s",
        counter, sceneName, modelName, alias);
      notifyRedirect(model, properties, null);
      return null;
    }

    if (abTestStrategy.combine) {
      DAIModel combineModel = (DAIModel) JarvisPkgLoadManagerV3
        .getInstance()
        .getSceneValidMap()
        .get(abTestStrategy.combineScene);
      // When the combine scene has no valid model, control falls through to the ab check.
      if (null != combineModel) {
        String ccn = combineModel.sceneName;
        String cmn = combineModel.getName();
        String cal = combineModel.alias;
        WalleLog.infoFormat(TAG, "%s. The scene [%s] need to be redirected to %s, bucket: %s, modelName: %s, " +
                                 "alias: %s", counter, sceneName, ccn, abTestStrategy.combineBucket, cmn, cal);
        notifyRedirect(model, properties, cmn);
        return cmn;
      }
    }

    // An ab hit keeps the model's own name rather than switching to another model.
    if (abTestStrategy.ab) {
      WalleLog.infoFormat(TAG, "%s. The scene [%s] hits the ab, bucket: %s, modelName: %s, alias: %s", counter,
        sceneName, abTestStrategy.abBucket, modelName, alias);
      notifyRedirect(model, properties, modelName);
      return modelName;
    }
    // Reached when the strategy has neither a usable combine model nor ab set; this path does not
    // call notifyRedirect.
    return null;
  }

  private void notifyRedirect(DAIModel model, Map<String, Object> properties, String modelName) {
    if (listeners.isEmpty()) {
      return;
    }

    for (ModelCallback callback : listeners) {
      try {
        callback.onModelResult(model, properties, modelName);
      } catch (Throwable e) {
        WalleLog.errorThrowable(TAG, e);
      }
    }
  }
}
