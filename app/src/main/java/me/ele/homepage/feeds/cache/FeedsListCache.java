/*
 * Keeps a trimmed copy of the recommendation feed page on disk so it can be shown before fresh
 * data arrives. saveListCacheAsync serializes the response's page data and parses it back into a
 * separate PageModel2, trims it with reduceStruct and writes it to a single file through
 * saveStruct, all on a background task. loadListCacheAsync reads that file back, rebuilds a
 * PageResponse and its blocks, and through ThreadUtils.post hands the entry first to its own
 * callback and then to each queued callback, removing each one. loadCacheData answers at once from
 * the in-memory cacheData when it is set; otherwise it queues the caller in pendingCallbacks until
 * a load delivers data. All state is static and shared: cacheData, the callback list and the
 * loaded flag.
 */
package me.ele.homepage.feeds.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
import me.ele.base.debug.TaskExecutor2;
import me.ele.component.magex.footer.PageEntry;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.BlockPayload;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.config.FeedsLogger;
import me.ele.homepage.feeds.config.ThreadUtils;
import me.ele.homepage.log.HomeMonitor;

/**
 * 推荐列表缓存管理
 */
public class FeedsListCache {

    public static final String TAG = "FeedsListCache";

    /**
     * Keys of the only two blocks reduceStruct keeps in the page data map; every other block is
     * dropped before saving.
     */
    static final String SHOP_LIST_KEY = "shop_list_recommend";
    static final String PAGE_FILTER_KEY = "page_filter_recommend";
    /**
     * Field that markAsCache sets to true on each kept filter and card payload, so isCacheMarked
     * can tell cached content from fresh content.
     */
    public static final String CACHE_FLAG_KEY = "_isCache_";

    /**
     * Callers waiting for cache data. addCallback creates the list lazily, and it is emptied as
     * loadListCacheAsync delivers data or when clearCallbacks runs.
     */
    private static List<Callback2> pendingCallbacks;
    /**
     * In-memory entry that loadCacheData returns immediately when set; only setCacheData and reset
     * change it.
     */
    private static PageEntry cacheData;
    /**
     * Volatile flag changed only through setLoaded; nothing else in this class reads or writes it.
     */
    private static volatile boolean loaded = false;

    public static final boolean isEnabled() {
        // Read from FeedsConfig on each call, so a config change takes effect without restarting.
        return FeedsConfig.getInstance().isFeedsCache();
    }

    /**
     * Null callbacks are ignored; the same callback added twice is queued twice and notified
     * twice.
     */
    public static void addCallback(Callback2 callback) {
        if (callback == null) {
            return;
        }
        if (pendingCallbacks == null) {
            pendingCallbacks = new ArrayList<>();
        }
        pendingCallbacks.add(callback);
    }

    public static void clearCallbacks() {
        if (pendingCallbacks != null) {
            pendingCallbacks.clear();
        }
    }

    /**
     * ArrayList.remove drops only the first entry equal to the callback.
     */
    public static void removeCallback(Callback2 callback) {
        if (pendingCallbacks != null && callback != null) {
            pendingCallbacks.remove(callback);
        }
    }

    public static void setCacheData(PageEntry data) {
        cacheData = data;
    }

    public static PageEntry getCacheData() {
        return cacheData;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean loaded) {
        FeedsListCache.loaded = loaded;
    }

    /**
     * Drops the in-memory entry and all waiting callbacks, but leaves the loaded flag and the
     * cache file as they are.
     */
    public static void reset() {
        setCacheData(null);
        clearCallbacks();
    }

    /**
     * 读取缓存数据，已有缓存时直接回调，否则等待异步加载完成后回调
     *
     * @param callback 通知调用者缓存数据已就绪
     */
    public static void loadCacheData(final Callback2 callback) {
        if (callback == null) {
            return;
        }
        final PageEntry data = getCacheData();
        if (data != null) {
            FeedsLogger.info(TAG, "loadCacheData::cache data");
            callback.onLoaded(data);
        } else {
            // The anonymous wrapper, not the caller's callback, is what gets queued, so
            // removeCallback(callback) will not match it; it leaves the list when
            // loadListCacheAsync notifies it.
            addCallback(new Callback2() {
                @Override
                public void onLoaded(PageEntry pageEntry) {
                    // 只有在拿到缓存数据的时候才回调
                    if (pageEntry != null) {
                        FeedsLogger.info(TAG, "loadCacheData::callback");
                        callback.onLoaded(pageEntry);
                    } else {
                        FeedsLogger.info(TAG, "loadCacheData::empty data");
                    }
                }
            });
        }
    }

    /**
     * 异步写缓存数据
     */
    public static void saveListCacheAsync(final PageEntry pojo) {
        // Nothing is saved unless there is at least one item and page data to serialize; in that
        // case any existing cache file stays as it is.
        if (pojo == null || pojo.items == null || pojo.items.size() <= 0 || pojo.response == null
                || pojo.response.pageData == null) {
            FeedsLogger.info(TAG, "saveListCache empty cache");
            return;
        }

        FeedsLogger.info(TAG, "asyncSaveListCache");
        System.currentTimeMillis();

        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    // Writing to JSON and parsing back builds a new PageModel2, so the in-place
                    // trimming in reduceStruct does not alter the live response.
                    String res = JSONObject.toJSONString(pojo.response.pageData);
                    PageModel2 model = JSONObject.parseObject(res, PageModel2.class);
                    if (model == null) {
                        return;
                    }

                    reduceStruct(model);
                    saveStruct(model);

                    FeedsLogger.info(TAG, "saveListCache cache true");
                } catch (Throwable e) {
                    // Every failure, serialization included, is only logged; the caller never
                    // learns whether the save worked.
                    FeedsLogger.error(TAG, "saveListCache cache error," + HomeMonitor.stackTraceToString(e));
                }
            }
        }, 20);
    }

    /**
     * 异步读取缓存数据
     */
    public static void loadListCacheAsync(final Callback2 callback) {
        FeedsLogger.info(TAG, "asyncLoadListCache");
        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    // When there is no application context, no cache file or no blocks, this
                    // returns without calling back, so queued callbacks stay waiting.
                    BaseApplication context = BaseApplication.get();
                    if (context == null) {
                        return;
                    }

                    String filePath = getCacheFilePath(context);
                    File file = new File(filePath);
                    if (!file.exists() || !file.isFile()) {
                        return;
                    }

                    PageModel2 model = parseStructFile(file);
                    // The stored page data is wrapped in a response with code 0 so
                    // TransformerProtocol.extractComponentVOs can turn it into blocks.
                    PageResponse res = new PageResponse();
                    res.pageData = model;
                    res.code = 0;
                    final List<BlockModel> blocks = TransformerProtocol.extractComponentVOs(res);

                    if (blocks != null && blocks.size() > 0) {
                        final PageEntry data = new PageEntry(res, blocks);

                        FeedsLogger.info(TAG, "loadListCache cache success");

                        // Delivery is posted through ThreadUtils. The local callback goes first,
                        // then each queued callback is called and removed, so each one fires at
                        // most once.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // 优先通知本地
                                if (callback != null) {
                                    callback.onLoaded(data);
                                }

                                // 再通知全局
                                if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
                                    Iterator<Callback2> callbacks = pendingCallbacks.listIterator();
                                    while (callbacks.hasNext()) {
                                        Callback2 callback2 = callbacks.next();
                                        callback2.onLoaded(data);
                                        // Removing through the iterator is what lets entries be
                                        // dropped while walking the list without a
                                        // ConcurrentModificationException.
                                        callbacks.remove();
                                    }
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                    FeedsLogger.error(TAG, "loadListCache cache error," + HomeMonitor.stackTraceToString(e));
                }
            }
        }, 10);
    }

    // 1、只保留筛选和列表两块数据，筛选数据只保留外部筛选项
    // 2、减少Feeds卡片数据，只保留5条非广告商户卡
    // 3、保留的数据全部标记为缓存数据
    private static void reduceStruct(PageModel2 pageModel) {
        if (pageModel == null) {
            return;
        }

        Set<String> exclude = new HashSet<>();
        exclude.add(PAGE_FILTER_KEY);
        exclude.add(SHOP_LIST_KEY);
        // The map is changed in place, and every key other than the two in exclude is removed.
        Map<String, BlockPayload> shouldReduceData = pageModel.data;
        if (shouldReduceData == null || shouldReduceData.size() == 0) {
            return;
        }
        Iterator<Map.Entry<String, BlockPayload>> iterator = shouldReduceData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BlockPayload> entry = iterator.next();
            if (!exclude.contains(entry.getKey())) {
                iterator.remove();
            }
        }

        BlockPayload filterPayload = pageModel.getBizData(PAGE_FILTER_KEY);
        if (filterPayload != null) {
            JSONObject filterData = filterPayload.fields;
            if (filterData != null) {
                // 外卖筛选
                if (filterData.containsKey("outsideSortFilter")) {
                    // Only the outsideFilters array of the outside sort filter survives; if that
                    // key is absent, it is written back as null.
                    JSONObject outsideSortFilter = filterData.getJSONObject("outsideSortFilter");
                    JSONArray outsideFilters = outsideSortFilter.containsKey("outsideFilters") ? outsideSortFilter.getJSONArray
                            ("outsideFilters") : null;
                    outsideSortFilter.clear();
                    outsideSortFilter.put("outsideFilters", outsideFilters);
                }
                // The whole filter fields object gets the flag, not the individual filters.
                markAsCache(filterData);
            }
        }

        BlockPayload listPayload = pageModel.getBizData(SHOP_LIST_KEY);
        if (listPayload != null) {
            JSONObject listData = listPayload.fields;
            if (listData != null && listData.containsKey("items")) {
                JSONArray items = listData.getJSONArray("items");
                JSONArray reducedItems = new JSONArray();
                // A null or empty items array ends the method without marking anything or
                // replacing items.
                if (items == null || items.size() <= 0) {
                    return;
                }

                // Cards with no fields are skipped, and so are cards whose restaurant.adInfo.isAd
                // is true; all others are flagged and kept. For example, items [ad, shop, no
                // fields, shop, shop, shop, shop] keep the five shops, and the loop stops at the
                // seventh item because the count reaches 5.
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject data = item.getJSONObject("fields");
                    if (data == null) {
                        FeedsLogger.info(TAG, "reduceStruct, reduce cell, data empty");
                    } else if (data.containsKey("restaurant")) {
                        JSONObject restaurant = data.getJSONObject("restaurant");
                        if (restaurant != null && restaurant.containsKey("adInfo")) {
                            JSONObject adInfo = restaurant.getJSONObject("adInfo");
                            if (adInfo != null && adInfo.getBooleanValue("isAd")) {
                                FeedsLogger.info(TAG, "reduceStruct, reduce ad cell:" + restaurant.getString("name"));
                            } else {
                                markAsCache(data);
                                reducedItems.add(item);
                            }
                        } else {
                            markAsCache(data);
                            reducedItems.add(item);
                        }
                    } else {
                        markAsCache(data);
                        reducedItems.add(item);
                    }

                    // The limit is checked after every item, so at most five cards are kept and
                    // later items are never read.
                    if (reducedItems.size() >= 5) {
                        break;
                    }
                }

                // The trimmed array replaces the original items in the same fields object.
                listData.put("items", reducedItems);
            }
        }
    }

    private static void saveStruct(PageModel2 pageModel) {
        Context context = BaseApplication.get();
        if (context == null) {
            return;
        }

        String filePath = getCacheFilePath(context);
        File file = new File(filePath);
        // The old file is removed before serializing, so an empty serialization or a failed write
        // leaves no cache file rather than a stale one.
        if (file.exists()) {
            file.delete();
        }

        String data = JSONObject.toJSONString(pageModel);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        BufferedWriter stream = null;
        try {
            // FileWriter here and InputStreamReader in readStream both use the platform default
            // charset, so the file is read back with the same encoding it was written in.
            stream = new BufferedWriter(new FileWriter(filePath));
            stream.write(data);
            stream.flush();
        } catch (IOException e) {
            FeedsLogger.error(TAG, "saveStruct, throw exception:" + HomeMonitor.stackTraceToString(e));
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    FeedsLogger.error(TAG, "saveStruct, throw exception2:" + HomeMonitor.stackTraceToString(e));
                }
            }
        }
    }

    private static PageModel2 parseStructFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        try {
            String saveData = readFile(file.getPath());
            // A read or parse error is logged and the method returns null.
            PageModel2 model = JSON.parseObject(saveData, PageModel2.class);
            return model;
        } catch (Exception e) {
            FeedsLogger.error(TAG, "getRecommendListSaveData, throw exception:" + HomeMonitor.stackTraceToString(e));
        }

        return null;
    }

    private static String getCacheFilePath(Context context) {
        boolean useSdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Uses the external cache directory when external storage is mounted, otherwise the
        // internal one. Save and load both call this, so they resolve the same file as long as the
        // storage state does not change in between.
        String saveDir = useSdCard ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();

        // 保存本地
        File saveFile = new File(saveDir, "home_rc_cache");
        return saveFile.getPath();
    }

    public static void markAsCache(JSONObject data) {
        if (data != null) {
            // Any existing flag value is overwritten with true.
            data.put(CACHE_FLAG_KEY, true);
        }
    }

    public static boolean isCacheMarked(JSONObject data) {
        // A missing key means not cached; otherwise fastjson's getBooleanValue converts the stored
        // value to a boolean.
        if (data == null || !data.containsKey(CACHE_FLAG_KEY)) {
            return false;
        } else {
            return data.getBooleanValue(CACHE_FLAG_KEY);
        }
    }

    public static String readStream(InputStream inStream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            // A newline follows every line, so the result always ends with one even if the file
            // does not; the JSON parser ignores this trailing whitespace.
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public static String readFile(String fileName) throws Exception {
        File file = new File(fileName);
        FileInputStream inStream = new FileInputStream(file);
        String content = readStream(inStream);
        inStream.close();
        return content;
    }

    /**
     * Shared by immediate cache hits in loadCacheData and by the delayed delivery in
     * loadListCacheAsync; the wrapper queued by loadCacheData forwards only non-null entries.
     */
    public interface Callback2 {
        void onLoaded(PageEntry pageEntry);
    }

}
