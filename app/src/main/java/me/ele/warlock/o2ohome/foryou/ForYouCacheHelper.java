/*
 * Caches ShopAreaData per label id in files through FileHelper. A SharedPreferences flag records
 * that a label was written. File keys use the device cache prefix, and flag keys join the label id
 * with the cache user id. isLocalCacheEnable reads a remote config switch. Because the flag is set
 * only after the file write, hasCache reports a label only once its write has been attempted.
 */
package me.ele.warlock.o2ohome.foryou;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceUtils;
import me.ele.warlock.o2ohome.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.mist.cache.FileHelper;
import me.ele.warlock.o2okb.net.response.ShopAreaData;
import me.ele.warlock.o2ohome.o2ocommon.GlobalConfigHelper;

public class ForYouCacheHelper {
    private static final String CACHE_KEY = "O2OHomeForYouCacheData";
    public static final String SP_NAME = "O2OHome.BlockCache.ForYouBlockCache";

    /**
     * The key is DeviceUtils.getCachePrefix(BaseApplication.get()) followed by each arg joined with "_", as in
     * prefix_O2OHomeForYouCacheData_labelId.
     */
    private static String getCacheKey(String... args) {
        StringBuilder keyBuilder = new StringBuilder(DeviceUtils.getCachePrefix(BaseApplication.get()));
        // With no args the key is only the prefix.
        for (String tmp : args) {
            keyBuilder.append("_").append(tmp);
        }
        return keyBuilder.toString();
    }

    public static void asyncWriteCache(final ShopAreaData model, final String labelId) {
        FileHelper.asyncRunnable(new Runnable() {
            @Override
            public void run() {
                FileHelper.syncWrite(model, getCacheKey(CACHE_KEY, labelId));
                // The flag is set after syncWrite in the same background runnable, so it is never
                // set before the write has run.
                setCached(labelId);
            }
        });
    }

    public static ShopAreaData syncReadCache(String labelId) {
        // This reads the same key that asyncWriteCache writes, but does not check the hasCache
        // flag.
        return FileHelper.syncRead(ShopAreaData.class, getCacheKey(CACHE_KEY, labelId));
    }

    public static boolean isLocalCacheEnable() {
        ConfigService configService = ConfigService.getInstance();
        // A missing ConfigService or any value other than exactly "yes" leaves the local cache
        // disabled.
        return configService != null && "yes".equals(configService.getConfig("O2O_HOMEPAGE_YOUMAYLIKE_LOCALCACHE"));
    }

    public static void setCached(String labelId) {
        // The file key has no user id, but this flag key does. apply() saves the change in the
        // background.
        BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(labelId + GlobalConfigHelper.getUserId4Cache(), true)
                .apply();
    }

    public static synchronized boolean hasCache(String labelId) {
        SharedPreferences sharedPreferences = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A label that was never flagged, for example under another user id, reads as false.
        boolean cached = sharedPreferences.getBoolean(labelId + GlobalConfigHelper.getUserId4Cache(), false);
        return cached;
    }
}
