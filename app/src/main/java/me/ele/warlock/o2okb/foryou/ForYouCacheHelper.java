/*
 * Caches a shop area snapshot for each label in a file and records in shared preferences which
 * labels have been cached. A write runs through FileHelper's async runnable: it stores a trimmed
 * copy under a key built from the device id, then sets the flag. Reads are synchronous, and a
 * config switch reports whether this local cache is enabled.
 */
package me.ele.warlock.o2okb.foryou;

import android.content.Context;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceUtils;
import me.ele.warlock.o2okb.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.mist.cache.FileHelper;
import me.ele.warlock.o2okb.net.response.ShopAreaData;
import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;

/**
 * O2OHomeForyou local sp cache
 */

public class ForYouCacheHelper {
    public static final String SP_NAME = "O2OHome.BlockCache.ForYouBlockCache";
    private static final String CACHE_NAME = "O2OHomeForYouCacheData";

    /**
     * Joins the device id and each input with underscores; for example, CACHE_NAME and label 12
     * give deviceId_O2OHomeForYouCacheData_12.
     */
    private static String buildCacheKey(String... input) {
        StringBuilder builder = new StringBuilder(DeviceUtils.getDeviceId(BaseApplication.get()));
        for (String s : input) {
            builder.append("_");
            builder.append(s);
        }
        return builder.toString();
    }

    public static void asyncWriteCache(final ShopAreaData data, final String labelId) {
        FileHelper.asyncRunnable(new Runnable() {
            @Override
            public void run() {
                // Trimming works on a copy, so the caller's data is never changed. Only the first
                // five shop details are kept, removed from the end.
                ShopAreaData copyData = ShopAreaData.copy(data);
                if (copyData.shopDetails()) {
                    while (copyData.labelShops.shopDetails.size() > 5) {
                        copyData.labelShops.shopDetails.remove(copyData.labelShops.shopDetails.size() - 1);
                    }
                }
                FileHelper.syncWrite(copyData, buildCacheKey(CACHE_NAME, labelId));
                // The flag is set only after the write call returns. Its key is the label id
                // joined with the user id from GlobalConfigHelper, not the device-based file key.
                ForYouCacheHelper.setCached(labelId);
            }
        });
    }

    public static ShopAreaData syncReadCache(final String labelId) {
        return FileHelper.syncRead(
                ShopAreaData.class,
                buildCacheKey(CACHE_NAME, labelId)
        );
    }

    public static boolean isLocalCacheEnable() {
        boolean enable =  ConfigService.get().isYes("O2O_HOMEPAGE_YOUMAYLIKE_LOCALCACHE");
        return enable;
    }

    public static void setCached(String labelId) {
        BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(labelId + GlobalConfigHelper.getUserId4Cache(), true).apply();
    }

    public synchronized static boolean hasCache(String labelId) {
        boolean hasCached = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(labelId + GlobalConfigHelper.getUserId4Cache(), false);
        return hasCached;
    }
}
