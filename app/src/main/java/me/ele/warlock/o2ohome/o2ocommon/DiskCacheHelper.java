/*
 * Stores and loads per-user JSON text in a disk cache service under one fixed group. Each public
 * operation opens the service, performs its single call and closes it in a finally block, so no
 * connection is held between calls. The short overloads read the current user id from
 * GlobalConfigHelper and do nothing when there is none. Writes turn non-string objects into JSON
 * with fastjson. Failures are logged, and reads then return null.
 */
package me.ele.warlock.o2ohome.o2ocommon;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import me.ele.warlock.o2ohome.adapter.impl.DiskCacheService;
import me.ele.warlock.o2ohome.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2ohome.util.LoggerFactory;

public class DiskCacheHelper {
    public DiskCacheHelper() {
    }

    private static final String TAG = "O2O_DiskCache";
    private static final String DEFAULT_GROUP = "discovery_o2ohome";
    /**
     * Default expiry of six days in milliseconds: 1000 * 60 * 60 * 24 * 6 = 518,400,000, which
     * still fits in int arithmetic.
     */
    public static final long OUT_TIME = 1000 * 60 * 60 * 24 * 6;


    public static void removeFromCache(String identifier) {
        DiskCacheService service = DiskCacheService.getInstance();
        String errMsg = null;
        boolean failed = false;
        if (null != service) {
            try {
                service.open();
                // Only the identifier is passed to remove, with no user id or group.
                service.remove(identifier);
            } catch (Exception e) {
                errMsg = e.getMessage();
                failed = true;
                LoggerFactory.getTraceLogger().print(TAG, e);
            } finally {
                service.close();
            }
        }
        if (failed) {
            LoggerFactory.getTraceLogger().info(TAG, "removeFromCache_fail. Identifier: " + identifier + " errMsg: " + errMsg);
        }
    }

    public static void writeToDisk(Object dataObj, String identifier) {
        if (dataObj == null || TextUtils.isEmpty(identifier)) {
            return;
        }
        String userId = GlobalConfigHelper.getUserId4Cache();
        // Nothing is written when no user is known, so cached data is always tied to a user id.
        if (!TextUtils.isEmpty(userId)) {
            writeToDisk(dataObj, userId, identifier, OUT_TIME);
        }
    }

    @Deprecated
    public static void writeToDisk(Object dataObj, String userId, String identifier, long outTime) {
        DiskCacheService service = DiskCacheService.getInstance();
        if (null != service) {
            try {
                service.open();
                // A String is stored unchanged. Other objects are serialized with
                // circular-reference detection off, so an object reached twice is written out in
                // full each time rather than as a reference. The current time and outTime are
                // stored with the entry as "text/json".
                service.put(userId, DEFAULT_GROUP, identifier, dataObj instanceof String ? (String) dataObj : JSON
                        .toJSONString(dataObj, SerializerFeature.DisableCircularReferenceDetect), System.currentTimeMillis(),
                    outTime, "text/json");
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().print(TAG, e);
                LoggerFactory.getTraceLogger().info(TAG, "writeToDisk. Identifier: " + identifier + " errMsg: " + e.getMessage());
            } finally {
                service.close();
            }
        }
    }

    public static <T> T readFromCache(Class<T> textClass, String identifier) {
        String userId = GlobalConfigHelper.getUserId4Cache();
        // With no current user the read is skipped and null is returned.
        return TextUtils.isEmpty(userId) ? null : readFromCache(textClass, userId, identifier);
    }

    @Deprecated
    public static <T> T readFromCache(Class<T> textClass, String userId, String identifier) {
        DiskCacheService service = DiskCacheService.getInstance();
        String errMsg = null;
        boolean failed = false;
        if (null != service) {
            try {
                service.open();
                // close still runs in the finally block after the value is obtained and before it
                // is returned.
                return service.get(textClass, userId, identifier);
            } catch (Exception e) {
                errMsg = e.getMessage();
                failed = true;
                LoggerFactory.getTraceLogger().print(TAG, e);
            } finally {
                service.close();
            }
        }
        if (failed) {
            LoggerFactory.getTraceLogger().info(TAG, "readFromCache_fail. Identifier: " + identifier + " errMsg: " + errMsg);
        }
        return null;
    }


    public static void asyncWriteToDisk(final Object dataObj, final String identifier) {
        // Runs on the IO executor, so the user id and the dataObj contents are read when the task
        // runs, not when this method is called.
        TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                DiskCacheHelper.writeToDisk(dataObj, identifier);
            }
        });
    }
}
