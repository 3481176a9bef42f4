/*
 * Decides, from two timestamps kept in private SharedPreferences, whether a logged-in user belongs
 * to the flash-sale crowd. Callers store the latest app launch time and flash-sale page open time
 * through the two record methods. The query methods read those times back and compare them with
 * the current clock. Window sizes are read from the Orange config when the single instance is
 * first built, and reset wipes the stored times.
 */
package me.ele.taobao.flash.sale.unfeeling;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.log.Logger2;

/**
 * 判断当前用户是否属于“秒杀人群”。
 */
public class FlashSaleCrowdProxy {

    private static final String TAG = "FlashSaleCrowdProxy";
    private static final String PREFS_NAME = "et_flash_sale_crowd_prefs";
    private static final String KEY_LAST_OPEN_TIME = "last_flash_sale_open_time";
    private static final String KEY_LAST_LAUNCH_TIME = "last_app_launch_time";
    private static final String KEY_QUICK_MINUTES = "quick_minutes";
    private static int CROWD_TIME_WINDOW_HOURS = 168; // 7天
    private static int QUICK_TIME_WINDOW_SECONDS = 10; // 10秒
    private static final long DEFAULT_QUICK_MINUTES = 360; // 6小时
    private final SharedPreferences prefs;

    private FlashSaleCrowdProxy(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Overwrites the static window with the configured day count times 24, so the default of
        // 15 gives 360 hours, not the 168 set at declaration. Because the fields are static, the
        // first construction sets them for every later caller.
        CROWD_TIME_WINDOW_HOURS = FlashSaleOrangeConfig.getInt("et_flash_sale_unfeeling", "preheatingCrowdTime", 15) * 24;
        QUICK_TIME_WINDOW_SECONDS = FlashSaleOrangeConfig.getInt("et_flash_sale_unfeeling", "preheatingQuickCrowdTime", 10);
    }

    private static class SingletonHolder {
        private static FlashSaleCrowdProxy INSTANCE;
    }

    public static FlashSaleCrowdProxy getInstance(Context context) {
        // The context is used only on the first call; later calls return the same instance
        // whatever context they pass.
        if (SingletonHolder.INSTANCE == null) {
            SingletonHolder.INSTANCE = new FlashSaleCrowdProxy(context);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 记录应用启动时间
     */
    public void recordAppLaunch() {
        long now = System.currentTimeMillis();
        prefs.edit().putLong(KEY_LAST_LAUNCH_TIME, now).apply();
    }

    /**
     * 记录秒杀页打开时间
     */
    public void recordFlashSaleOpen() {
        long now = System.currentTimeMillis();
        prefs.edit().putLong(KEY_LAST_OPEN_TIME, now).apply();
    }

    /**
     * 返回值为true即认为是秒杀人群：
     * ①已登录
     * ②满足以下任一条件：
     * a 在 CROWD_TIME_WINDOW_HOURS 小时内打开过秒杀页
     * b 最近一次启动应用的时间在早、中、晚高峰时段内
     */
    public boolean isFlashSaleCrowd() {
        boolean loggedIn = isLoggedIn();
        Logger2.log(TAG, "isFlashSaleCrowd, hasElemeLogin:" + loggedIn);
        if (!loggedIn) {
            return false;
        }
        boolean basicCrowd = isBasicCrowd();
        boolean peakTimeCrowd = isPeakTimeCrowd();
        Logger2.log(TAG, "isFlashSaleCrowd, isBasicFlashSaleCrowd:" + basicCrowd + ", isPeakTimeCrowd:" + peakTimeCrowd);
        // Both checks run before the OR so that each result appears in the log.
        return basicCrowd || peakTimeCrowd;
    }

    /**
     * 已登录且属于快速返回人群。
     */
    public boolean isCrowdAndQuick() {
        if (!isLoggedIn()) {
            return false;
        }
        final boolean quickReturnCrowd = isQuickReturnCrowd();
        return quickReturnCrowd;
    }

    private boolean isLoggedIn() {
        // A non-empty location string is taken as the logged-in signal.
        return !TextUtils.isEmpty(AppServices.getIPRuntime().getIPLocation());
    }

    private boolean isBasicCrowd() {
        long lastFlashSaleOpenTime = prefs.getLong(KEY_LAST_OPEN_TIME, 0);
        if (lastFlashSaleOpenTime == 0) {
            // 未记录，直接判定为不是
            return false;
        }
        long cpaAllowAccessHours = CROWD_TIME_WINDOW_HOURS;
        // Age is compared in milliseconds: 360 hours gives a limit of 1,296,000,000 ms. An open
        // exactly at the limit still counts, because only a strictly greater age fails.
        return !((System.currentTimeMillis() - lastFlashSaleOpenTime) > (cpaAllowAccessHours * 60 * 60 * 1000));
    }

    /**
     * 快速返回人群：
     * 最近 quickMinutes 分钟内打开过秒杀页，且打开时间在应用启动后 QUICK_TIME_WINDOW_SECONDS 秒内。
     */
    private boolean isQuickReturnCrowd() {
        long lastAppLaunchTime = prefs.getLong(KEY_LAST_LAUNCH_TIME, 0);
        long lastFlashSaleOpenTime = prefs.getLong(KEY_LAST_OPEN_TIME, 0);

        if (lastAppLaunchTime == 0 || lastFlashSaleOpenTime == 0) {
            // 未记录，直接判定为不是
            return false;
        }
        // Falls back to 360 minutes (21,600,000 ms) when nothing is stored; reset writes this
        // default back.
        long quickMinutes = prefs.getLong(KEY_QUICK_MINUTES, DEFAULT_QUICK_MINUTES);
        if ((System.currentTimeMillis() - lastFlashSaleOpenTime) > (quickMinutes * 60 * 1000)) {
            // 距上次打开秒杀页已超过 quickMinutes 分钟
            return false;
        }
        // The open must follow the launch. A launch at T and an open at T+4 s give 4000 ms, within
        // the default 10,000 ms. An open before the latest launch gives a negative gap and fails.
        long triggerGap = lastFlashSaleOpenTime - lastAppLaunchTime;
        return triggerGap >= 0 && triggerGap <= QUICK_TIME_WINDOW_SECONDS * 1000L;
    }

    /**
     * 最近一次启动应用的时间是否在以下时段内：
     * [7:00, 9:00)
     * [11:30, 13:30)
     * [17:30, 19:30)
     */
    private boolean isPeakTimeCrowd() {
        long lastLaunchTime = prefs.getLong(KEY_LAST_LAUNCH_TIME, 0);
        if (lastLaunchTime == 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastLaunchTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes since local midnight in the default time zone. A launch at 12:05 gives 725,
        // inside the midday window. A launch at 9:00 gives 540 and is excluded, because each upper
        // bound is exclusive.
        int timeInMinutes = hour * 60 + minute;
        // 早 7:00 - 9:00: 420 ~ 540
        if (timeInMinutes >= 420 && timeInMinutes < 540) {
            return true;
        }
        // 中 11:30 - 13:30: 690 ~ 810
        if (timeInMinutes >= 660 + 30 && timeInMinutes < 810) {
            return true;
        }
        // 晚 17:30 - 19:30: 1050 ~ 1170
        return timeInMinutes >= 1020 + 30 && timeInMinutes < 1170;
    }

    public void reset() {
        // The clear removes both timestamps, so every crowd check returns false until new times
        // are recorded. The default quick window is then stored again in a second edit.
        prefs.edit().clear().apply();
        prefs.edit().putLong(KEY_QUICK_MINUTES, DEFAULT_QUICK_MINUTES).apply();
    }
}
