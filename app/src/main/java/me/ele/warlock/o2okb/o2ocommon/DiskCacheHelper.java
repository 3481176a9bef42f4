/*
 * Stores, reads and removes home-page data in DiskCacheService under the current user's id and one
 * fixed category. Each operation opens the service, performs one call and closes it in a finally
 * block, so the close runs even when the call throws. Failures are logged and swallowed, so
 * callers see a silent no-op or a null result. Entries expire after OUT_TIME, which is 6 × 3600 ×
 * 24 × 1000 = 518,400,000 ms.
 */
package me.ele.warlock.o2okb.o2ocommon;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import me.ele.warlock.o2okb.adapter.impl.DiskCacheService;
import me.ele.warlock.o2okb.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2okb.util.LoggerFactory;

public class DiskCacheHelper {
    private static final String LOG_TAG = "O2O_DiskCache";

    private static final String CACHE_CATEGORY = "discovery_o2ohome";

    /**
     * cache out of disk days  default 6 days
     */
    public static final long OUT_TIME = 6 * 3600 * 24 * 1000L;

    /**
     * The entry is removed by identify alone; neither the user id nor the category is passed.
     */
    public static void removeFromCache(String identify) {
        DiskCacheService diskCache = DiskCacheService.getInstance();
        if (diskCache != null) {
            try {
                diskCache.open();
                diskCache.remove(identify);
            }catch (Exception e){
                String errMsg = e.getMessage();
                LoggerFactory.getTraceLogger().print(LOG_TAG, e);
                LoggerFactory.getTraceLogger().info(LOG_TAG,
                        "removeFromCache_fail. Identifier: " + identify + " errMsg: " + errMsg);
            }finally {
                diskCache.close();
            }
        }
    }

    /**
     * 写入缓存
     *
     * @param data
     * @param identify
     */
    public static void writeToDisk(final Object data, final String identify) {
        // Null data or an empty identify is ignored without logging.
        if (data == null || TextUtils.isEmpty(identify)) {
            return;
        }
        // Without a logged-in user id nothing is written, so cached data is always tied to a user.
        String userId = GlobalConfigHelper.getUserId4Cache();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        writeToDisk(data, userId, identify, OUT_TIME);
    }

    /**
     * 写入缓存
     *
     * @param data
     * @param userId
     * @param identify
     * @param outTime
     */
    @Deprecated
    public static void writeToDisk(final Object data, final String userId,
                                   final String identify,
                                   long outTime) {
        // Does nothing if the service instance is null.
        DiskCacheService diskCache = DiskCacheService.getInstance();
        if (null != diskCache) {
            try {
                diskCache.open();
                long time = System.currentTimeMillis();
                String value = null;
                // Strings are stored as they are, so a caller can pass JSON it has already
                // serialized.
                if (data instanceof String) {
                    value = (String) data;
                } else {
                    // With circular reference detection disabled, an object that appears more than
                    // once in the graph is written out in full each time rather than as a
                    // reference.
                    value = JSON.toJSONString(data,
                            SerializerFeature.DisableCircularReferenceDetect);
                }
                // The current time is stored as the write time, and outTime is how long the entry
                // stays valid.
                diskCache.put(userId, CACHE_CATEGORY, identify, value,
                        time, outTime, "text/json");

            } catch (Exception e) {
                LoggerFactory.getTraceLogger().print(LOG_TAG, e);
                LoggerFactory.getTraceLogger().info(LOG_TAG,
                         "writeToDisk. Identifier: " + identify + " errMsg: " + e.getMessage());
            } finally {
                diskCache.close();
            }
        }

    }

    /**
     * 读取缓存
     *
     * @param type
     * @param identify
     * @param <T>
     * @return
     */
    public static <T> T readFromCache(Class<T> type, String identify) {
        // Returns null when no user id is available, so reads and writes agree on which user's
        // data they use.
        String userId = GlobalConfigHelper.getUserId4Cache();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return readFromCache(type, userId, identify);
    }

    /**
     * 读取缓存
     *
     * @param type
     * @param userId
     * @param identify
     * @param <T>
     * @return
     */
    @Deprecated
    public static <T> T readFromCache(Class<T> type, String userId, String identify) {
        // Returns null if the service is missing, if no entry exists, or if the read throws; the
        // category is not passed to get.
        T t = null;
        DiskCacheService diskCache = DiskCacheService.getInstance();
        if (null != diskCache) {
            try {
                diskCache.open();
                t = diskCache.get(type, userId, identify);
            } catch (Exception e) {
                String errMsg = e.getMessage();
                LoggerFactory.getTraceLogger().print(LOG_TAG, e);
                LoggerFactory.getTraceLogger().info(LOG_TAG,
                        "readFromCache_fail. Identifier: " + identify + " errMsg: " + errMsg);
            } finally {
                diskCache.close();
            }
        }
        return t;
    }


    public static void asyncWriteToDisk(final Object data, final String identify) {
        // The write, including the serialization, runs later on the IO executor with the same data
        // reference, so changes made to data before the task runs are what get stored.
        TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                writeToDisk(data, identify);
            }
        });

    }

}
