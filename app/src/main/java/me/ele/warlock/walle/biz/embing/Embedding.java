/*
 * Keeps a local embedding database in step with a server index. Work starts only after both
 * walleInitialized() and addressChanged() have been called, and only when the device evaluator
 * does not return 2. Each run passes through the task manager, which must approve it in
 * executeTask. executeTask then enforces a daily request cap, resets the per-run counters and
 * requests the index on a pool thread, sending the stored biz versions and geohash. onIndexResult
 * can delete outdated versions first. It then starts one pool task per op, which fetches
 * embeddings in batches and inserts them. Counters track finished ops, and once the last one ends
 * the task is released and, if data changed, the database size is recorded.
 */
package me.ele.warlock.walle.biz.embing;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.lwalle.Walle;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.warlock.walle.biz.embing.db.EmbDao;
import me.ele.warlock.walle.biz.embing.db.EmbDaoImpl;
import me.ele.warlock.walle.biz.embing.model.EmbResult;
import me.ele.warlock.walle.biz.embing.model.EmbingIndexModel;
import me.ele.warlock.walle.biz.embing.task.EmbeddingTaskManager;
import me.ele.warlock.walle.util.Utils;

/**
 * 1、保证全局单例；
 */
public class Embedding {

    private static final String TAG = "Embedding";
    private static Embedding instance;

    /**
     * Built lazily by getDao; volatile so pool threads see the assigned instance.
     */
    private volatile EmbDao dao;

    /**
     * Set once, on the first walleInitialized() call; the compareAndSet there keeps later calls
     * from starting more tasks.
     */
    private final AtomicBoolean walleInitialized = new AtomicBoolean();
    /**
     * Only ever set to true, so after the first address change this gate stays open for every
     * later startTask call.
     */
    private final AtomicBoolean addressChanged = new AtomicBoolean();
    // 最近一次请求的时间戳，用于部分监控指标
    private long lastRequestTime;

    private EmbeddingApi embeddingApi = new EmbeddingApi();

    /**
     * Daemon threads at minimum priority; they run the index request, each op's detail fetch and
     * the size recording.
     */
    private ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Embedding_" + counter.getAndIncrement());
            thread.setDaemon(true);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    });

    /**
     * Per-run counters: reset in executeTask, then total is set to the op count in onIndexResult,
     * and finished is compared against it in onSubTaskFinish.
     */
    private AtomicInteger totalSubTasks = new AtomicInteger();
    private AtomicInteger finishedSubTasks = new AtomicInteger();

    /**
     * Set when any op of the current run receives non-empty data; decides whether recordDbSize
     * runs when the run ends.
     */
    private AtomicBoolean geoHashChanged = new AtomicBoolean();

    /**
     * startTask calls addTask before executeTask, and every path that ends a run calls finish, so
     * the manager can approve the next run.
     */
    private EmbeddingTaskManager taskManager = new EmbeddingTaskManager();
    private EmbeddingLocalStorage storage = new EmbeddingLocalStorage();

    public static Embedding get() {
        if (instance == null) {
            synchronized (Embedding.class) {
                if (instance == null) {
                    instance = new Embedding();
                }
            }
        }
        return instance;
    }

    private Embedding() {
    }

    public void walleInitialized() {
        AppLogger.logInfoFormat("ELMWalle", TAG, "walleInitialized: %s", walleInitialized.get());
        if (walleInitialized.compareAndSet(false, true)) {
            startTask();
        }
    }

    /**
     * Every call sets the flag and tries to start, so each address change can queue another task.
     */
    public void addressChanged() {
        AppLogger.logInfoFormat("ELMWalle", TAG, "addressChanged: %s", addressChanged.get());
        addressChanged.set(true);
        startTask();
    }

    private void startTask() {
        // 端侧检查是否是低端机，如果是，就直接返回
        int deviceLevel = Walle.getDeviceEvaluator().transform(2);
        if (deviceLevel == 2) {
            AppLogger.logInfo("ELMWalle", TAG, "deviceLevel is low level, intercept");
            return;
        }
        // Whichever of the two signals arrives second is the one that actually queues the task.
        if (!walleInitialized.get()) {
            AppLogger.logInfo("ELMWalle", TAG, "start, walleInitialized=false");
            return;
        }
        if (!addressChanged.get()) {
            AppLogger.logInfo("ELMWalle", TAG, "start, addressChanged=false");
            return;
        }
        AppLogger.logInfo("ELMWalle", TAG, "start, successfully");
        taskManager.addTask();
        executeTask();
    }

    /**
     * Releases the current run and immediately asks the manager whether another queued run may
     * start.
     */
    private void finishTask() {
        AppLogger.logInfo("ELMWalle", TAG, "endTask");
        taskManager.finish();
        executeTask();
    }

    /**
     * 检查是否有任务需要执行
     */
    private void executeTask() {
        AppLogger.logInfo("ELMWalle", TAG, "executeTask");
        // When the manager refuses, nothing is reset, counted or requested.
        if (!taskManager.execute()) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        int count = storage.getTodayRequestCount();
        int todayMaxCount = EmbeddingConfig.get().getShopEmbTaskLimit();
        AppLogger.logInfo("ELMWalle", TAG, "requestEmbingIndex request count=" + count + ", limit=" + todayMaxCount);
        // A negative limit turns the cap off. Example: with limit 5, count 5 finishes the task
        // with no request; count 4 is saved as 5 and the request goes ahead.
        if (todayMaxCount >= 0 && count >= todayMaxCount) {
            AppLogger.logInfo("ELMWalle", TAG, "requestEmbingIndex request count over limit");
            taskManager.finish();
            return;
        }
        // The count is raised before the request is sent, so failed requests also use up the daily
        // quota.
        storage.saveTodayRequestCount(count + 1);

        totalSubTasks.getAndSet(0);
        finishedSubTasks.getAndSet(0);
        geoHashChanged.getAndSet(false);
        // 说明能处理任务了
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppLogger.logInfo("ELMWalle", TAG, "requestEmbingIndex start");
                // The request carries the biz versions currently in the database, read on the pool
                // thread rather than the caller's thread.
                String requestParams = JSON.toJSONString(getDao().findBizVersions());
                long start = System.currentTimeMillis();
                EmbeddingMonitor.get().indexRequestBeginMonitor(true);
                // A blocking call on the pool thread; onIndexResult runs on that same thread
                // afterwards.
                EmbResult<EmbingIndexModel> model = embeddingApi.requestEmbingIndex(storage.getGeoHash(), requestParams);
                onIndexResult(model, Utils.consume(start));
            }
        });
    }

    private void onIndexResult(EmbResult<EmbingIndexModel> result, long wholeBaseCost) {
        AppLogger.logInfo("ELMWalle", TAG, "onEmbingIndexRequestSuccess, new");
        // Each early exit below calls finishTask, so a failed or empty index never leaves the task
        // manager waiting.
        if (result == null || !result.isSuccess()) {
            AppLogger.logInfo("ELMWalle", TAG, "requestEmbingIndex fail");
            EmbeddingMonitor.get().indexRequestMonitor(false, wholeBaseCost);
            finishTask();
            return;
        }
        // 请求索引成功
        long wholeCost = EmbeddingMonitor.get().indexRequestMonitor(true, wholeBaseCost);
        final EmbingIndexModel indexModel = result.getData();
        if (indexModel == null) {
            AppLogger.logInfo("ELMWalle", TAG, "requestEmbingIndex handle data is null");
            finishTask();
            return;
        }
        // Deletion runs before any insert; a delete failure is only logged and monitored, and the
        // add phase still runs.
        if (EmbeddingConfig.get().enableShopEmbDelete()) {
            // 先删除，后增加
            long start = System.currentTimeMillis();
            try {
                getDao().deleteBizVersions(indexModel);
                EmbeddingMonitor.get().dbDeleteMonitor(true, Utils.consume(start));
            } catch (Throwable throwable) {
                AppLogger.logErrorThrowable("ELMWalle", TAG, throwable);
                EmbeddingMonitor.get().dbDeleteMonitor(false, Utils.consume(start));
            }
        }
        final String timestamp = indexModel.getTimestamp();
        List<EmbingIndexModel.OpsBean> list = indexModel.getOps();
        if (list == null || list.isEmpty()) {
            AppLogger.logInfo("ELMWalle", TAG, "requestEmbingIndex handle ops is null");
            finishTask();
            return;
        }
        // The total is set before dispatch. Skipped ops count as finished at once, so with 3 ops
        // of which one has no keys, the run ends when the other two tasks finish.
        totalSubTasks.getAndSet(list.size());
        finishedSubTasks.getAndSet(0);
        for (final EmbingIndexModel.OpsBean op : list) {
            if (op == null || op.getAdd() == null || CollectionUtils2.isCollectionEmpty(op.getAdd().getKeys())) {
                AppLogger.logInfo("ELMWalle", TAG, "requestEmbingIndex handle add.keys is null");
                onSubTaskFinish();
                continue;
            }
            final String table = op.getTable();
            if (TextUtils.isEmpty(table)) {
                AppLogger.logInfo("ELMWalle", TAG, "requestEmbingIndex handle table is null");
                onSubTaskFinish();
                continue;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // 超过配置数量就分批请求
                    int argCount = EmbeddingConfig.get().getEmbAddIndexCount();
                    List<EmbingIndexModel.OpsBean.AddBean.KeysBean> keys = op.getAdd().getKeys();
                    int keyCount = keys.size();
                    // A non-positive setting or one at least the key count means one batch holds
                    // all the keys; otherwise Utils.splitList is called with argCount as its size
                    // argument.
                    if (argCount <= 0 || argCount >= keyCount) {
                        argCount = keyCount;
                    }
                    List<List<EmbingIndexModel.OpsBean.AddBean.KeysBean>> listSplit = Utils.splitList(keys, argCount);
                    AppLogger.logInfo("ELMWalle", TAG, "onEmbingIndexRequestSuccess, splitArray size is " + listSplit.size());
                    long costSum = wholeCost;
                    boolean isChanged = false;
                    for (List<EmbingIndexModel.OpsBean.AddBean.KeysBean> array : listSplit) {
                        String requestParams = JSON.toJSONString(array);
                        long start = System.currentTimeMillis();
                        EmbeddingMonitor.get().embeddingRequestBeginMonitor(true);
                        EmbResult<JSONArray> embResult = embeddingApi.requestEmbingDetail(table, requestParams);
                        long requestCost = Utils.consume(start);
                        // A failed batch is logged and monitored with zero items, and the
                        // remaining batches are still requested.
                        if (embResult == null || !embResult.isSuccess()) {
                            AppLogger.logInfo("ELMWalle", TAG, "request embedding is fail");
                            costSum += EmbeddingMonitor.get().embeddingRequestMonitor(false, requestCost, 0);
                            continue;
                        }
                        // 说明请求成功了
                        JSONArray arrays = embResult.getData();
                        // When the add switch is off, data is still fetched and counted but not
                        // stored, and isChanged can still become true.
                        boolean insertDbSwitch = EmbeddingConfig.get().enableShopEmbAdd();
                        if (insertDbSwitch) {
                            long insertStart = System.currentTimeMillis();
                            try {
                                // Rows carry the index timestamp and the op's biz.
                                getDao().insertOrUpdateEmb(timestamp, op.getBiz(), arrays);
                                EmbeddingMonitor.get().dbAddMonitor(true, Utils.consume(insertStart));
                            } catch (Throwable throwable) {
                                AppLogger.logErrorThrowable("ELMWalle", TAG, throwable, "insertOrUpdateEmb is failed");
                                EmbeddingMonitor.get().dbAddMonitor(false, Utils.consume(insertStart));
                            }
                        }
                        if (!CollectionUtils2.isCollectionEmpty(arrays)) {
                            isChanged = true;
                        }
                        AppLogger.logInfo("ELMWalle", TAG, "request embedding is success");
                        costSum += EmbeddingMonitor.get().embeddingRequestMonitor(true, requestCost, CollectionUtils2.isCollectionEmpty(arrays) ? 0 : arrays.size());
                    }
                    // The new geohash is saved only when at least one batch returned data;
                    // otherwise the old one is sent with the next index request.
                    if (isChanged) {
                        // 执行更新时，需要置为True
                        geoHashChanged.getAndSet(true);
                        storage.saveGeoHash(indexModel.getGeoHash());
                    }
                    // Reported once per op task, covering the time since executeTask started this
                    // run plus the summed request costs.
                    EmbeddingMonitor.get().wholeTaskMonitor(true, Utils.consume(lastRequestTime), costSum);
                    onSubTaskFinish();
                }
            });
        }
    }

    /**
     * Called once per op, either at once for skipped ops or at the end of each op task, possibly
     * from several pool threads.
     */
    private void onSubTaskFinish() {
        finishedSubTasks.incrementAndGet(); // 增加完成数
        AppLogger.logInfo("ELMWalle", TAG, "onSubTaskFinish, total=" + totalSubTasks.get() + ", finish=" + finishedSubTasks.get());
        // When the finished count reaches the total, the run is released before the size recording
        // is queued.
        if (totalSubTasks.get() <= finishedSubTasks.get()) {
            finishTask();
            if (geoHashChanged.get()) {
                recordDbSize();
            }
        }
    }

    private void recordDbSize() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long total = getDao().getDatabaseSize();
                // The table size is taken over the listed columns.
                long table = getDao().getTableSize(
                        "id",
                        "biz",
                        "shop_name_hash_id",
                        "version",
                        "emb",
                        "timestamp",
                        "create_at",
                        "update_at");
                EmbeddingMonitor.get().dbSizeMonitor(true, total, table);
            }
        });
    }

    /**
     * If building EmbDaoImpl throws, EmbDao.EMPTY is stored instead, so the failed construction is
     * not retried on later calls.
     */
    private EmbDao getDao() {
        if (dao == null) {
            try {
                dao = new EmbDaoImpl();
            } catch (Throwable throwable) {
                dao = EmbDao.EMPTY;
            }
        }
        return dao;
    }

}
