/*
 * Holds the image CDN downgrade switches and host lists as shared static state that CdnUrlStrategy
 * reads on every URL rewrite. loadDowngradeConfig fills the fields from values persisted with
 * Hawk. registerConfigListener subscribes to the Orange "photo" group and, on each update, writes
 * the remote values back to Hawk on a TaskExecutor2 task. A value fetched remotely therefore
 * reaches most in-memory fields only after a later loadDowngradeConfig call reads it back from
 * Hawk. Until either method runs, every flag is false and both lists are null.
 */
package me.ele.base.image.cdn;

import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.debug.TaskExecutor2;

public class CdnConfig {
    private static final String ORANGE_GROUP_NAME = "photo";
    private static final String PRIMARY_DOWNGRADE_KEY = "eleme_cdn_downgrade";
    private static final String EMPTY_KEY = "";
    private static final String QUALITY_DOWNGRADE_KEY = "all_cdn_quality_downgrade";
    private static final String WHITE_LIST_KEY = "cdn_white_list";
    private static final String BLACK_LIST_KEY = "cdn_black_list";
    private static final String PRIMARY_GIF_CROP_KEY = "eleme_cdn_gif_crop_downgrade";
    private static final String SECONDARY_GIF_CROP_KEY = "ali_cdn_gif_crop_downgrade";
    private static final String ZERO_VALUE = "0";
    private static final String ONE_VALUE = "1";
    /**
     * Each flag is true only when its stored or remote value is exactly "1"; readers get them
     * through the is... getters below.
     */
    public static boolean primaryCdnDowngrade = false;
    public static boolean secondaryDowngrade = false;
    public static boolean qualityDowngrade = false;
    public static boolean gifCropDowngrade = false;
    public static boolean secondaryGifCropDowngrade = false;
    /**
     * A null array means no entries; CdnUrlStrategy checks for null and zero length before
     * consulting either list.
     */
    public static String[] whiteList = null;
    public static String[] blackList = null;

    /**
     * Static-only holder; no instances are created.
     */
    private CdnConfig() {
    }

    @UiThread
    public static boolean isPrimaryCdnDowngrade() {
        return primaryCdnDowngrade;
    }


    @UiThread
    public static boolean isSecondaryDowngrade() {
        return secondaryDowngrade;
    }

    @UiThread
    public static boolean isQualityDowngrade() {
        return gifCropDowngrade;
    }

    @UiThread
    public static boolean isGifCropDowngrade() {
        return secondaryGifCropDowngrade;
    }

    @WorkerThread
    public static void loadDowngradeConfig() {
        // A missing key comes back as null and, like an empty value, gives false; any string other
        // than exactly "1", such as "true" or " 1", also gives false.
        String primaryCdnValue = Hawk.get(PRIMARY_DOWNGRADE_KEY);
        if (TextUtils.isEmpty(primaryCdnValue)) {
            primaryCdnDowngrade = false;
        } else {
            primaryCdnDowngrade = ONE_VALUE.equals(primaryCdnValue);
        }
        String secondaryDowngradeStr = Hawk.get(EMPTY_KEY);
        if (TextUtils.isEmpty(secondaryDowngradeStr)) {
            secondaryDowngrade = false;
        } else {
            secondaryDowngrade = ONE_VALUE.equals(secondaryDowngradeStr);
        }

        String qualityDowngradeStr = Hawk.get(QUALITY_DOWNGRADE_KEY);
        if (TextUtils.isEmpty(qualityDowngradeStr)) {
            qualityDowngrade = false;
        } else {
            qualityDowngrade = ONE_VALUE.equals(qualityDowngradeStr);
        }

        String gifCropDowngradeStr = Hawk.get(PRIMARY_GIF_CROP_KEY);
        if (TextUtils.isEmpty(gifCropDowngradeStr)) {
            gifCropDowngrade = false;
        } else {
            gifCropDowngrade = ONE_VALUE.equals(gifCropDowngradeStr);
        }
        String secondaryGifCropDowngradeStr = Hawk.get(SECONDARY_GIF_CROP_KEY);
        if (TextUtils.isEmpty(secondaryGifCropDowngradeStr)) {
            secondaryGifCropDowngrade = false;
        } else {
            secondaryGifCropDowngrade = ONE_VALUE.equals(secondaryGifCropDowngradeStr);
        }

        // The separator is escaped because split takes a regex in which a bare "|" means
        // alternation; "a.example|b.example" gives two entries, and trailing empty pieces are
        // dropped, so "a.example|" gives one. If the stored value is not a String, the implicit
        // cast throws, the catch swallows it and the previous array stays in place.
        try {
            String whileListStr = Hawk.get(WHITE_LIST_KEY);
            if (TextUtils.isEmpty(whileListStr)) {
                whiteList = null;
            } else {
                whiteList = whileListStr.split("\\|");
            }
        } catch (Exception e) {

        }

        try {
            String blackListStr = Hawk.get(BLACK_LIST_KEY);
            if (TextUtils.isEmpty(blackListStr)) {
                blackList = null;
            } else {
                blackList = blackListStr.split("\\|");
            }
        } catch (Exception e) {

        }

    }


    // Persists remote values; in-memory flags are only switched on here, the rest is applied by loadDowngradeConfig()
    public static void registerConfigListener() {
        // The callback ignores keysMap and re-reads the whole namespace, so every key below is
        // refreshed on any change in the group.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP_NAME},
                new OConfigListener() {
                    @Override
                    public void onConfigUpdate(final String namespace, Map<String, String> keysMap) {
                        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(namespace);
                        final String primaryCdnValue = configs.get(PRIMARY_DOWNGRADE_KEY);
                        final String secondaryValue = configs.get(EMPTY_KEY);
                        final String qualityDegradeValue = configs.get(QUALITY_DOWNGRADE_KEY);
                        final String primaryGifCropValue = configs.get(PRIMARY_GIF_CROP_KEY);
                        final String secondaryGifCropValue = configs.get(SECONDARY_GIF_CROP_KEY);
                        final String whiteListValue = configs.get(WHITE_LIST_KEY);
                        final String blackListValue = configs.get(BLACK_LIST_KEY);
                        final String boostImageSpeedScoreValue = configs.get("boost_image_speed_score");
                        final String boostImageSpeedPercentValue = configs.get("boost_image_speed_percent");
                        final String boostImageSpeedQualityValue = configs.get("boost_image_speed_quality");
                        // Hawk writes run on a TaskExecutor2 task rather than on the callback
                        // thread; the final locals carry the values read at callback time into it.
                        TaskExecutor2.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Flag keys store "0" in place of a missing or empty value, so a
                                // later loadDowngradeConfig reads them as false; for example, a
                                // remote change from "1" to "0" persists "0" but leaves
                                // primaryCdnDowngrade true in memory until that reload.
                                Hawk.put(PRIMARY_DOWNGRADE_KEY, TextUtils.isEmpty(primaryCdnValue) ? ZERO_VALUE : primaryCdnValue);
                                if (ONE_VALUE.equals(primaryCdnValue)) {
                                    primaryCdnDowngrade = true;
                                }
                                Hawk.put(EMPTY_KEY, TextUtils.isEmpty(secondaryValue) ? ZERO_VALUE : secondaryValue);
                                if (ONE_VALUE.equals(secondaryValue)) {
                                    secondaryDowngrade = true;
                                }
                                Hawk.put(QUALITY_DOWNGRADE_KEY, TextUtils.isEmpty(qualityDegradeValue) ? ZERO_VALUE : qualityDegradeValue);
                                Hawk.put(PRIMARY_GIF_CROP_KEY, TextUtils.isEmpty(primaryGifCropValue) ? ZERO_VALUE : primaryGifCropValue);
                                Hawk.put(SECONDARY_GIF_CROP_KEY, TextUtils.isEmpty(secondaryGifCropValue) ? ZERO_VALUE : secondaryGifCropValue);
                                if (ONE_VALUE.equals(qualityDegradeValue)) {
                                    qualityDowngrade = true;
                                }
                                // List values are persisted as received, without the "0"
                                // substitution; loadDowngradeConfig turns a null or empty value
                                // into a null array.
                                Hawk.put(WHITE_LIST_KEY, whiteListValue);
                                Hawk.put(BLACK_LIST_KEY, blackListValue);
                                Hawk.put("boost_image_speed_score", boostImageSpeedScoreValue);
                                Hawk.put("boost_image_speed_percent", boostImageSpeedPercentValue);
                                Hawk.put("boost_image_speed_quality", boostImageSpeedQualityValue);
                            }
                        });


                    }
                }, true);
    }

}
