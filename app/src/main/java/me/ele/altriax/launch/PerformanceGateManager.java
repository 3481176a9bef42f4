/*
 * Records launch performance data as one JSON object keyed by run index and persists it to a text
 * file in the web cache's "wvShareFiles" folder. init() finds the file, loads any earlier content,
 * takes the largest numeric key as the last run and then notifies registered listeners.
 * writeStage() merges each stage entry into the run after that one on a single-thread executor.
 * The parsed JSON lives in a static field that writes and flush() share, and both work under the
 * manager's monitor. Until init() has succeeded, writeStage and flush do nothing, since both check
 * the initialized flag first.
 */
package me.ele.altriax.launch;

import android.taobao.windvane.cache.WVCacheManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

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
import me.ele.base.utils.io.FileUtils2;

public class PerformanceGateManager {
    private static transient IpChange $ipChange;
    /**
     * Called once, in registration order, at the end of the first successful init(); a listener
     * added after that point is never called.
     */
    private final List<InitListener> listeners = new ArrayList();
    /**
     * Set by compareAndSet, so only the first init() that finds the cache directory creates the
     * file handle and executor and loads the log.
     */
    protected AtomicBoolean initialized = new AtomicBoolean(false);
    public static boolean enabled = false;

    public interface InitListener {
        void onInit();
    }

    /**
     * first tells whether a non-empty log was loaded, second holds the highest run key found;
     * writeStage derives the run index from it.
     */
    private Pair<Boolean, Integer> initState;
    private ExecutorService executor;
    private File logFile;
    /**
     * The whole log as one JSON object, shared by every write and by flush(); each write stores
     * the updated object back here.
     */
    private static JSONObject cachedJson;
    private static final String logTag = "PerformanceGateManager";
    private static final String logFileName = "launch_performance.txt";
    // Maps sub-stage page keys to the page class names recorded in the log
    private static Map<String, String> pageActivityMap = new HashMap<String, String>() {
        {
            put("shop_detail", "me.ele.shopdetailv2.ShopDetailV2Activity");
            put("order_detail", "me.ele.orderdetail.ui.lmagex.WMOrderDetailActivity_me.ele.android.lmagex.container.LMagexFragment");
            put("food_channel", "me.ele.foodchannel.page.WMChannelNativeActivity_me.ele.android.lmagex.container.LMagexFragment");
            put("food_detail", "me.ele.shopdetailv2.food.FoodDetailComplexActivity");
            put("personal_tab", "me.ele.Launcher_me.ele.account.magex.PersonalCenterMagexFragment");
        }
    };

    /**
     * The holder class is loaded on the first getInstance() call, which creates the single
     * instance lazily.
     */
    static class InstanceHolder {
        public static PerformanceGateManager INSTANCE = new PerformanceGateManager();
    }

    public static PerformanceGateManager getInstance() {
        IpChange ipChange = $ipChange;
        // When a patch is registered for this method id, the call and its arguments go to
        // ipc$dispatch and the body below is skipped; the same guard opens every method in both
        // files.
        if (AndroidInstantRuntime.support(ipChange, "71184")) {
            return (PerformanceGateManager) ipChange.ipc$dispatch("71184", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71186")) {
            ipChange.ipc$dispatch("71186", new Object[]{this});
            return;
        }
        // If the cache directory is missing, initialized stays false, so later record and flush
        // calls are dropped until an init() call succeeds.
        String wvDir = WVCacheManager.getInstance().getCacheDir(false);
        if (!new File(wvDir).exists()) {
            Log.e(logTag, "init wvDir not exist return");
            return;
        }
        int i = 0;
        if (this.initialized.compareAndSet(false, true)) {
            this.logFile = new File(new File(wvDir, "wvShareFiles"), logFileName);
            this.executor = Executors.newSingleThreadExecutor();
            Log.e(logTag, "init PerformanceGateManager, file path " + this.logFile.getAbsolutePath());
            if (this.logFile.exists()) {
                String content = "";
                try {
                    // On an IOException the content stays empty, so initState becomes (false, 0)
                    // and cachedJson stays null.
                    content = FileUtils2.readString(this.logFile, "UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(content)) {
                    cachedJson = (JSONObject) JSONObject.parse(content);
                    // Run keys are numeric strings; with keys "0", "1" and "2" this yields i = 2,
                    // so new records go under "3".
                    for (String key : cachedJson.keySet()) {
                        i = Math.max(Integer.parseInt(key), i);
                    }
                    this.initState = new Pair<>(true, Integer.valueOf(i));
                } else {
                    this.initState = new Pair<>(false, 0);
                }
                Log.e(logTag, "log file exitst");
            } else {
                this.initState = new Pair<>(false, 0);
            }
            // Iterates over a copy, so a listener may add listeners during its callback without
            // breaking the loop.
            for (InitListener listener : new ArrayList<>(this.listeners)) {
                if (listener != null) {
                    listener.onInit();
                }
            }
        }
    }

    public void recordStage(String stage, String pageName, Map content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71213")) {
            ipChange.ipc$dispatch("71213", new Object[]{this, stage, pageName, content});
            return;
        }
        recordStage(stage, pageName, content, true);
    }

    public void flush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71177")) {
            ipChange.ipc$dispatch("71177", new Object[]{this});
            return;
        }
        // Before initialization the executor is null, so the check also keeps this from failing.
        if (this.initialized.get()) {
            this.executor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "70860")) {
                        ipChange.ipc$dispatch("70860", new Object[]{this});
                        return;
                    }
                    synchronized (PerformanceGateManager.this) {
                        // With no loaded log and no recorded stage there is nothing to write.
                        if (PerformanceGateManager.cachedJson != null) {
                            try {
                                FileUtils2.writeString(PerformanceGateManager.this.logFile, PerformanceGateManager.cachedJson.toJSONString(), "UTF-8", false);
                            } catch (IOException e) {
                                Log.e(PerformanceGateManager.logTag, "writeToFile exception: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Under the run key, a stage maps to its content directly when there is no page name, to an
     * array of contents each tagged with "pageName" when stored as a list, or else to an object
     * keyed by page name.
     */
    public void writeStage(String stage, String pageName, Map content, boolean isWrite, boolean isList) {
        IpChange ipChange = $ipChange;
        boolean z = true;
        Object[] objArr = {this, stage, pageName, content, Boolean.valueOf(isWrite), Boolean.valueOf(isList)};
        if (AndroidInstantRuntime.support(ipChange, "71220")) {
            ipChange.ipc$dispatch("71220", objArr);
        } else if (this.initialized.get()) {
            // "alsc-caton" and "sub_stage" entries are always stored as lists
            if (!"alsc-caton".equals(stage) && !"sub_stage".equals(stage)) {
                // For any other stage the caller's isList decides the layout.
                z = isList;
            }
            // For "sub_stage" a short page key is swapped for the class name recorded in the log.
            final String finalPageName = resolvePageName(stage, pageName);
            final boolean finalIsList = z;
            this.executor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "70887")) {
                        ipChange.ipc$dispatch("70887", new Object[]{this});
                        return;
                    }
                    synchronized (PerformanceGateManager.this) {
                        try {
                            if (PerformanceGateManager.this.initState == null) {
                                PerformanceGateManager.this.init();
                            }
                            if (content == null) {
                                // Thrown only so that the catch below logs it; nothing is recorded
                                // for this call.
                                throw new Exception("content is null, wtf");
                            }
                            int index = 0;
                            // With keys up to "2" loaded the index is 3, and with no earlier log
                            // it is 0; initState is not updated by writes, so every write in this
                            // process goes under the same index.
                            if (((Boolean) PerformanceGateManager.this.initState.first).booleanValue()) {
                                index = ((Integer) PerformanceGateManager.this.initState.second).intValue() + 1;
                            }
                            JSONObject json = PerformanceGateManager.cachedJson != null ? PerformanceGateManager.cachedJson : new JSONObject();
                            if (json.containsKey(String.valueOf(index))) {
                                JSONObject jsonObject = json.getJSONObject(String.valueOf(index));
                                if (TextUtils.isEmpty(finalPageName)) {
                                    // Without a page name a stage is written once per run; a
                                    // repeat is logged as an error and dropped, and the first
                                    // content is kept.
                                    if (jsonObject.containsKey(stage)) {
                                        AppLogger.logErrorThrowable("Launcher", PerformanceGateManager.logTag, new Exception("data is wrong,check first"));
                                    } else {
                                        jsonObject.put(stage, content);
                                    }
                                } else if (finalIsList) {
                                    if (jsonObject.containsKey(stage)) {
                                        JSONArray array = jsonObject.getJSONArray(stage);
                                        // The caller's map is changed: it gains a "pageName" entry
                                        // before it is added to the array.
                                        content.put("pageName", finalPageName);
                                        array.add(content);
                                    } else {
                                        JSONArray array = new JSONArray();
                                        content.put("pageName", finalPageName);
                                        array.add(content);
                                        jsonObject.put(stage, (Object) array);
                                    }
                                } else if (jsonObject.containsKey(stage)) {
                                    // Writing the same page name again for this stage replaces the
                                    // earlier content.
                                    jsonObject.getJSONObject(stage).put(finalPageName, (Object) content);
                                } else {
                                    JSONObject pageObject = new JSONObject();
                                    pageObject.put(finalPageName, (Object) content);
                                    jsonObject.put(stage, (Object) pageObject);
                                }
                            } else if (TextUtils.isEmpty(finalPageName)) {
                                JSONObject stageObject = new JSONObject();
                                stageObject.put(stage, (Object) content);
                                json.put(String.valueOf(index), (Object) stageObject);
                            } else if (json.containsKey(String.valueOf(index))) {
                                JSONObject jsonObject = json.getJSONObject(String.valueOf(index));
                                if (finalIsList) {
                                    JSONArray array = new JSONArray();
                                    content.put("pageName", finalPageName);
                                    array.add(content);
                                    jsonObject.put(stage, (Object) array);
                                } else if (jsonObject.containsKey(stage)) {
                                    jsonObject.getJSONObject(stage).put(finalPageName, (Object) content);
                                } else {
                                    JSONObject pageObject = new JSONObject();
                                    pageObject.put(finalPageName, (Object) content);
                                    jsonObject.put(stage, (Object) pageObject);
                                }
                            } else {
                                // This is the first entry for this run, and it has a page name;
                                // the stage becomes an array or a page-keyed object.
                                JSONObject stageObject = new JSONObject();
                                if (finalIsList) {
                                    JSONArray array = new JSONArray();
                                    content.put("pageName", finalPageName);
                                    array.add(content);
                                    stageObject.put(stage, (Object) array);
                                } else {
                                    JSONObject pageObject = new JSONObject();
                                    pageObject.put(finalPageName, (Object) content);
                                    stageObject.put(stage, (Object) pageObject);
                                }
                                json.put(String.valueOf(index), (Object) stageObject);
                            }
                            PerformanceGateManager.cachedJson = json;
                            Log.e(PerformanceGateManager.logTag, "write to File:  " + json.toJSONString());
                            // With isWrite false, the change stays only in memory until flush() or
                            // a later write with isWrite true saves it.
                            if (isWrite) {
                                FileUtils2.writeString(PerformanceGateManager.this.logFile, json.toJSONString(), "UTF-8", false);
                            }
                        } catch (Exception e) {
                            Log.e(PerformanceGateManager.logTag, "writeToFile exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes isList as false, so a page-keyed object is used unless the stage is one of the two
     * that writeStage always stores as lists.
     */
    public void recordStage(String stage, String pageName, Map content, boolean isWrite) {
        IpChange ipChange = $ipChange;
        Object[] objArr = {this, stage, pageName, content, Boolean.valueOf(isWrite)};
        if (AndroidInstantRuntime.support(ipChange, "71227")) {
            ipChange.ipc$dispatch("71227", objArr);
            return;
        }
        writeStage(stage, pageName, content, isWrite, false);
    }

    public void addListener(InitListener initListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71209")) {
            ipChange.ipc$dispatch("71209", new Object[]{this, initListener});
            return;
        }
        this.listeners.add(initListener);
    }

    /**
     * Sub-stages go under "sub_stage", which writeStage always stores as a list, each item tagged
     * with its resolved page name.
     */
    public void recordSubStage(String pageName, Map content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71197")) {
            ipChange.ipc$dispatch("71197", new Object[]{this, pageName, content});
            return;
        }
        recordSubStage(pageName, content, true);
    }

    public void recordSubStage(String pageName, Map content, boolean isWrite) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71204")) {
            ipChange.ipc$dispatch("71204", new Object[]{this, pageName, content, Boolean.valueOf(isWrite)});
            return;
        }
        recordStage("sub_stage", pageName, content, isWrite);
    }

    public boolean isInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71167")) {
            return ((Boolean) ipChange.ipc$dispatch("71167", new Object[]{this})).booleanValue();
        }
        return this.initialized.get();
    }

    /**
     * For example, "shop_detail" under "sub_stage" becomes the ShopDetailV2Activity class name;
     * other stages, unmapped keys and null pass through unchanged.
     */
    private static String resolvePageName(String stage, String pageName) {
        String mapped;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "71181")) {
            return (String) ipChange.ipc$dispatch("71181", new Object[]{stage, pageName});
        } else if ("sub_stage".equals(stage) && (mapped = pageActivityMap.get(pageName)) != null) {
            return mapped;
        } else {
            return pageName;
        }
    }
}
