/*
 * Keeps per-user cache values in a process-wide map keyed by CacheKey and persists them as one
 * binary file per user. Every get and update first checks whether GlobalBehaviX.userId differs
 * from the user the map was loaded for. If it does, the map is replaced with the contents of that
 * user's file. Values may be held as strings or objects, and get converts them with fastjson to
 * the requested class on demand. commitToCache serializes all keys into a length-prefixed byte
 * buffer and writes it off the calling thread, and parseCacheBytes reads that same layout back.
 */
package com.taobao.android.behavir.cache;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.util.FileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UCP的缓存，按登录用户分别缓存。
 */
public class UCPCache {
    static {
        ReportUtil.addClassCallTime(-1689962228);
    }

    /**
     * User id the current memoryCache was loaded for; it is null until the first reload, so while
     * GlobalBehaviX.userId is also null no file is read and the initial HashMap stays in use.
     */
    private static String cachedUserId;

    /**
     * Replaced wholesale on each user switch by a synchronized EnumMap, so this initial HashMap is
     * only used before the first load.
     */
    private static Map<CacheKey, Object> memoryCache = new HashMap<>();

    public static <T> T get(CacheKey key, Class<T> clazz) {
        return get(key, clazz, true);
    }

    /**
     * Returns the value directly when it is already a clazz instance; otherwise converts it, and
     * with needCache stores the converted object back so the next call skips parsing. A conversion
     * whose result is not exactly clazz, such as a subclass, yields null but leaves the entry in
     * place; a conversion that throws removes the entry.
     */
    public static <T> T get(CacheKey key, Class<T> clazz, boolean needCache) {
        refreshCacheIfUserChanged();

        Object o = memoryCache.get(key);
        if (o == null) {
            return null;
        }
        if (clazz.isInstance(o)) {
            //noinspection unchecked
            return (T) o;
        }
        try {
            T convertObj = (T) convertCachedValue(o, clazz);
            if (convertObj != null && convertObj.getClass() == clazz) {
                if (needCache) {
                    memoryCache.put(key, convertObj);
                }
                return convertObj;
            }
        } catch (Exception e) {
            ExceptionUtils.catchException("UCPCache", e);
            memoryCache.remove(key);
        }
        return null;
    }

    /**
     * Strings are parsed as JSON. For JSONObject, JSONArray or primitive targets the generic
     * parser is used and the caller checks the result's class; for other targets the string is
     * parsed straight into clazz. Non-string values are rebuilt as a JSON tree when clazz is a
     * fastjson JSON type, else cast into a bean of clazz.
     */
    private static <T> Object convertCachedValue(@NonNull Object value, @NonNull Class<T> clazz) {
        if (value instanceof String) {
            if (clazz == JSONObject.class || clazz == JSONArray.class || ParserConfig.isPrimitive(clazz)) {
                return JSON.parse((String) value, Feature.DisableCircularReferenceDetect, Feature.DisableSpecialKeyDetect);
            }
            return JSON.parseObject((String) value, clazz, Feature.DisableCircularReferenceDetect, Feature.DisableSpecialKeyDetect);
        }
        if (JSON.class.isAssignableFrom(clazz)) {
            return JSON.toJSON(value);
        }
        return TypeUtils.castToJavaBean(value, clazz);
    }

    public static void update(CacheKey key, Object value) {
        refreshCacheIfUserChanged();

        memoryCache.put(key, value);
    }

    /**
     * Empties the current user's map only; the file and cachedUserId are untouched, so no reload
     * follows until the user changes.
     */
    public static void clearMemory() {
        memoryCache.clear();
    }

    /**
     * Layout per key, in CacheKey.values() order: an int hash of the key's name, an int byte
     * length, then the bytes of the value's toString() in the default charset. For two keys
     * holding "ab" and an empty value, the buffer is (8+2)+(8+0)=18 bytes.
     */
    public static void commitToCache() {
        final List<byte[]> list = new ArrayList<>();
        int sumLength = 0;
        CacheKey[] values = CacheKey.values();
        // 转化成byte
        for (CacheKey key : values) {
            Object value = memoryCache.get(key);
            // Empty values still get a header with length 0, which the reader skips.
            if (Utils.checkEmpty(value)) {
                list.add(new byte[0]);
            } else {
                byte[] bytes = value.toString().getBytes();
                list.add(bytes);
                sumLength += bytes.length;
            }
            // int*2 key和value的长度，下面有put(int)，占四字节
            sumLength += 8;
        }
        final ByteBuffer buffer = ByteBuffer.allocate(sumLength);
        for (int i = 0; i < list.size(); i++) {
            byte[] bytes = list.get(i);
            buffer.putInt(values[i].toString().hashCode()).putInt(bytes.length).put(bytes);
        }
        // The name is resolved now, before the async write, so the file matches the user id at
        // commit time.
        final String cacheFileName = getCurrentUserId();
        // The buffer is complete before the task is posted and is only read by it, so the file I/O
        // leaves the caller's thread.
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                FileTools.writeFile(new File(UppUtils.getUcpCacheDir() + cacheFileName), buffer.array());
            }
        });
    }

    /**
     * Returns a map with an entry for every CacheKey, null where the data had no matching hash.
     * Null input gives an empty map. A malformed record, such as a negative length, a length
     * beyond the remaining bytes or a truncated header, also gives an empty map after the
     * exception type is reported.
     */
    private static Map<CacheKey, Object> parseCacheBytes(byte[] bytes) {
        Map<CacheKey, Object> map = new EnumMap<>(CacheKey.class);
        if (bytes == null) {
            return map;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            // 以key的hashCode为索引读取各条缓存
            SparseArray<String> tmp = new SparseArray<>();
            while (buffer.remaining() > 0) {
                int keyHashCode = buffer.getInt();
                int stringLength = buffer.getInt();
                // Zero-length records are the ones commitToCache writes for empty values; skipping
                // them leaves that key null.
                if (stringLength == 0 || keyHashCode == 0) continue;
                if (stringLength <= 0 || stringLength > buffer.remaining()) {
                    throw new Exception("read cache error");
                }
                byte[] b = new byte[stringLength];
                buffer.get(b, 0, stringLength);
                String value = new String(b);
                tmp.put(keyHashCode, value);
            }

            CacheKey[] values = CacheKey.values();
            for (CacheKey key : values) {
                // Keys are matched by the hash of their name, so renaming a CacheKey leaves its
                // stored value unread.
                map.put(key, tmp.get(key.toString().hashCode()));
            }
        } catch (Exception e) {
            map.clear();
            ExceptionUtils.catchErrorToUm("UCPCache", "UCPCache", e.getClass().getSimpleName());
        }

        return map;
    }

    private static String getCurrentUserId() {
        String userId = GlobalBehaviX.userId;
        // Users without an id share the cache file named 0.
        return TextUtils.isEmpty(userId) ? "0" : userId;
    }

    private static boolean isUserChanged() {
        return !TextUtils.equals(cachedUserId, GlobalBehaviX.userId);
    }

    private static void loadCacheFile(String cacheFileName) {
        Map<CacheKey, Object> cache;
        File file = new File(UppUtils.getUcpCacheDir() + cacheFileName);
        if (file.exists()) {
            byte[] bytes = FileTools.readFile(file);
            cache = parseCacheBytes(bytes);
        } else {
            cache = new EnumMap<>(CacheKey.class);
        }
        if (Debuggable.isDebug()) {
            LogUtils.d("ucp", "UCPCache", JSON.toJSONString(cache));
        }
        // With this switch on, only the PLANS entry survives the load.
        if (BehaviXSwitch.getBoolConfig("ucpIgnoreServiceCache", false)) {
            // 只保留 PLANS 缓存
            Object plansConfig = cache.get(CacheKey.PLANS);
            cache.clear();
            if (plansConfig != null) {
                cache.put(CacheKey.PLANS, plansConfig);
            }
        }

        // Wrapped so that concurrent get and update calls on the new map are serialized.
        memoryCache = Collections.synchronizedMap(cache);
    }

    /**
     * Double-checked: the second test under the class lock stops threads that queued behind a
     * reload from loading the file again. cachedUserId is set only after the new map is in place.
     */
    private static void refreshCacheIfUserChanged() {
        //用户变更了，重新加载
        if (isUserChanged()) {
            synchronized (UCPCache.class) {
                if (isUserChanged()) {
                    String cacheFileName = getCurrentUserId();
                    loadCacheFile(cacheFileName);
                    updateCachedUserId();
                }
            }
        }
    }

    private static void updateCachedUserId() {
        cachedUserId = GlobalBehaviX.userId;
    }

}
