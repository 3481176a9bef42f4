/*
 * Caches JSON strings per business key and location, so a caller near a previously seen position
 * can reuse the payload. Each key maps to an in-memory list of CachedLocation records. Each
 * record's payload lives in a GZIP file named from the key and cache id under
 * files/FlashSale/et_location_cache, and the other record fields go into one JSON object in
 * SharedPreferences. The constructor rebuilds the lists from that metadata and the files. put,
 * removeExpired, clear and setExpireDays change state and then call persist, which rewrites every
 * payload file and the metadata, while get only reads memory.
 */
package me.ele.taobao.flash.sale.unfeeling;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 基于位置的缓存管理器。
 * <p>
 * 将 JSON 数据以 GZIP 压缩文件的形式缓存，元数据保存在 SharedPreferences 中，在冷启动时恢复。支持按位置距离筛选缓存、淘汰机制以及过期清理。
 */
public class LocationCacheManager {
    private static final String PREFS_NAME = "et_location_cache_prefs";
    private static final String KEY_METADATA = "cache_metadata";
    private static final String KEY_EXPIRE_DAYS = "expire_days";
    private static final String DEFAULT_KEY = "anonymous";

    private static final double MAX_DISTANCE_METERS = 1000.0;
    private static final long DEFAULT_EXPIRE_DAYS = 7;

    private static final int MAX_TOTAL_ENTRIES = 15;
    private static final int MAX_PER_KEY = 5;

    private final SharedPreferences prefs;
    /**
     * Lists keep insertion order; findEntry scans in this order, and its fallback for non-positive
     * coordinates picks the last element.
     */
    private final Map<String, List<CachedLocation>> entries;
    /**
     * Starts as the constructor argument, but restore replaces it with the stored value or 7, and
     * persist writes it back.
     */
    private long expireDays;

    private File cacheDir;  // 缓存目录
    private static final String CACHE_DIR_NAME = "et_location_cache";
    private static final String FILE_PREFIX = "cache_";
    private static final String FILE_SUFFIX = ".gz";

    public LocationCacheManager(Context context) {
        this(context, DEFAULT_EXPIRE_DAYS);
    }

    /**
     * 使用自定义过期时间（天数）创建缓存管理器。
     *
     * @param context    应用 Context
     * @param expireDays 缓存过期时间（天）
     */
    public LocationCacheManager(Context context, long expireDays) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.entries = new HashMap<>();
        this.expireDays = expireDays;

        // 初始化缓存目录：位于 FlashSale 目录下的 et_location_cache 子目录
        File flashSaleDir = new File(context.getFilesDir(), "FlashSale");
        if (!flashSaleDir.exists()) {
            flashSaleDir.mkdirs();
        }
        this.cacheDir = new File(flashSaleDir, CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Runs after cacheDir is set because restoring reads each payload file from that
        // directory.
        restore();
    }

    /**
     * 更新缓存过期时间（天）。
     *
     * @param days 过期天数
     */
    @SuppressWarnings("unused")
    public void setExpireDays(long days) {
        this.expireDays = days;
        // Persisting here also rewrites every payload file, not only the new day count.
        persist();
    }

    /**
     * 存入定位与 JSON 数据。
     * <p>
     * 若与已有缓存的距离不超过 1000 米，更新该记录的 Json；否则新增一条缓存。经纬度为负或零时，更新该键下最后一条缓存。
     *
     * @param key           缓存键（可为空，会转为默认值）
     * @param latitude      纬度
     * @param longitude     经度
     * @param jsonData      原始 JSON 字符串
     */
    public synchronized void put(String key, double latitude, double longitude, String jsonData) {
        // A null or empty key is stored under "anonymous".
        String normalizedKey = normalizeKey(key);
        List<CachedLocation> locations = entries.get(normalizedKey);
        if (locations == null) {
            locations = new ArrayList<>();
            entries.put(normalizedKey, locations);
        }
        // A match comes from the 1000 m radius or, when either coordinate is 0 or negative, from
        // the key's last record; its payload and access time are replaced, and nothing is evicted.
        CachedLocation existing = findEntry(normalizedKey, latitude, longitude);
        if (existing != null) {
            existing.updateJsonData(jsonData);
            existing.touchLastAccessTime();
        } else {
            CachedLocation newEntry = new CachedLocation(normalizedKey, latitude, longitude, jsonData);
            // 超过每 key 限制，淘汰该 key 的最久未访问项
            if (locations.size() >= MAX_PER_KEY) {
                evictOldest(normalizedKey, locations);
            }
            // 超过总量限制，淘汰总体最久未访问项
            if (size() >= MAX_TOTAL_ENTRIES) {
                evictOldestOverall();
            }
            locations.add(newEntry);
        }
        persist();
    }

    /**
     * 根据给定位置读取缓存数据。
     *
     * @param key       缓存键
     * @param latitude  当前纬度
     * @param longitude 当前经度
     * @return 命中缓存则返回 JSON 字符串，否则返回 {@code null}
     */
    public synchronized String get(String key, double latitude, double longitude) {
        String normalizedKey = normalizeKey(key);
        CachedLocation entry = findEntry(normalizedKey, latitude, longitude);
        // A match older than expireDays by creation timestamp is not returned but stays cached
        // until removeExpired; the access time change is saved only by a later persist.
        if (entry != null && isFresh(entry)) {
            entry.touchLastAccessTime();
            return entry.getJsonData();
        }
        return null;
    }

    private CachedLocation findEntry(String key, double latitude, double longitude) {
        List<CachedLocation> locations = entries.get(key);
        if (locations == null) {
            return null;
        }
        // When either coordinate is 0 or negative, the key's last record is returned; an empty
        // list falls through to the distance loop, which then finds nothing.
        if (latitude <= 0 || longitude <= 0) {
            if (!locations.isEmpty() && locations.get(locations.size() - 1) != null) {
                return locations.get(locations.size() - 1);
            }
        }
        // Returns the first record within range in list order, not the nearest; negative results
        // from distanceTo are rejected.
        for (CachedLocation location : locations) {
            double distance = location.distanceTo(latitude, longitude);
            if (distance >= 0 && distance <= MAX_DISTANCE_METERS) {
                return location;
            }
        }
        return null;
    }

    private boolean isFresh(CachedLocation location) {
        long now = System.currentTimeMillis();
        // 7 days gives 604,800,000 ms; age is measured from getTimestamp, so touching a record on
        // access does not extend its life.
        long expireMillis = expireDays * 24L * 60L * 60L * 1000L;
        return now - location.getTimestamp() <= expireMillis;
    }

    private String normalizeKey(String key) {
        if (key == null || key.isEmpty()) {
            return DEFAULT_KEY;
        }
        return key;
    }

    private void evictOldest(String key, List<CachedLocation> locations) {
        if (locations == null || locations.isEmpty()) return;
        // Ascending last access time, so the minimum is the least recently used record; its file
        // is deleted before the record leaves memory.
        CachedLocation oldest = Collections.min(locations, (first, second) -> compareByTime(first, second));
        // 删除对应的文件
        deleteFile(key, oldest.getCacheId());
        locations.remove(oldest);
    }

    private static int compareByTime(CachedLocation left, CachedLocation right) {
        return Long.compare(left.getLastAccessTime(), right.getLastAccessTime());
    }

    private void evictOldestOverall() {
        CachedLocation oldestLocation = null;
        String oldestKey = null;
        List<CachedLocation> targetList = null;
        for (Map.Entry<String, List<CachedLocation>> entry : entries.entrySet()) {
            String key = entry.getKey();
            List<CachedLocation> value = entry.getValue();
            if (value == null || value.isEmpty()) continue;
            // Each key's least recently used record is compared across keys; on equal times the
            // first key met in HashMap order wins because the comparison is strict.
            CachedLocation candidate = Collections.min(value, (first, second) -> compareByTimeOrder(first, second));
            if (oldestLocation == null || candidate.getLastAccessTime() < oldestLocation.getLastAccessTime()) {
                oldestLocation = candidate;
                oldestKey = key;
                targetList = value;
            }
        }
        if (oldestLocation != null && oldestKey != null && targetList != null) {
            // 删除对应的文件
            deleteFile(oldestKey, oldestLocation.getCacheId());
            targetList.remove(oldestLocation);
            // An emptied list is dropped from the map so that later scans do not see the key.
            if (targetList.isEmpty()) {
                entries.remove(oldestKey);
            }
        }
    }

    private static int compareByTimeOrder(CachedLocation left, CachedLocation right) {
        return Long.compare(left.getLastAccessTime(), right.getLastAccessTime());
    }

    /**
     * 清理已过期的缓存。
     */
    public synchronized void removeExpired() {
        for (Map.Entry<String, List<CachedLocation>> entry : entries.entrySet()) {
            String key = entry.getKey();
            List<CachedLocation> locations = entry.getValue();
            Iterator<CachedLocation> iterator = locations.iterator();
            while (iterator.hasNext()) {
                CachedLocation item = iterator.next();
                if (!isFresh(item)) {
                    // 删除对应的文件
                    deleteFile(key, item.getCacheId());
                    // Removing through the iterator is required because the list is being
                    // traversed; lists left empty stay in the map, but persist omits them.
                    iterator.remove();
                }
            }
        }
        persist();
    }

    /**
     * 清空缓存并删除对应的文件。
     */
    public synchronized void clear() {
        // 删除所有缓存文件
        for (Map.Entry<String, List<CachedLocation>> entry : entries.entrySet()) {
            String key = entry.getKey();
            List<CachedLocation> locations = entry.getValue();
            for (CachedLocation location : locations) {
                deleteFile(key, location.getCacheId());
            }
        }
        entries.clear();
        persist();
        // 清空缓存目录
        try {
            if (cacheDir != null && cacheDir.exists()) {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 当前缓存条目数。
     *
     * @return 缓存条目数量
     */
    public synchronized int size() {
        int count = 0;
        for (List<CachedLocation> list : entries.values()) {
            // Empty lists add 0, so only real records are counted.
            count += list.size();
        }
        return count;
    }

    /**
     * 某个键下的缓存条目数。
     *
     * @param key 业务缓存键
     * @return 对应键的缓存条目数量
     */
    @SuppressWarnings("unused")
    public synchronized int countFor(String key) {
        // The key is not normalized here, so null or empty returns 0 rather than the count under
        // "anonymous".
        List<CachedLocation> list = entries.get(key);
        return list != null ? list.size() : 0;
    }

    private void restore() {
        try {
            String metadata = prefs.getString(KEY_METADATA, null);
            // The stored value, or 7, replaces whatever the constructor received.
            expireDays = prefs.getLong(KEY_EXPIRE_DAYS, DEFAULT_EXPIRE_DAYS);
            if (metadata != null) {
                JSONObject root = JSONObject.parseObject(metadata);
                for (String key : root.keySet()) {
                    JSONArray array = root.getJSONArray(key);
                    List<CachedLocation> list = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        // 从对应的文件读取JSON数据
                        String cacheId = item.getString("cacheId");
                        String jsonData = readFile(key, cacheId);
                        // Records whose file is missing or unreadable are skipped, and a key with
                        // no surviving record is not added.
                        if (jsonData != null) {
                            CachedLocation location = CachedLocation.fromJsonObject(item, jsonData);
                            if (location != null) {
                                list.add(location);
                            }
                        }
                    }
                    if (!list.isEmpty()) {
                        entries.put(key, list);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure discards everything loaded so far and starts empty; the payload
            // files stay on disk until clear sweeps the directory.
            entries.clear();
        }
    }

    private void persist() {
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, List<CachedLocation>> entry : entries.entrySet()) {
                String key = entry.getKey();
                List<CachedLocation> list = entry.getValue();
                JSONArray array = new JSONArray();
                for (CachedLocation location : list) {
                    // 写入文件
                    writeFile(key, location.getCacheId(), location.getJsonData());
                    // 写MetaData（不包含JsonData）
                    JSONObject item = location.toJsonObject();
                    if (item != null) {
                        array.add(item);
                    }
                }
                // Keys without records are left out, so empty lists do not survive a restart.
                if (!array.isEmpty()) {
                    root.put(key, array);
                }
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_METADATA, root.toJSONString());
            editor.putLong(KEY_EXPIRE_DAYS, expireDays);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * 将JSON数据写入文件（使用GZIP压缩）
     */
    private void writeFile(String key, String cacheId, String jsonData) {
        if (jsonData == null || cacheId == null || key == null) {
            return;
        }
        GZIPOutputStream gzipOut = null;
        FileOutputStream fos = null;
        try {
            // This name pattern must match the ones built in readFile and deleteFile, or records
            // lose their payloads.
            String fileName = FILE_PREFIX + key + "_" + cacheId + FILE_SUFFIX;
            File file = new File(cacheDir, fileName);
            fos = new FileOutputStream(file);
            gzipOut = new GZIPOutputStream(fos);
            gzipOut.write(jsonData.getBytes("UTF-8"));
            // finish writes the GZIP trailer before the streams are closed.
            gzipOut.finish();
        } catch (Exception ignored) {
        } finally {
            try {
                if (gzipOut != null) gzipOut.close();
                if (fos != null) fos.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 从文件读取JSON数据（使用GZIP解压缩）
     */
    private String readFile(String key, String cacheId) {
        if (cacheId == null || key == null) {
            return null;
        }
        FileInputStream fis = null;
        GZIPInputStream gzipIn = null;
        BufferedReader reader = null;
        try {
            String fileName = FILE_PREFIX + key + "_" + cacheId + FILE_SUFFIX;
            File file = new File(cacheDir, fileName);
            if (!file.exists()) {
                return null;
            }
            fis = new FileInputStream(file);
            gzipIn = new GZIPInputStream(fis);
            reader = new BufferedReader(new InputStreamReader(gzipIn, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so a payload "{\n\"a\":1}" comes back as "{\"a\":1}".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            // Any read or decompression error yields null, and restore then skips that record.
            return null;
        } finally {
            try {
                if (reader != null) reader.close();
                if (gzipIn != null) gzipIn.close();
                if (fis != null) fis.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 删除指定缓存ID的文件
     */
    private void deleteFile(String key, String cacheId) {
        if (cacheId == null || key == null) {
            return;
        }
        try {
            String fileName = FILE_PREFIX + key + "_" + cacheId + FILE_SUFFIX;
            File file = new File(cacheDir, fileName);
            if (file.exists()) {
                // The result of the delete is ignored, and failures are swallowed.
                file.delete();
            }
        } catch (Exception ignored) {
        }
    }
}
