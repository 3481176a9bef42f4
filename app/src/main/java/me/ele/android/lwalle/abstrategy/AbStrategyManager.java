/*
 * Holds A/B strategies keyed by main scene, persists each one as a file under the "ab" cache
 * directory, and answers two questions from the model runtime: which bucket a scene should use and
 * which model should run for it. Incoming strategy lists are validated and stored on the work
 * executor, and the disk cache is read into memory once, lazily, before the first store or lookup.
 * overrideBucketId and redirectModel read the map, endParseStrategy reports each strategy's
 * outcome once, and both trackers receive update and result events. While the switcher has A/B
 * strategies disabled, stores are skipped and lookups return null.
 */
package me.ele.android.lwalle.abstrategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManagerV3;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIScene;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import me.ele.android.lwalle.LWalle;
import me.ele.android.lwalle.model.ab.AbStrategy;
import me.ele.android.lwalle.tracker.Logger2;
import me.ele.android.lwalle.tracker.WalleSwitcher;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.WalleTracker2;

import org.json.JSONObject;

public class AbStrategyManager {

    private static final String TAG = "AbStrategyManager";
    private static AbStrategyManager instance;
    /**
     * key ->mainScene
     */
    private final Map<String, AbStrategy> strategies = new ConcurrentHashMap<>();
    /**
     * Last originBucketId reported per scene name, so reportBucket sends a fallback result only
     * when a scene's bucket changes.
     */
    private final Map<String, String> hitBuckets = new ConcurrentHashMap<>();

    /**
     * Set by the first loadCache call even when the cache directory is absent, so the disk is
     * scanned at most once per process.
     */
    private final AtomicBoolean cacheLoaded = new AtomicBoolean();
    /**
     * Becomes true on the first enabled overrideBucketId call and stays true; from then on every
     * strategy stored by applyStrategies triggers a package re-check.
     */
    private final AtomicBoolean overrideCalled = new AtomicBoolean();
    /**
     * These two counters only number the log lines of overrideBucketId and redirectModel.
     */
    private final AtomicInteger overrideCount = new AtomicInteger();
    private final AtomicLong redirectCount = new AtomicLong();

    /**
     * Double-checked creation: the unlocked null check skips the lock after the first call, and
     * the second check under the lock keeps two racing callers from each building a manager.
     */
    public static AbStrategyManager getInstance() {
        if (instance == null) {
            synchronized (AbStrategyManager.class) {
                if (instance == null) {
                    instance = new AbStrategyManager();
                }
            }
        }
        return instance;
    }

    private AbStrategyManager() {
    }

    /**
     * Parses JSON array text into strategies and hands a mutable copy to applyStrategies; empty
     * text is only logged, and a parse error is caught and logged, so nothing from that text is
     * applied.
     */
    public void setAbStrategy(String abStrategy) {
        if (TextUtils.isEmpty(abStrategy)) {
            Logger2.warn("LWalle", TAG, "setAbStrategy(String), abStrategy is empty");
            return;
        }
        try {
            List<AbStrategy> strategies = JSON
                    .parseArray(abStrategy, AbStrategy.class);
            applyStrategies(new ArrayList<>(strategies));
        } catch (Throwable e) {
            Logger2.errorThrowable("LWalle", TAG, e, "setAbStrategy(String)");
        }
    }

    /**
     * Converts each element of an already parsed array into an AbStrategy; any element that fails
     * to convert throws into the catch, so no strategy from the batch is applied.
     */
    public void setAbStrategy(JSONArray abStrategy) {
        try {
            if (abStrategy == null || abStrategy.isEmpty()) {
                Logger2.warn("LWalle", TAG, "setAbStrategy(JSONArray), abStrategy is empty");
                return;
            }
            List<AbStrategy> strategies = new ArrayList<>();
            for (int i = 0; i < abStrategy.size(); i++) {
                strategies.add(abStrategy.getJSONObject(i).toJavaObject(AbStrategy.class));
            }
            applyStrategies(strategies);
        } catch (Throwable e) {
            Logger2.errorThrowable("LWalle", TAG, e, "setAbStrategy(JSONArray)");
        }
    }

    /**
     * Checks the switch and emptiness on the caller's thread, then does all file and map work on
     * the work executor, so callers return before the strategies are visible. Only scenes named in
     * the list are added, replaced or removed; other stored strategies and their files stay.
     */
    private void applyStrategies(final List<AbStrategy> strategies) {
        if (!WalleSwitcher.getInstance().isAbStrategyEnabled()) {
            Logger2.warn("LWalle", TAG, "AbStrategy is disable");
            return;
        }
        if (strategies == null || strategies.isEmpty()) {
            return;
        }
        LWalle.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Loads the disk cache first so the equality check below compares against
                // persisted strategies even on the first call after start.
                loadCache();
                File cacheDir = LWalle.getCacheDirFile("ab");
                // A plain file sitting on the directory path would make mkdirs fail, so it is
                // deleted first.
                if (cacheDir.exists() && cacheDir.isFile()) {
                    cacheDir.delete();
                }
                if (!cacheDir.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    cacheDir.mkdirs();
                }
                for (AbStrategy strategy : strategies) {
                    if (strategy == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(strategy.mainScene)) {
                        Logger2.warn("LWalle", TAG, "mainScene is empty: %s", strategy);
                        continue;
                    }
                    // A strategy equal to the stored one for its scene is reported as an update
                    // with result false and is neither rewritten nor re-checked.
                    if (strategy.equals(AbStrategyManager.this.strategies.get(strategy.mainScene))) {
                        Logger2.warn("LWalle", TAG, "Consistent with local cache: %s", strategy);
                        AbStrategyTracker.getInstance().reportStrategyUpdate(false, strategy.mainScene);
                        WalleTracker2.getInstance().trackStrategyUpdate(false, strategy.mainScene);
                        continue;
                    }
                    // The file is named by the main scene, so each scene has at most one cache
                    // file.
                    File cacheFile = new File(cacheDir, strategy.mainScene);
                    // 校验mode字段逻辑
                    if (!strategy.verifyMode()) {
                        // A failing check drops the scene entirely: any earlier valid strategy and
                        // its file are removed rather than kept. The combine and ab checks run
                        // only when their flag is set.
                        Logger2.warn("LWalle", TAG, "mode is invalid: %s", strategy);
                        removeInvalidStrategy(cacheFile, strategy);
                        continue;
                    }
                    // 校验combine字段逻辑
                    if (strategy.combine && !strategy.verifyCombine()) {
                        Logger2.warn("LWalle", TAG, "combine is invalid: %s", strategy);
                        removeInvalidStrategy(cacheFile, strategy);
                        continue;
                    }
                    // 校验ab字段逻辑
                    if (strategy.ab && !strategy.verifyAb()) {
                        Logger2.warn("LWalle", TAG, "ab is invalid: %s", strategy);
                        removeInvalidStrategy(cacheFile, strategy);
                        continue;
                    }
                    // Reported before the write, so a failed cache write still counts as an update
                    // and the strategy is still stored in memory below.
                    AbStrategyTracker.getInstance().reportStrategyUpdate(true, strategy.mainScene);
                    WalleTracker2.getInstance().trackStrategyUpdate(true, strategy.mainScene);
                    try {
                        if (!cacheFile.exists()) {
                            cacheFile.createNewFile();
                        }
                        // loadCache reads these files back with JSON.parseObject, so the text
                        // written here must parse as an AbStrategy for the strategy to survive a
                        // restart.
                        LwalleUtils.writeStringToFile(cacheFile, strategy.toString(),
                                StandardCharsets.UTF_8, false);
                    } catch (Throwable ignored) {
                        Logger2.error("LWalle", TAG, "setAbStrategy(List<AbStrategy>), failed to update cache.");
                    }
                    AbStrategyManager.this.strategies.put(strategy.mainScene, strategy);
                    Logger2.info("LWalle", TAG, "setAbStrategy(List<AbStrategy>), strategy collection: %s",
                            JSON.toJSONString(AbStrategyManager.this.strategies));
                    // compareAndSet(true, true) only reads the flag: it succeeds once
                    // overrideBucketId has run, and then package info is re-checked once per
                    // stored strategy.
                    if (overrideCalled.compareAndSet(true, true)) {
                        // overrideBucketId已被调用过，重新检查模型包
                        JarvisPkgLoadManagerV3.getInstance().reCheckPkgInfo();
                    }
                }
            }
        });
    }

    /**
     * 把invalid的策略移除掉，并且删除缓存
     */
    private void removeInvalidStrategy(File cacheFile, AbStrategy strategy) {
        // Counted as an update with result true, the same as a successful store, before the map
        // entry and file are removed.
        AbStrategyTracker.getInstance().reportStrategyUpdate(true, strategy.mainScene);
        WalleTracker2.getInstance().trackStrategyUpdate(true, strategy.mainScene);
        strategies.remove(strategy.mainScene);
        if (cacheFile.exists()) {
            try {
                cacheFile.delete();
                Logger2.info("LWalle", TAG, "Delete invalid scene file: %s", strategy);
            } catch (Throwable e) {
                Logger2.errorThrowable("LWalle", TAG, e, "Failed to delete the invalid scene file: %s", strategy);
            }
        }
    }

    private void loadCache() {
        // Claims the one-time load atomically; every later or concurrent caller returns at once.
        if (!cacheLoaded.compareAndSet(false, true)) {
            return;
        }
        long beginTime = System.currentTimeMillis();
        File cacheDir = LWalle.getCacheDirFile("ab");
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            return;
        }
        File[] cacheFiles = cacheDir.listFiles();
        if (cacheFiles != null && cacheFiles.length > 0) {
            for (File cacheFile : cacheFiles) {
                // Each regular file holds one strategy; an unreadable file, empty content, or a
                // strategy without a main scene throws inside the try and is only logged, and the
                // remaining files still load.
                if (cacheFile.exists() && cacheFile.isFile()) {
                    try {
                        String content = LwalleUtils
                                .readFileToString(cacheFile, StandardCharsets.UTF_8);
                        AbStrategy strategy = JSON.parseObject(content, AbStrategy.class);
                        // Entries are keyed by the main scene read from the file content, not by
                        // the file name.
                        strategies.put(strategy.mainScene, strategy);
                    } catch (Throwable e) {
                        Logger2.errorThrowable("LWalle", TAG, e, "read file fail: %s", cacheFile.getName());
                    }
                }
            }
        }
        long consume = LwalleUtils.consume(beginTime);
        Logger2.info("LWalle", TAG, "ensureInjectCache consume: %s", consume);
    }

    /**
     * 返回命中的分桶，未命中时返回originBucketId；策略关闭时返回null
     */
    public String overrideBucketId(DAIScene daiScene) {
        // Scans every stored strategy: a combine strategy applies when its combine scene is this
        // scene, an ab strategy when its main scene is. Either hits only if one of this scene's
        // abConfigs lists the strategy's bucket in its comma-separated abtest field, and the first
        // hit ends the scan. ConcurrentHashMap has no fixed iteration order, so when several
        // strategies match, which bucket wins does not follow insertion order.
        String sceneName = daiScene.sceneName;
        String testType = daiScene.testType;
        String testName = daiScene.testName;
        String originBucketId = daiScene.originBucketId;
        org.json.JSONArray scheme = daiScene.abConfigs;
        // A disabled switch still reports the original bucket before returning null, so the
        // trackers see that no strategy was used.
        if (!WalleSwitcher.getInstance().isAbStrategyEnabled()) {
            Logger2.warn("LWalle", TAG, "overrideBucketId, AbStrategy is disable");
            reportBucket(sceneName, originBucketId);
            return null;
        }
        int incrementAndGet = overrideCount.incrementAndGet();
        // Sets the flag read by applyStrategies; only the first enabled call logs here.
        if (overrideCalled.compareAndSet(false, true)) {
            Logger2.info("LWalle", TAG, "%s. Call overrideBucketId for the first time.",
                    incrementAndGet);
        }
        loadCache();
        String redirectBucketId = null;
        for (Map.Entry<String, AbStrategy> entry : strategies.entrySet()) {
            AbStrategy strategy = entry.getValue();
            String mainScene = strategy.mainScene;
            String combineScene = strategy.combineScene;
            String combineBucket = strategy.combineBucket;
            String abBucket = strategy.abBucket;
            // combine策略
            if (strategy.combine && TextUtils.equals(combineScene, sceneName)) {
                // Example: sceneName "s", combineScene "s", combineBucket "b2" and abConfigs
                // [{"abtest":"b1,b2"}] split to [b1, b2], match, and the method returns "b2".
                // Within one strategy, a combine miss falls through to its ab check.
                JSONObject solution = findHitSolution(scheme, combineBucket);
                if (solution != null) {
                    redirectBucketId = combineBucket;
                    org.json.JSONArray trigger = solution.optJSONArray("trigger");
                    Logger2.info("LWalle", TAG, "%s. Combine, " +
                                    "the bucket [%s] the combineScene [%s] of mainScene [%s] was hit, " +
                                    "solutionId: %s, solutionName: %s, trigger: %s",
                            incrementAndGet, combineBucket, combineScene, mainScene,
                            solution.optString("solutionId"),
                            solution.optString("solutionName"),
                            trigger != null ? trigger.toString() : "");
                    break;
                }
            }
            // ab分桶策略
            if (strategy.ab && TextUtils.equals(mainScene, sceneName)) {
                JSONObject solution = findHitSolution(scheme, abBucket);
                if (solution != null) {
                    redirectBucketId = abBucket;
                    org.json.JSONArray trigger = solution.optJSONArray("trigger");
                    Logger2.info("LWalle", TAG, "%s. Ab, " +
                                    "the bucket [%s] of mainScene [%s] was hit, " +
                                    "solutionId: %s, solutionName: %s, trigger: %s",
                            incrementAndGet, abBucket, mainScene,
                            solution.optString("solutionId"),
                            solution.optString("solutionName"),
                            trigger != null ? trigger.toString() : "");
                    break;
                }
            }
        }
        Logger2.info("LWalle", TAG, "%s. overrideBucketId, sceneName: %s," +
                        " testName: %s, testType: %s, originBucketId: %s, hitBucketId: %s",
                incrementAndGet, sceneName, testName, testType, originBucketId, redirectBucketId);
        // A miss falls back to originBucketId, which is reported; a redirected bucket is returned
        // without a report here.
        if (TextUtils.isEmpty(redirectBucketId)) {
            reportBucket(sceneName, originBucketId);
            return originBucketId;
        }
        return redirectBucketId;
    }

    /**
     * Sends a non-init result with errCode "success" only when the bucket differs from the last
     * one sent for the scene, so repeated calls with the same bucket report once. A null
     * originBucketId equals an absent entry under TextUtils.equals, so a scene's first null bucket
     * is not reported.
     */
    private void reportBucket(String sceneName, String originBucketId) {
        if (!TextUtils.equals(hitBuckets.get(sceneName), originBucketId)) {
            hitBuckets.put(sceneName, originBucketId);
            AbStrategyTracker.getInstance()
                    .reportStrategyResult(false, sceneName, "walle", "", originBucketId, "success");
            WalleTracker2.getInstance()
                    .trackStrategyResult(false, sceneName, "walle", "", originBucketId, "success");
        }
    }

    /**
     * 统计所有未上报的strategy
     */
    public void endParseStrategy(boolean haveSetAb) {
        // Each strategy is reported once: its strategyResult flag is set before reporting and
        // checked on later calls, while a strategy replaced by applyStrategies is a new object
        // with its own flag. Outcomes are judged against the package manager's current valid-scene
        // map.
        if (!WalleSwitcher.getInstance().isAbStrategyEnabled()) {
            Logger2.warn("LWalle", TAG, "endParseStrategy, AbStrategy is disable");
            return;
        }
        for (Map.Entry<String, AbStrategy> entry : strategies.entrySet()) {
            AbStrategy strategy = entry.getValue();
            if (strategy == null || strategy.strategyResult) {
                continue;
            }
            strategy.strategyResult = true;
            String scene = strategy.mainScene;
            String combineScene = strategy.combineScene;
            String combineBucket = strategy.combineBucket;
            String abBucket = strategy.abBucket;
            Map<String, DAIModel> daiModelMap = JarvisPkgLoadManagerV3.getInstance()
                    .getSceneValidMap();
            // Combine outcome: "strategyScene" when the main or combine scene has no valid model,
            // "strategyBucket" when the combine model's abConfigs do not list combineBucket,
            // otherwise "success".
            if (strategy.combine) {
                String errCode;
                DAIModel mainModel = daiModelMap.get(scene);
                DAIModel combineModel = daiModelMap.get(combineScene);
                if (mainModel == null || combineModel == null) {
                    errCode = "strategyScene";
                } else {
                    JSONObject hitSolution = findHitSolution(combineModel.daiScene.abConfigs,
                            combineBucket);
                    errCode = hitSolution == null ? "strategyBucket" : "success";
                }
                AbStrategyTracker.getInstance().reportStrategyResult(true, scene, "combine",
                        combineScene, combineBucket, errCode);
                WalleTracker2.getInstance().trackStrategyResult(true, scene, "combine",
                        combineScene, combineBucket, errCode);
            }
            // The ab outcome uses the main scene's model and abBucket with the same codes; a
            // strategy with both flags set produces two reports.
            if (strategy.ab) {
                String errCode;
                DAIModel mainModel = daiModelMap.get(scene);
                if (mainModel == null) {
                    errCode = "strategyScene";
                } else {
                    JSONObject hitSolution = findHitSolution(mainModel.daiScene.abConfigs,
                            abBucket);
                    errCode = hitSolution == null ? "strategyBucket" : "success";
                }
                AbStrategyTracker.getInstance().reportStrategyResult(true, scene, "ab", "",
                        abBucket, errCode);
                WalleTracker2.getInstance().trackStrategyResult(true, scene, "ab", "",
                        abBucket, errCode);
            }
        }
    }

    /**
     * Returns the first abConfigs entry whose abtest field, split on commas, contains bucketId
     * exactly, with no trimming: "b1, b2" yields " b2", which does not match "b2", and "b" does
     * not match "b1". Null or empty configs and a null bucketId find nothing.
     */
    private JSONObject findHitSolution(org.json.JSONArray abConfigs, String bucketId) {
        if (abConfigs == null || abConfigs.length() <= 0) {
            return null;
        }
        for (int i = 0; i < abConfigs.length(); ++i) {
            JSONObject solution = abConfigs.optJSONObject(i);
            String abTest = solution.optString("abtest");
            if (TextUtils.isEmpty(abTest)) {
                Logger2.error("LWalle", TAG, "Parse solution not have abtest field");
                continue;
            }
            List<String> abTestList = Arrays.asList(abTest.split(","));
            if (abTestList.contains(bucketId)) {
                return solution;
            }
        }
        return null;
    }

    /**
     * @return null. 表示不需要重定向
     */
    public String redirectModel(DAIModel daiModel, Map<String, Object> pathMap) {
        // Returns the name of the model that should run for daiModel's scene, found by scene name
        // in the stored strategies. A combine strategy redirects to its combine scene's model when
        // the package manager has a valid one; otherwise an ab flag returns daiModel's own name,
        // marking the scene as hit without changing the model. No strategy, or a combine-only
        // strategy whose combine scene has no valid model, gives null.
        if (!WalleSwitcher.getInstance().isAbStrategyEnabled()) {
            Logger2.warn("LWalle", TAG, "redirectModel, AbStrategy is disable");
            return null;
        }
        long incrementAndGet = redirectCount.incrementAndGet();
        String sceneName = daiModel.sceneName;
        String modelName = daiModel.getName();
        String alias = daiModel.alias;
        AbStrategy puppetStrategy = strategies.get(sceneName);
        if (puppetStrategy == null) {
            Logger2.errorFormat("LWalle", TAG,
                    "%s. The scene [%s] does not need to be redirected, modelName: %s, alias: %s",
                    incrementAndGet, sceneName, modelName, alias);
            return null;
        }
        if (puppetStrategy.combine) {
            DAIModel combineModel = JarvisPkgLoadManagerV3.getInstance().getSceneValidMap()
                    .get(puppetStrategy.combineScene);
            if (combineModel != null) {
                String combineScene = combineModel.sceneName;
                String name = combineModel.getName();
                String combineAlias = combineModel.alias;
                Logger2.info("LWalle", TAG,
                        "%s. The scene [%s] need to be redirected to %s, bucket: %s, modelName: %s, alias: %s",
                        incrementAndGet, sceneName, combineScene, puppetStrategy.combineBucket, name, combineAlias);
                return name;
            }
        }
        if (puppetStrategy.ab) {
            Logger2.info("LWalle", TAG, "%s. The scene [%s] hits the ab, bucket: %s, modelName: %s, alias: %s",
                    incrementAndGet, sceneName, puppetStrategy.abBucket, modelName, alias);
            return modelName;
        }
        return null;
    }

}
