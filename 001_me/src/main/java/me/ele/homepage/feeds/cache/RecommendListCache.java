/*
 * Keeps a trimmed copy of the recommended-feed page on disk so the home page can show it before
 * fresh data arrives. saveListCache copies the response data into a PageModel on a background
 * task, strips it with reduceStruct and writes it as JSON through saveStruct. loadListCache reads
 * that file on a background task, rebuilds an AgentResult and, on the main thread, hands it to the
 * given callback and then drains every queued callback. The static callbacks list holds waiters
 * that loadCachedList queues until loadListCache delivers, while cachedList is an in-memory result
 * that callers set and read. Kept fields are tagged with a marker key so isCache can tell cached
 * data from live data.
 */
package me.ele.homepage.feeds.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.AgentResult;
import me.ele.component.magex.model.PageModel;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;

/**
 * 推荐列表缓存
 **/
public class RecommendListCache {

    /**
     * Tag for every log line from this class, including those written by its anonymous runnables.
     */
    public static final String LOG_TAG = "FeedsListCache";
    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support returns true for the
     * method's id, the call is dispatched through this object and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Block key of the shop list; reduceStruct keeps only this block and "page_filter_recommend"
     * and drops all others.
     */
    static final String SHOP_LIST_KEY = "shop_list_recommend";

    /**
     * Queued implementations are run once, on the main-thread path of loadListCache, and then
     * removed from the queue.
     */
    public interface ListCallback {
        void onLoaded(AgentResult response);
    }

    /**
     * Volatile so a value written on one thread is seen on others; in this class it is only stored
     * by setLoading and returned by isLoading.
     */
    private static volatile boolean loading;
    /**
     * Created lazily by the first addListCallback and null until then, so every reader checks for
     * null first; loadListCache drains it after a successful load.
     */
    private static List<ListCallback> callbacks;
    /**
     * Returned at once by loadCachedList when non-null; set only through setCachedList, never by
     * loadListCache itself, and reset to null by clearCache.
     */
    private static AgentResult cachedList;

    public static final boolean isFeedsEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "46570")) {
            return ((Boolean) $ipChange.ipc$dispatch("46570", new Object[0])).booleanValue();
        }
        // Read straight from HomeFeedsConfig on each call; nothing in this class consults it
        // before saving or loading.
        return HomeFeedsConfig.getInstance().isFeedsCache();
    }

    /**
     * Registers a callback that is notified once when the cached list has been loaded from file.
     */
    public static void addListCallback(ListCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "46474")) {
            $ipChange.ipc$dispatch("46474", new Object[]{callback});
        } else if (callback != null) {
            if (callbacks == null) {
                callbacks = new ArrayList<>();
            }
            // Duplicates are not filtered, so adding the same callback twice makes it run twice on
            // the next delivery.
            callbacks.add(callback);
        }
    }

    public static void clearListCallbacks() {
        if (AndroidInstantRuntime.support($ipChange, "46512")) {
            $ipChange.ipc$dispatch("46512", new Object[0]);
        } else if (callbacks != null) {
            callbacks.clear();
        }
    }

    public static void removeListCallback(ListCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "46595")) {
            $ipChange.ipc$dispatch("46595", new Object[]{callback});
        } else if (callbacks != null && callback != null) {
            // Removal matches by equals, so passing the callback given to loadCachedList does not
            // remove the anonymous wrapper that method queued.
            callbacks.remove(callback);
        }
    }

    public static void setCachedList(AgentResult cachedList) {
        if (AndroidInstantRuntime.support($ipChange, "46624")) {
            $ipChange.ipc$dispatch("46624", new Object[]{cachedList});
        } else {
            RecommendListCache.cachedList = cachedList;
        }
    }

    public static AgentResult getCachedList() {
        if (AndroidInstantRuntime.support($ipChange, "46537")) {
            return (AgentResult) $ipChange.ipc$dispatch("46537", new Object[0]);
        }
        return cachedList;
    }

    public static boolean isLoading() {
        if (AndroidInstantRuntime.support($ipChange, "46524")) {
            return ((Boolean) $ipChange.ipc$dispatch("46524", new Object[0])).booleanValue();
        }
        return loading;
    }

    public static void setLoading(boolean loading) {
        if (AndroidInstantRuntime.support($ipChange, "46631")) {
            $ipChange.ipc$dispatch("46631", new Object[]{Boolean.valueOf(loading)});
        } else {
            RecommendListCache.loading = loading;
        }
    }

    public static void clearCache() {
        if (AndroidInstantRuntime.support($ipChange, "46502")) {
            $ipChange.ipc$dispatch("46502", new Object[0]);
            return;
        }
        // Drops the in-memory result and then the pending waiters; waiters removed here are never
        // notified.
        setCachedList((AgentResult) null);
        clearListCallbacks();
    }

    public static void loadCachedList(final ListCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "46575")) {
            $ipChange.ipc$dispatch("46575", new Object[]{callback});
        } else if (callback != null) {
            // A non-null in-memory result is delivered synchronously on the caller's thread, and
            // nothing is queued.
            AgentResult cachedList = getCachedList();
            if (cachedList != null) {
                Log.i(LOG_TAG, "loadCacheData::cache data");
                callback.onLoaded(cachedList);
                return;
            }
            // Otherwise a wrapper is queued that forwards only non-null results; it fires when
            // loadListCache next delivers successfully and is not called if no cache file exists.
            addListCallback(new ListCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onLoaded(AgentResult response) {
                    if (AndroidInstantRuntime.support($ipChange, "46666")) {
                        $ipChange.ipc$dispatch("46666", new Object[]{this, response});
                    } else if (response != null) {
                        Log.i(RecommendListCache.LOG_TAG, "loadCacheData::callback");
                        callback.onLoaded(response);
                    } else {
                        Log.i(RecommendListCache.LOG_TAG, "loadCacheData::empty data");
                    }
                }
            });
        }
    }

    public static void saveListCache(final AgentResult result) {
        if (AndroidInstantRuntime.support($ipChange, "46493")) {
            $ipChange.ipc$dispatch("46493", new Object[]{result});
        } else if (result == null || result.agentVOs == null || result.agentVOs.size() <= 0 || result.response == null || result.response.data == null) {
            Log.i(LOG_TAG, "saveListCache empty cache");
        } else {
            Log.i(LOG_TAG, "asyncSaveListCache");
            System.currentTimeMillis();
            // Conversion, trimming and writing run off the caller's thread through TaskCoordinator
            // with priority 20.
            TaskCoordinator.executeWithPriority(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "46407")) {
                        $ipChange.ipc$dispatch("46407", new Object[]{this});
                        return;
                    }
                    try {
                        // Serializing and reparsing yields a separate PageModel, so the removals
                        // made by reduceStruct do not change result.response.data, which the
                        // caller still holds.
                        PageModel pageModel = JSONObject.parseObject(JSONObject.toJSONString(result.response.data), PageModel.class);
                        if (pageModel != null) {
                            reduceStruct(pageModel);
                            saveStruct(pageModel);
                            Log.i(RecommendListCache.LOG_TAG, "saveListCache cache true");
                        }
                    } catch (Throwable throwable) {
                        // Any failure is logged and swallowed; if it happens before saveStruct
                        // runs, the previous cache file stays untouched.
                        Log.e(RecommendListCache.LOG_TAG, "saveListCache cache error", throwable);
                    }
                }
            }, 20);
        }
    }

    public static void loadListCache(final ListCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "46490")) {
            $ipChange.ipc$dispatch("46490", new Object[]{callback});
        } else {
            Log.i(LOG_TAG, "asyncLoadListCache");
            // Reading and parsing run off the caller's thread through TaskCoordinator with
            // priority 10.
            TaskCoordinator.executeWithPriority(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "46690")) {
                        $ipChange.ipc$dispatch("46690", new Object[]{this});
                        return;
                    }
                    try {
                        BaseApplication context = BaseApplication.get();
                        if (context == null) {
                            // Without an application context nothing is delivered, and queued
                            // callbacks keep waiting.
                            return;
                        }
                        File cacheFile = new File(getCacheFilePath(context));
                        // When no cache file exists, neither the given callback nor the queued
                        // ones are called.
                        if (cacheFile.exists() && cacheFile.isFile()) {
                            PageModel pageModel = readRecommendList(cacheFile);
                            // Wrapping the stored PageModel in a PageResponse with code 0 lets
                            // TransformerProtocol build block states from it as from a fetched
                            // response.
                            PageResponse response = new PageResponse();
                            response.data = pageModel;
                            response.code = 0;
                            List<BlockState> componentVOs = TransformerProtocol.getComponentVOs(response);
                            // If the cached page yields no block states, nothing is delivered.
                            if (componentVOs != null && componentVOs.size() > 0) {
                                final AgentResult result = new AgentResult(response, componentVOs);
                                Log.i(RecommendListCache.LOG_TAG, "loadListCache cache success");
                                // Delivery moves to MainThread2, so callbacks and the shared
                                // callbacks list are handled there rather than on the background
                                // task.
                                HomePageThreads.MainThread2.runOrPost(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        if (AndroidInstantRuntime.support($ipChange, "46736")) {
                                            $ipChange.ipc$dispatch("46736", new Object[]{this});
                                            return;
                                        }
                                        if (callback != null) {
                                            // The direct callback is notified before any queued
                                            // ones.
                                            callback.onLoaded(result);
                                        }
                                        if (RecommendListCache.callbacks != null && RecommendListCache.callbacks.size() > 0) {
                                            Iterator<ListCallback> itr = RecommendListCache.callbacks.listIterator();
                                            // Each queued callback is removed right after it runs,
                                            // so it fires at most once; callbacks added later wait
                                            // for the next load.
                                            while (itr.hasNext()) {
                                                itr.next().onLoaded(result);
                                                itr.remove();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Throwable throwable) {
                        // Read or parse errors are logged, and no callback is called.
                        Log.e(RecommendListCache.LOG_TAG, "loadListCache cache error", throwable);
                    }
                }
            }, 10);
        }
    }

    /**
     * Trims the model in place to the two feed blocks, a reduced sort filter and at most five
     * non-ad shop items, tagging kept fields with the cache marker.
     */
    private static void reduceStruct(PageModel pageModel) {
        if (AndroidInstantRuntime.support($ipChange, "46587")) {
            $ipChange.ipc$dispatch("46587", new Object[]{pageModel});
            return;
        }
        if (pageModel != null) {
            Set<String> targetKey = new HashSet<>();
            targetKey.add("page_filter_recommend");
            targetKey.add(SHOP_LIST_KEY);

            Map<String, BlockInfo> data = pageModel.data;
            if (data != null && data.size() != 0) {
                // Iterator.remove is used so blocks can be dropped while iterating the entry set
                // without a ConcurrentModificationException.
                Iterator<Map.Entry<String, BlockInfo>> container = data.entrySet().iterator();
                while (container.hasNext()) {
                    if (!targetKey.contains(container.next().getKey())) {
                        container.remove();
                    }
                }

                // reduceFilters: keep only the outside filters of the sort filter
                BlockInfo filters = pageModel.getBizData("page_filter_recommend");
                if (filters != null && filters.fields != null) {
                    JSONObject filtersFields = filters.fields;
                    if (filtersFields.containsKey("outsideSortFilter")) {
                        JSONObject sortFilter = filtersFields.getJSONObject("outsideSortFilter");
                        JSONArray outsideFilters = sortFilter.containsKey("outsideFilters")
                                ? sortFilter.getJSONArray("outsideFilters") : null;
                        // Clearing and re-putting keeps only outsideFilters in outsideSortFilter;
                        // if that key was absent, it is stored as null.
                        sortFilter.clear();
                        sortFilter.put("outsideFilters", outsideFilters);
                    }
                    // The filter block is tagged as cached whether or not outsideSortFilter was
                    // present.
                    markAsCache(filtersFields);
                }

                // reduce items: keep at most 5 non-ad cells
                BlockInfo shopList = pageModel.getBizData(SHOP_LIST_KEY);
                if (shopList != null && shopList.fields != null) {
                    JSONObject shopListFields = shopList.fields;
                    if (shopListFields.containsKey("items")) {
                        JSONArray items = shopListFields.getJSONArray("items");
                        // Kept items go into a new array that replaces the original one once the
                        // loop ends.
                        JSONArray copyItems = new JSONArray();
                        if (items != null && items.size() > 0) {
                            int i = 0;
                            while (true) {
                                if (i >= items.size()) {
                                    break;
                                }
                                JSONObject item = items.getJSONObject(i);
                                JSONObject fields = item.getJSONObject("fields");
                                // Items without fields are neither copied nor counted toward the
                                // limit of five.
                                if (fields == null) {
                                    Log.i(LOG_TAG, "reduceStruct, reduce cell, data empty");
                                } else {
                                    boolean skip = false;
                                    if (fields.containsKey("restaurant")) {
                                        JSONObject shopData = fields.getJSONObject("restaurant");
                                        if (shopData != null && shopData.containsKey("adShopExt")) {
                                            JSONObject adShopExt = shopData.getJSONObject("adShopExt");
                                            // An item counts as an ad only when
                                            // restaurant.adShopExt.isAd is true; a missing flag
                                            // reads as false, so the item is kept.
                                            if (adShopExt != null && adShopExt.getBooleanValue("isAd")) {
                                                skip = true;
                                                Log.i(LOG_TAG, "reduceStruct, reduce ad cell:" + shopData.getString("name"));
                                            }
                                        }
                                    }
                                    if (!skip) {
                                        markAsCache(fields);
                                        copyItems.add(item);
                                    }
                                    // Example: for items [ad, shop, shop, ad, shop, shop, shop,
                                    // shop] the shops at indexes 1, 2, 4, 5 and 6 are kept and the
                                    // loop stops at index 6.
                                    if (copyItems.size() >= 5) {
                                        break;
                                    }
                                }
                                i++;
                            }
                            // Items are replaced only when the original array was non-empty; a
                            // null or empty array is left unchanged.
                            shopListFields.put("items", copyItems);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the reduced model as JSON to the cache file, replacing any earlier copy.
     */
    private static void saveStruct(PageModel pageModel) {
        if (AndroidInstantRuntime.support($ipChange, "46616")) {
            $ipChange.ipc$dispatch("46616", new Object[]{pageModel});
            return;
        }
        BufferedWriter bufferedWriter = null;
        try {
            BaseApplication context = BaseApplication.get();
            if (context == null) {
                return;
            }

            String filePath = getCacheFilePath(context);
            File file = new File(filePath);
            // The old file is deleted before serializing, so a failed write leaves no cache file
            // rather than the previous one.
            if (file.exists()) {
                file.delete();
            }

            String jsonText = JSONObject.toJSONString(pageModel);
            if (!TextUtils.isEmpty(jsonText)) {
                // FileWriter uses the platform default charset, the same one readStream uses
                // through InputStreamReader.
                bufferedWriter = new BufferedWriter(new FileWriter(filePath));
                bufferedWriter.write(jsonText);
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "saveStruct, throw exception", e);
        } finally {
            // The writer is closed in finally so the file handle is released even when writing
            // throws.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e2) {
                    Log.e(LOG_TAG, "saveStruct, throw exception2", e2);
                }
            }
        }
    }

    /**
     * Returns null for a null or missing file or when reading or parsing throws; errors are
     * logged, not rethrown.
     */
    private static PageModel readRecommendList(File cache) {
        if (AndroidInstantRuntime.support($ipChange, "46539")) {
            return (PageModel) $ipChange.ipc$dispatch("46539", new Object[]{cache});
        } else if (cache == null || !cache.exists()) {
            return null;
        } else {
            try {
                String rlt = readFile(cache.getPath());
                return JSON.parseObject(rlt, PageModel.class);
            } catch (Exception e) {
                Log.e(LOG_TAG, "getRecommendListSaveData, throw exception", e);
            }
            return null;
        }
    }

    private static String getCacheFilePath(Context context) {
        String cachePath;
        if (AndroidInstantRuntime.support($ipChange, "46549")) {
            return (String) $ipChange.ipc$dispatch("46549", new Object[]{context});
        } else if ("mounted".equals(Environment.getExternalStorageState())) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        File file = new File(cachePath, "home_rc_cache");
        return file.getPath();
    }

    public static void markAsCache(JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "46530")) {
            $ipChange.ipc$dispatch("46530", new Object[]{data});
        } else if (data != null) {
            // Stores the marker key "_isCache_" with value true; isCache reads the same key back.
            data.put("_isCache_", Boolean.valueOf(true));
        }
    }

    public static boolean isCache(JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "46563")) {
            return ((Boolean) $ipChange.ipc$dispatch("46563", new Object[]{data})).booleanValue();
        } else if (data == null || !data.containsKey("_isCache_")) {
            return false;
        } else {
            return data.getBooleanValue("_isCache_");
        }
    }

    /**
     * Reads line by line and appends "\n" after each line, so "\r\n" endings become "\n" and
     * non-empty output ends with a newline; the reader is closed once the end is reached.
     */
    public static String readStream(InputStream is) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "46519")) {
            return (String) $ipChange.ipc$dispatch("46519", new Object[]{is});
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                reader.close();
                return builder.toString();
            }
            builder.append(line).append("\n");
        }
    }

    public static String readFile(String path) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "46554")) {
            return (String) $ipChange.ipc$dispatch("46554", new Object[]{path});
        }
        File file = new File(path);
        // A missing or unreadable file throws here, and the exception propagates to the caller,
        // where readRecommendList logs it.
        FileInputStream is = new FileInputStream(file);
        String rlt = readStream(is);
        is.close();
        return rlt;
    }
}
