/*
 * Stores and loads cache entries on disk through DiskCacheService, keyed under the cache user id
 * from GlobalConfigHelper. syncWrite turns objects into JSON text with toJSON before storing them,
 * while syncWriteString stores text as given. syncRead maps a stored entry back to the requested
 * class. Each read and write opens the service and closes it in finally, and it logs and swallows
 * any exception. asyncRunnable lets callers move this work onto the IO executor.
 */
package me.ele.warlock.o2okb.mist.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import me.ele.warlock.o2okb.adapter.impl.DiskCacheService;
import me.ele.warlock.o2okb.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class FileHelper {

    public static String toJSON(Object item) {
        // With circular reference detection turned off, fastjson writes an object that appears
        // more than once in full each time rather than as a reference marker.
        return JSON.toJSONString(item, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect});
    }

    public static void syncWrite(Object item, String key) {
        DiskCacheService instance = DiskCacheService.getInstance();
        if (instance != null) {
            try {
                instance.open();
                String json = toJSON(item);
                // The expiry argument is 60*60*24*30 = 2,592,000, and it is passed along with the
                // current time in milliseconds.
                instance.put(GlobalConfigHelper.getUserId4Cache(), "", key, json,
                        System.currentTimeMillis(), 60 * 60 * 24 * 30, "txt");
            } catch (Exception e) {
                O2OLog.getInstance().error("FileHelper", e);
            } finally {
                instance.close();
            }
        }
    }

    public static void asyncRunnable(Runnable run) {
        TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(run);
    }

    public static void syncWriteString(String item, String key) {
        DiskCacheService instance = DiskCacheService.getInstance();
        if (instance != null) {
            try {
                instance.open();
                instance.put(GlobalConfigHelper.getUserId4Cache(), "", key, item,
                        System.currentTimeMillis(), 60 * 60 * 24 * 30, "txt");
            } catch (Exception e) {
                O2OLog.getInstance().error("FileHelper", e);
            } finally {
                instance.close();
            }
        }
    }

    public static <T> T syncRead(Class<T> clazz, String key) {
        DiskCacheService instance = DiskCacheService.getInstance();
        if (instance != null) {
            try {
                instance.open();
                T item = instance.get(clazz, GlobalConfigHelper.getUserId4Cache(), key);
                return item;
            } catch (Exception e) {
                O2OLog.getInstance().error("FileHelper", e);
            } finally {
                instance.close();
            }
        }
        // Null comes back when there is no service instance or when the read throws.
        return null;
    }

    public static void removeFromCache(String key) {
        DiskCacheService instance = DiskCacheService.getInstance();
        if (instance != null) {
            instance.remove(key);
        }
    }
}
