/*
 * Manages a three-tier on-disk cache built from ChocolateCache files: a FIFO traveler tier, an
 * inhabitant tier and a storehouse tier, all held in static state. Each public operation first
 * calls init, which sizes and opens the files lazily. It uses external storage when that is
 * mounted and otherwise the app cache directory, optionally in a per-process subdirectory. Reads
 * search the storehouse, then the inhabitant tier, then the traveler tier, and copy hot inhabitant
 * entries into the storehouse. Writes and removes pick either the traveler tier or the
 * inhabitant/storehouse pair by cacheLayerType. The configuration setters matter only until init
 * succeeds, and close clears the flag so the next call reopens the files.
 */
package com.taobao.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * @function 本app中对于cache进行管理
 */
public class Cache {

    private static final String TAG = "Cache";


    private static final String DEFAULT_DIR = "chocolate";

    /**
     * Layer selectors for write and remove. Any value other than TRAVELERS_CACHE is handled as the
     * inhabitant layer.
     */
    public static final int TRAVELERS_CACHE = 1;
    public static final int INHABITANTS_CACHE = 2;

    /**
     * 本地默认缓存名称
     */
    private static final String TRAVELER_FILE = "chocolate4traveler.cache";

    private static final String INHABITANT_FILE = "chocolate4inhabitan.cache";

    private static final String PERMANENT_FILE = "chocolate4permanent.cache";


    private static final float TRAVELER_PROPORTION = 0.2f;      //浏览缓存占据整个缓存的比例
    private static final float INHABITANT_PROPORTION = 0.6f;    //驻留缓存占据整个缓存的比例
    private static final float PERMANENT_PROPORTION = 0.2f;    //仓库缓存占据整个缓存的比例

    /**
     * When read finds an inhabitant entry whose mHeated is at least 20, it copies the entry into
     * the storehouse. The inhabitant copy is kept.
     */
    private static final int UPGRADE_THRESHOLD = 20;   //驻留缓存热度达到该值时升级至仓库缓存

    private static final int MIN_SDCARD_CAPACITY = 20 * 1024 * 1024;   //如果SDCARD空间特别小，采用最小容量进行分配(20M)
    private static final int MIN_APPCACHE_CAPACITY = 5 * 1024 *1024;  //app缓存目录过小，最小容量(5M)

    /**
     * The cache budget is the volume's total size times sSdcardFactor, divided by 204. For 32 GiB
     * this is about 168 MB, split into a traveler tier of about 33.7 MB and an inhabitant tier of
     * about 101 MB.
     */
    private static final int SDCARD_PROPORTION = 204; // sdcard总容量除以该值作为缓存容量
    /**
     * The same rule applies to the app cache directory. For 8 GiB, 8589934592 / 512 = 16777216,
     * giving a traveler tier of 3355443 and an inhabitant tier of 10066329 bytes.
     */
    private static final int APPCACHE_PROPORTION = 512; // app缓存目录总容量除以该值作为缓存容量

    /**
     * Becomes true only when both the inhabitant and traveler tiers opened. The storehouse may
     * stay null, which is why every use of sStorehouse checks for null.
     */
    private static boolean sInited = false;


    private static ChocolateCache sInhabitantCache;  //驻留缓存

    private static ChocolateCache sTravelerCache;    //浏览缓存

    private static ChocolateCache sStorehouse;      //仓库缓存


    private static CacheStatistics sStatistics;
    /**
     * Attached to every tier so that per-tier read and write timings reach whatever sStatistics
     * holds at that moment.
     */
    private static ChocolateCacheStatistics sChocolateStatistics;

    private static String sCacheDir = null;

    private static float sSdcardFactor = 1f;

    private static float sAppCacheFactor = 1f;

    private static Context sContext;

    public static void setCacheDir(String cacheDir) {
        // Read only by init, so it affects the directory only while the cache is not yet
        // initialised.
        sCacheDir = cacheDir;
    }

    /**
     * 支持多进程分目录存储, 按进程名区分缓存目录
     */
    public static void supportMultiProcess(Context context) {
        // init uses this context for the process-name subdirectory and as the fallback location
        // when external storage is not usable.
        sContext = context.getApplicationContext();
    }

    /**
     * 调节sdcard缓存容量的系数
     */
    public static void setSdcardFactor(float factor) {
        sSdcardFactor = factor;
    }

    /**
     * 调节app缓存目录缓存容量的系数
     */
    public static void setAppCacheFactor(float factor) {
        sAppCacheFactor = factor;
    }

    /**
     * Shares the class lock with init, so the listener cannot change during initialisation. After
     * init succeeds, the call is ignored.
     */
    public static synchronized void setStatistics(CacheStatistics statistics) {
        if (sInited) {
            return;
        }
        sStatistics = statistics;
    }

    /**
     * Returns null when init fails or the key is empty. The finally block reports a hit to
     * sStatistics whenever any tier produced an object, and a miss otherwise.
     */
    public static ChocolateCache.CacheObject read(String key, int flag) {
        if (!init()) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ChocolateCache.CacheObject object = null;
        try {
            if (sStorehouse != null) {
                object = sStorehouse.read(key, flag);  //先从仓库缓存中读取
            }
            if (object != null) {
                return object;
            }

            object = sInhabitantCache.read(key, flag);
            if (object != null) {
                // The promotion only writes to the storehouse; the entry returned is still the
                // inhabitant object.
                if (object.mHeated >= UPGRADE_THRESHOLD && sStorehouse != null) {  //热度达到阈值时升级到仓库缓存
                    sStorehouse.write(key, flag, object.mData, object.mDescription);
                }
                return object;
            }

            // The traveler tier is the last fallback, and its result, possibly null, is returned
            // as is.
            object = sTravelerCache.read(key, flag);
            return object;
        } finally {
            if (sStatistics != null) {
                if (object != null) {
                    sStatistics.hitProportion(true);
                } else {
                    sStatistics.hitProportion(false);
                }
            }
        }
    }

    public static ChocolateCache.CacheObject read(String key) {
        return read(key, 0);
    }

    /**
     * Concatenates the category arrays from the traveler, inhabitant and storehouse tiers, in that
     * order, and keeps duplicates. For example, [1,2] and [2] give [1,2,2]. Returns null when init
     * fails or every tier reports nothing.
     */
    public static int[] hasCategorys(String key) {
        if (!init()) {
            return null;
        }

        int[] travelerCategorys = sTravelerCache.hasCategorys(key);
        int[] inhabitantCategorys  = sInhabitantCache.hasCategorys(key);
        int[] storehouseCategorys = null;
        if (sStorehouse != null) {
            storehouseCategorys = sStorehouse.hasCategorys(key);
        }

        int finalLength = 0;
        if (travelerCategorys != null) {
            finalLength += travelerCategorys.length;
        }

        if (inhabitantCategorys != null) {
            finalLength += inhabitantCategorys.length;
        }

        if (storehouseCategorys != null) {
            finalLength += storehouseCategorys.length;
        }

        if (finalLength == 0) {
            return null;
        }
        int[] result  = new int [finalLength];
        int position = 0;
        if (travelerCategorys != null) {
            System.arraycopy(travelerCategorys, 0, result, position, travelerCategorys.length);
            position += travelerCategorys.length;
        }

        if (inhabitantCategorys != null) {
            System.arraycopy(inhabitantCategorys, 0, result, position, inhabitantCategorys.length);
            position += inhabitantCategorys.length;
        }

        if (storehouseCategorys != null) {
            System.arraycopy(storehouseCategorys, 0, result, position, storehouseCategorys.length);
            position += storehouseCategorys.length;
        }

        return result;
    }

    /**
     * For the traveler layer, only that tier is touched. Otherwise both the storehouse and the
     * inhabitant remove run, and the result is true if either of them removed something.
     */
    public static boolean remove(String key, int flag, int cacheLayerType) {
        if (!init()) {
            return false;
        }

        if (cacheLayerType == TRAVELERS_CACHE) {
            return sTravelerCache.remove(key, flag);
        } else { //其他均为INHABITANTS_CACHE
            boolean removeResult = false;
            if (sStorehouse != null) {
                removeResult = sStorehouse.remove(key, flag);
            }
            if (!sInhabitantCache.remove(key, flag) && !removeResult) {
                return false;
            }
            return true;
        }
    }

    public static boolean remove(String key, int cacheLayerType) {
        return remove(key, 0, cacheLayerType);
    }

    public static boolean write(String key, int flag, byte[] data, byte[] description, int cacheLayerType) {
        if (!init()) {
            return false;
        }
        if (cacheLayerType == TRAVELERS_CACHE) {
            return sTravelerCache.write(key, flag, data, description);
        } else {
            // A key that already sits in the storehouse is overwritten there, which keeps a
            // promoted entry current. All other inhabitant-layer writes go to the inhabitant tier.
            if (sStorehouse != null && sStorehouse.hasCache(key, flag)) {
                return sStorehouse.write(key, flag, data, description);
            }
            else {
                return sInhabitantCache.write(key, flag, data, description);
            }
        }
    }

    public static boolean write(String key, byte[] data, byte[] description, int cacheLayerType) {
        return write(key, 0, data, description, cacheLayerType);
    }

    public static boolean write(String key, byte[] data, int cacheLayerType) {
        return write(key, 0, data, null, cacheLayerType);
    }


    /**
     * The tiers are cleared storehouse first. Once a clear returns false, the && skips the
     * remaining tiers and false is returned.
     */
    public static boolean clear() {
        if (!init()) {
            return false;
        }
        boolean result = true;
        if (sStorehouse != null) {
            result = sStorehouse.clear();
        }
        result = result && sTravelerCache.clear();
        result = result && sInhabitantCache.clear();
        return result;
    }

    /**
     * Sum of the open tiers' sizes, or 0 if init fails.
     */
    public static long getCacheSize() {
        if (!init()) {
            return 0;
        }
        long result = 0;
        if (sStorehouse != null) {
            result += sStorehouse.getCacheSize();
        }
        result += sTravelerCache.getCacheSize();
        result += sInhabitantCache.getCacheSize();
        return result;
    }

    public static synchronized void close() {
        // The flag is reset before the tiers close, so the next public call runs init again and
        // reopens fresh files.
        sInited = false;
        if (sStorehouse != null) {
            sStorehouse.close();
        }
        sTravelerCache.close();
        sInhabitantCache.close();
    }

    /**
     * Synchronized so that only one thread opens the tier files. When sInited stays false, every
     * later call retries the whole sequence.
     */
    private static synchronized boolean init() {
        if (sInited) {
            return true;
        }
        String cacheDir = DEFAULT_DIR;
        if (sCacheDir != null) {
            cacheDir = sCacheDir;
        }

        if (sChocolateStatistics == null) {
            sChocolateStatistics = new ChocolateCacheStatistics();
        }

        String status = Environment.getExternalStorageState();
        // A factor of 0 disables the external-storage location and sends init to the app-cache
        // branch.
        if (status != null && status.equals(Environment.MEDIA_MOUNTED) && sSdcardFactor != 0) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            StatFs statFs = new StatFs(sdcardPath);
            long availableBlocks;
            long blockSize;
            // API 18 added the long-returning StatFs getters, which avoid int overflow on large
            // volumes.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getBlockCountLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getBlockCount();
            }

            long cacheSize = (long) (blockSize * availableBlocks * sSdcardFactor / SDCARD_PROPORTION);
            // Small volumes get a floor of 20 MiB, which is then split by the same proportions.
            if (cacheSize < MIN_SDCARD_CAPACITY) cacheSize = MIN_SDCARD_CAPACITY;

            long travelerSize = (long) ((float) cacheSize * TRAVELER_PROPORTION);
            long inhabitantSize = (long) ((float) cacheSize * INHABITANT_PROPORTION);
            Log.i(TAG, "sdcard dir; traveler size：" + travelerSize + " inhabitant size: " + inhabitantSize +" permanent size: "+travelerSize);

            File dir = new File(sdcardPath, cacheDir);
            if (sContext != null) {
                String pName = getProcessName(sContext);
                if (pName != null) {
                    dir = new File(dir, pName);
                }
            }
            File travelerFile = new File(dir, TRAVELER_FILE);
            File inhabitantFile = new File(dir, INHABITANT_FILE);
            File permanentFile  = new File(dir, PERMANENT_FILE);

            sInhabitantCache = ChocolateCache.open(inhabitantFile.getAbsolutePath(), (int) inhabitantSize, false);
            sTravelerCache = ChocolateCache.open(travelerFile.getAbsolutePath(), (int) travelerSize, false);
            // The storehouse is opened with the traveler tier's size, and the log line reports
            // that value as the permanent size.
            sStorehouse = ChocolateCache.open(permanentFile.getAbsolutePath(),(int)travelerSize, false);

            if (sTravelerCache != null) {
                // Only the traveler tier is switched to FIFO mode.
                sTravelerCache.set2FIFO(true);
                sTravelerCache.setStatistics(sChocolateStatistics);
            }

            if (sInhabitantCache != null) {
                sInhabitantCache.setStatistics(sChocolateStatistics);
            }

            if (sStorehouse != null) {
                sStorehouse.setStatistics(sChocolateStatistics);
            }
            if (sInhabitantCache != null && sTravelerCache != null) {
                sInited = true;
            }
        } else if (sContext != null && sAppCacheFactor != 0 && sContext.getCacheDir() != null) {
            String appCachePath = sContext.getCacheDir().getAbsolutePath();

            StatFs statFs = new StatFs(appCachePath);
            long availableBlocks;
            long blockSize;
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getBlockCountLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getBlockCount();
            }

            long cacheSize = (long) (blockSize * availableBlocks * sAppCacheFactor / APPCACHE_PROPORTION);
            if (cacheSize < MIN_APPCACHE_CAPACITY) cacheSize = MIN_APPCACHE_CAPACITY;

            long travelerSize = (long) ((float) cacheSize * TRAVELER_PROPORTION);
            long inhabitantSize = (long) ((float) cacheSize * INHABITANT_PROPORTION);
            Log.i(TAG, "app cache dir;traveler size：" + travelerSize + " inhabitant size: " + inhabitantSize + " permanent size: "+ travelerSize);

            File dir = new File(appCachePath, cacheDir);
            if (sContext != null) {
                String pName = getProcessName(sContext);
                if (pName!= null) {
                    dir = new File(dir, pName);
                }
            }

            File travelerFile = new File(dir, TRAVELER_FILE);
            File inhabitantFile = new File(dir, INHABITANT_FILE);
            File permanentFile = new File(dir, PERMANENT_FILE);


            sInhabitantCache = ChocolateCache.open(inhabitantFile.getAbsolutePath(), (int) inhabitantSize, false);
            sTravelerCache = ChocolateCache.open(travelerFile.getAbsolutePath(), (int) travelerSize, false);
            sStorehouse = ChocolateCache.open(permanentFile.getAbsolutePath(), (int) travelerSize, false);

            if (sTravelerCache != null) {
                sTravelerCache.set2FIFO(true);
                sTravelerCache.setStatistics(sChocolateStatistics);
            }

            if (sInhabitantCache != null) {
                sInhabitantCache.setStatistics(sChocolateStatistics);
            }

            if (sStorehouse != null) {
                sStorehouse.setStatistics(sChocolateStatistics);
            }

            if (sInhabitantCache != null && sTravelerCache != null) {
                sInited = true;
            }
        }
        return sInited;
    }

    private static String getProcessName(Context context) {
        // Scans the running processes for this pid and returns that process's name. It returns
        // null when the pid is not found, and the caller then uses no subdirectory.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Forwards the tiers' timing callbacks to the current sStatistics. Per-tier hits are not
     * forwarded because Cache.read reports the overall hit or miss itself.
     */
    public static class ChocolateCacheStatistics implements  CacheStatistics {

        ChocolateCacheStatistics() {
        }

        @Override
        public void readPerformace(long time) {
            if (sStatistics != null)
                sStatistics.readPerformace(time);
        }

        @Override
        public void writePerformace(long time, int size) {
            if (sStatistics != null)
                sStatistics.writePerformace(time, size);
        }

        @Override
        public void hitProportion(boolean hit) {
        }
    }
}
