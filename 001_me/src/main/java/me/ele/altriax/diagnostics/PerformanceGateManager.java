/*
 * Collects launch-timing records into one JSON object keyed by a launch sequence number, stored as
 * launch_performance.txt under wvShareFiles in the WindVane cache directory. init loads any
 * earlier file, finds its highest sequence number, and then runs the registered callbacks. Before
 * a successful init, every record and flush call is dropped. Records are merged on a single-thread
 * executor under the instance lock, so changes to gateData and file writes follow submission
 * order. Every record of one run goes into one entry: the previous maximum plus one when the file
 * had content, otherwise 0. Within that entry, root stages hold the data itself, page stages hold
 * a map from page name to data, and array stages hold a list of data, each tagged with pageName.
 */
package me.ele.altriax.diagnostics;

import android.taobao.windvane.cache.WVCacheManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.base.utils.storage.FileUtils2;

/**
 * 性能监控记录管理器, 记录并持久化启动耗时相关数据, 记录文件路径为: wvShareFiles/launch_performance.txt
 */

public class PerformanceGateManager {

    /**
     * 记录文件
     */
    private static final String LOG_FILE_NAME = "launch_performance.txt";

    public static boolean enabled = false;

    private static final String TAG = "PerformanceGateManager";

    /**
     * Only sub_stage records look keys up here, turning a short key into the full page identifier
     * used as pageName. Unknown keys pass through as they are.
     */
    private static Map<String, String> pageNameMap = new HashMap<String, String>() {
        {
            put("shop_detail", "me.ele.shopdetailv2.ShopDetailV2Activity");
            put("order_detail",
                "me.ele.orderdetail.ui.lmagex.WMOrderDetailActivity_me.ele.android.lmagex.container.LMagexFragment");
            put("food_channel",
                "me.ele.foodchannel.page.WMChannelNativeActivity_me.ele.android.lmagex.container.LMagexFragment");
            put("food_detail", "me.ele.shopdetailv2.food.FoodDetailComplexActivity");
            put("personal_tab", "me.ele.Launcher_me.ele.account.magex.PersonalCenterMagexFragment");
        }
    };

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization once, so exactly one manager is created without explicit locking.
     */
    static class PerformanceGateHolder {
        public static PerformanceGateManager INSTANCE = new PerformanceGateManager();
    }

    public static PerformanceGateManager getInstance() {
        return PerformanceGateHolder.INSTANCE;
    }

    /**
     * Callbacks added after init has run once are never invoked by it, because the compareAndSet
     * in init succeeds only one time.
     */
    private final List<StageCallback> callbacks = new ArrayList<>();

    /**
     * 文本对象
     */
    private File logFile;

    /**
     * 记录和 flush 时使用的线程池
     */
    private ExecutorService executor;

    /**
     * 初始化成功标志
     */
    protected AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * first: 记录文件是否已有内容, second: 已有记录中的最大序号
     */
    private Pair<Boolean, Integer> stageState;

    /**
     * Holds the whole record set for the file, shared by every write. It stays null until a
     * non-empty file is loaded or the first record is merged, and each persist writes all of it,
     * not just the new record.
     */
    private static JSONObject gateData;

    /**
     * If the cache directory is missing, init returns without setting the flag, so a later call
     * can try again.
     */
    public void init() {
        String wvDir = WVCacheManager.getInstance().getCacheDir(false);
        if (!new File(wvDir).exists()) {
            Log.e(TAG, "init wvDir not exist return");
            return;
        }

        // compareAndSet makes the body run once, even if several threads call init together.
        if (initialized.compareAndSet(false, true)) {
            File dir = new File(wvDir, "wvShareFiles");
            logFile = new File(dir, LOG_FILE_NAME);
            executor = Executors.newSingleThreadExecutor();
            Log.e(TAG, "init PerformanceGateManager, file path " + logFile.getAbsolutePath());

            String oldContent = "";
            int lastKey = 0;
            if (logFile.exists()) {
                try {
                    oldContent = FileUtils2.readString(logFile, "UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An empty file, or one whose read failed and left oldContent empty, counts as
                // having no prior records, so this run uses sequence 0.
                if (!TextUtils.isEmpty(oldContent)) {
                    gateData = (JSONObject)JSONObject.parse(oldContent);
                    for (String item : gateData.keySet()) {
                        // Keys are parsed as integers. For example, a file holding {"0":…,"3":…}
                        // gives lastKey 3, so this run records under "4".
                        lastKey = Math.max(Integer.parseInt(item), lastKey);
                    }
                    stageState = new Pair<>(true, lastKey);
                } else {
                    stageState = new Pair<>(false, 0);
                }
                Log.e(TAG, "log file exitst");
            } else {
                stageState = new Pair<>(false, 0);
            }
            // The callbacks run on the thread that called init, over a copy, so a callback that
            // registers another callback does not disturb the loop.
            ArrayList<StageCallback> callbacks = new ArrayList<>(this.callbacks);
            for (StageCallback callback : callbacks) {
                if (callback != null) {
                    callback.perform();
                }
            }
        }
    }

    /**
     * 立刻持久化内容
     *
     * @param stage 埋点阶段内容
     * @param key   模块标志
     * @param data  上报的数据
     */
    public void recordPersisted(final String stage, final String key, final Map data) {
        // Every such record writes the file right after it is merged.
        recordWithPersist(stage, key, data, true);
    }

    /**
     * 手动立刻进行持久化
     */
    public void flush() {
        // Before init there is no executor or file, so the call does nothing.
        if (!initialized.get()) {
            return;
        }

        // The write is queued behind records already submitted, so it saves every record submitted
        // before this flush.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (PerformanceGateManager.this) {
                    try {
                        // When nothing has been loaded or recorded, no file is written.
                        if (gateData == null) {
                            return;
                        }
                        FileUtils2.writeString(logFile, gateData.toJSONString(), "UTF-8", false);
                    } catch (IOException e) {
                        Log.e(TAG, "writeToFile exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * force=true makes any stage store its data as a list, the same way as alsc-caton and
     * sub_stage.
     */
    public void recordStage(final String stage, final String key, final Map data, final boolean persisted,
        final boolean force) {
        if (!initialized.get()) {
            return;
        }

        boolean isAarryStage = "alsc-caton".equals(stage) || "sub_stage".equals(stage) || force;
        // The page name is resolved on the caller's thread. An empty or null result makes this a
        // root record.
        final String pageName = resolvePageName(stage, key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (PerformanceGateManager.this) {
                    try {
                        if (stageState == null) {
                            init();
                        }

                        // Null data is turned into an exception so the catch below logs it, and
                        // the record is dropped.
                        if (data == null) {
                            throw new Exception("content is null, wtf");
                        }
                        int currentStage = 0;
                        // For example, stageState (true, 3) gives currentStage 4, and (false, 0)
                        // gives 0.
                        if (stageState.first) {
                            currentStage = stageState.second + 1;
                        }

                        // Reusing gateData means the edits below change the shared object in
                        // place, before any write.
                        JSONObject newGateData = gateData != null ? gateData : new JSONObject();
                        JSONObject itemData;
                        // This entry already exists once an earlier record from this run has
                        // created it.
                        if (newGateData.containsKey(String.valueOf(currentStage))) {
                            //此次记录，不是新文件的第一次埋点
                            itemData = newGateData.getJSONObject(String.valueOf(currentStage));
                            if (!TextUtils.isEmpty(pageName)) {
                                //此次记录，是多页面或者子页面
                                if (isAarryStage) {
                                    //数组类型的stage， pageName不是key
                                    if (itemData.containsKey(stage)) {
                                        JSONArray stageArray = itemData.getJSONArray(stage);
                                        // The caller's map gains a pageName entry, because the
                                        // same map object is stored.
                                        data.put("pageName", pageName);
                                        stageArray.add(data);
                                    } else {
                                        JSONArray stageArray = new JSONArray();
                                        data.put("pageName", pageName);
                                        stageArray.add(data);
                                        itemData.put(stage, stageArray);
                                    }
                                } else {
                                    //非数组, pageName是key
                                    if (itemData.containsKey(stage)) {
                                        //已经记录这个模块, 新的页面
                                        JSONObject pageData = itemData.getJSONObject(stage);
                                        // A second record for the same stage and page replaces the
                                        // first one.
                                        pageData.put(pageName, data);
                                    } else {
                                        //第一次记录这个模块
                                        JSONObject pageObject = new JSONObject();
                                        pageObject.put(pageName, data);
                                        itemData.put(stage, pageObject);
                                    }
                                }
                            } else {
                                //此次记录，是root模块记录
                                if (itemData.containsKey(stage)) {
                                    //重复记录root模块
                                    AppLogger.logErrorThrowable("Launcher", TAG, new Exception("data is wrong,check first"));
                                } else {
                                    //首次记录root模块
                                    itemData.put(stage, data);

                                }
                            }
                        } else {
                            //此次记录新文件的第一次埋点
                            if (TextUtils.isEmpty(pageName)) {
                                //root模块首次记录
                                JSONObject stageObject = new JSONObject();
                                // A root stage that opens the entry produces, for example,
                                // {"4":{"stage":data}}.
                                stageObject.put(stage, data);
                                newGateData.put(String.valueOf(currentStage), stageObject);
                            } else {
                                //非root模块首次记录
                                if (newGateData.containsKey(String.valueOf(currentStage))) {
                                    //已经存在这个文件项了，非首次记录
                                    itemData = newGateData.getJSONObject(String.valueOf(currentStage));
                                    if (isAarryStage) {
                                        //数组类型首次记录，pageName不是key
                                        JSONArray stageArray = new JSONArray();
                                        data.put("pageName", pageName);
                                        stageArray.add(data);
                                        itemData.put(stage, stageArray);
                                    } else {
                                        //不是数组类型, pageName是key
                                        if (itemData.containsKey(stage)) {
                                            //已经记录这个模块, 新的页面
                                            JSONObject pageData = itemData.getJSONObject(stage);
                                            pageData.put(pageName, data);
                                        } else {
                                            //第一次记录这个模块
                                            JSONObject pageObject = new JSONObject();
                                            pageObject.put(pageName, data);
                                            itemData.put(stage, pageObject);
                                        }
                                    }
                                } else {
                                    //这个文件项首次记录,这个子stage首次记录
                                    JSONObject newItemObject = new JSONObject();
                                    // For example, stage sub_stage, key shop_detail and data
                                    // {cost:120} give
                                    // {"0":{"sub_stage":[{"cost":120,"pageName":"me.ele.shopdetailv2.ShopDetailV2Activity"}]}}.
                                    if (isAarryStage) {
                                        JSONArray stageArray = new JSONArray();
                                        data.put("pageName", pageName);
                                        stageArray.add(data);
                                        newItemObject.put(stage, stageArray);
                                    } else {
                                        JSONObject pageObject = new JSONObject();
                                        pageObject.put(pageName, data);
                                        newItemObject.put(stage, pageObject);
                                    }
                                    newGateData.put(String.valueOf(currentStage), newItemObject);
                                }
                            }
                        }
                        // This assignment is what stores a newly created object when gateData was
                        // null.
                        gateData = newGateData;
                        Log.e(TAG, "write to File:  " + gateData.toJSONString());

                        // Without persisted, the change stays in memory until a later persisted
                        // record or a flush writes it.
                        if (persisted) {
                            FileUtils2.writeString(logFile, gateData.toJSONString(), "UTF-8", false);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "writeToFile exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void recordWithPersist(final String stage, final String key, final Map data, final boolean persisted) {
        recordStage(stage, key, data, persisted, false);
    }

    /**
     * A callback must be added before init succeeds to be invoked.
     */
    public void addCallback(StageCallback callback) {
        callbacks.add(callback);
    }

    /**
     * 立刻持久化内容
     *
     * @param key  模块标志
     * @param data 上报的数据
     */
    public void recordSubStage(final String key, final Map data) {
        // This form always persists the record immediately.
        recordSubStage(key, data, true);
    }

    /**
     * 记录子 stage
     *
     * @param key       模块标志
     * @param data      上报的数据
     * @param persisted 是否持久化
     */
    public void recordSubStage(String key, Map data, boolean persisted) {
        // Sub stages always take the array path, and their key is mapped through pageNameMap.
        recordWithPersist("sub_stage", key, data, persisted);
    }

    /**
     * 初始化完成回调触发外界操作
     */
    public interface StageCallback {
        /**
         * Called once from init, after any earlier file has been loaded, on the thread that ran
         * init.
         */
        void perform();
    }

    /**
     * 缓存模块是否初始化完成
     *
     * @return true 已初始化
     */
    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * For example, ("sub_stage", "order_detail") returns the mapped page string, ("sub_stage",
     * "home") returns "home", and any other stage returns key unchanged, including null.
     */
    private static String resolvePageName(String stage, String key) {
        if ("sub_stage".equals(stage)) {
            String pageName = pageNameMap.get(key);
            if (pageName != null) {
                return pageName;
            }
        }

        return key;
    }

}
