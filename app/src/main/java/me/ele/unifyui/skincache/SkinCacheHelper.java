/*
 * Persists the skin material map as one JSON string under a single namespace and key in the app's
 * disk cache, reads it back asynchronously and drops stale entries before handing it out.
 * saveSkins serialises and writes, loadSkins reads and parses and filters through removeExpired,
 * and clearCache deletes the entry. Each logs the user id from CacheRegistry, and save and clear
 * results go to UnifyUiTracker. The cache is fetched from BaseApplication on every call and cast
 * to DiskCacheImpl.
 */
package me.ele.unifyui.skincache;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Iterator;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.unifyui.model.MaterialInfoResultDTO;
import me.ele.unifyui.stats.UnifyUiTracker;
import me.ele.warlock.cache.DiskCacheImpl;
import me.ele.warlock.cache.api.ComponentCacheApi;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.callback.ValueCallback2;
import me.ele.warlock.cache.provider.CacheRegistry;

public class SkinCacheHelper {
    private static final String TAG = "SkinCacheHelper";

    /**
     * Created eagerly when the class loads; the private constructor keeps getInstance the only way
     * in.
     */
    private static SkinCacheHelper INSTANCE = new SkinCacheHelper();

    /**
     * 本地换肤缓存Namespace
     */
    private static final String CACHE_NAME = "eleme_skin_data";

    /**
     * 本地换肤缓存key
     */
    private static final String CACHE_KEY = "skin_data";

    private SkinCacheHelper() {
    }

    public static SkinCacheHelper getInstance(){
        return INSTANCE;
    }

    /**
     * 本地换肤数据持久化
     */
    public void saveSkins(Map<String, MaterialInfoResultDTO.MaterialInfo> map) {
        // A null map writes nothing, while an empty map is still stored as "{}" and replaces any
        // earlier skins.
        if (map == null) {
            return;
        }

        String json = JSON.toJSONString(map);

        DiskCacheImpl cache = (DiskCacheImpl) BaseApplication.getInstance(ComponentCacheApi.class);
        cache.putWithCallback(
                CACHE_NAME,
                CACHE_KEY,
                json,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil2.error(TAG, "save skin success: " + result + " userId: " + getUserId());
                        // Both outcomes attach the full serialised JSON as the tracker's extra
                        // info.
                        UnifyUiTracker.trackStage(UnifyUiTracker.STAGE_SAVE_CACHE, "success", json);
                    }

                    @Override
                    public void onError(@NonNull Exception exception) {
                        LogUtil2.error(TAG, "save skin fail: " + exception.getMessage() + " userId: " + getUserId());
                        UnifyUiTracker.trackStage(UnifyUiTracker.STAGE_SAVE_CACHE, "fail", json);
                    }
                }
        );
    }

    /**
     * 清除本地换肤缓存
     */
    public void clearCache() {
        DiskCacheImpl cache = (DiskCacheImpl) BaseApplication.getInstance(ComponentCacheApi.class);
        cache.remove(CACHE_NAME, CACHE_KEY);
        LogUtil2.error(TAG, "clear skin cache userId: " + getUserId());
        // Clearing is reported under the save-cache stage with status "clear" and no extra info.
        UnifyUiTracker.trackStage(UnifyUiTracker.STAGE_SAVE_CACHE, "clear", null);
    }

    private String getUserId() {
        return CacheRegistry.getListener().getUserId();
    }

    /**
     * 异步获取本地换肤配置
     */
    public void loadSkins(final ValueCallback<Map<String, MaterialInfoResultDTO.MaterialInfo>> callback) {
        DiskCacheImpl cache = (DiskCacheImpl) BaseApplication.getInstance(ComponentCacheApi.class);
        cache.getAsync(
                CACHE_NAME,
                CACHE_KEY,
                new ValueCallback2<String>() {
                    @Override
                    public void onSuccess(String value) {
                        LogUtil2.error(TAG, "get unify skin cache success: " + " userId: " + getUserId() + " " + value);

                        // removeExpired tolerates a null map here, so the callback may then
                        // receive null.
                        final Map<String, MaterialInfoResultDTO.MaterialInfo> map =
                                JSON.parseObject(value, new TypeReference<Map<String, MaterialInfoResultDTO.MaterialInfo>>() {
                                });
                        removeExpired(map);
                        // The callback gets the filtered map, which can be empty when every cached
                        // skin has expired or lacks a rule.
                        callback.onReceiveValue(map);
                    }

                    @Override
                    public void onError(@NonNull Exception exception) {
                        LogUtil2.error(TAG, "get unify skin cache fail because cache is empty: " + exception.getMessage() + " userId: " + getUserId());
                        // Any read failure, including no saved entry, is passed on as null, so
                        // callers must treat null as "no cache".
                        callback.onReceiveValue(null);
                    }
                }
        );
    }

    private void removeExpired(Map<String, MaterialInfoResultDTO.MaterialInfo> map) {
        if (map == null) {
            return;
        }
        // The iterator's remove is used so entries can be dropped while walking the map without a
        // concurrent modification error.
        Iterator<Map.Entry<String, MaterialInfoResultDTO.MaterialInfo>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            MaterialInfoResultDTO.MaterialInfo skinItem = iterator.next().getValue();
            // 没换肤配置、没有命中规则，直接删除
            if (skinItem != null && skinItem.matchingRule != null && skinItem.matchingRule.TIME != null) {
                try {
                    // expirationTime is in seconds, so it is compared with the current
                    // milliseconds divided by 1000. For example, "1700000000" against
                    // 1700000001000 ms gives 1700000001, and the entry is removed.
                    long expiredTimestamp = Long.parseLong(skinItem.matchingRule.TIME.expirationTime);
                    if (expiredTimestamp <= System.currentTimeMillis() / 1000) {
                        iterator.remove();
                        LogUtil2.error(TAG, "remove expired unify skin cache: " + skinItem.style.skinCode + " expiredTimestamp: " + skinItem.matchingRule.TIME.expirationTime);
                    }
                } catch (Exception e) {
                    // An expirationTime that cannot be parsed as a long leaves the entry in place.
                    e.printStackTrace();
                }
            } else {
                // Entries with no item, no matching rule or no TIME rule are always dropped.
                iterator.remove();
                LogUtil2.error(TAG, "remove empty unify skin cache");
            }
        }
    }
}
