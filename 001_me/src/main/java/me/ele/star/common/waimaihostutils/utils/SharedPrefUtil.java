/*
 * Persists app settings and small cached values in Android SharedPreferences: flags, refresh
 * intervals, timestamps and JSON-serialized objects. Most reads and writes go through
 * SharedPrefManager on the store returned by getSystemSharedPref. writeData/readData use a
 * separate file named "foodfinder", and putPrefrenceString uses the platform default preferences.
 * Several features are save/query pairs that share a key: a save method writes a value and a
 * matching method reads it back, for example a timestamp that compareDate checks against today's
 * date. isFirstOpen also caches its answer in a static field for the rest of the process.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;

import me.ele.star.common.waimaihostutils.bridge.HostBridge;
import me.ele.star.common.waimaihostutils.manager.SharedPrefManager;
import me.ele.star.common.waimaihostutils.model.BatteryInfo;
import com.google.gson.Gson;

/**
 * 存储客户端的一些key和typetoken（一些较复杂的Type）
 */

public class SharedPrefUtil {

    public static final String IS_FIRST_OPEN = "is_first_open";

    public static final String KEY_START_TIME = "key_start_time";
    public static final String KEY_END_TIME = "key_end_time";
    public static final String KEY_IMAGE_URL = "key_image_url";
    public static final String KEY_HEADERTOPBG_IMGURL = "key_headertopbg_imgurl";
    public static final String KEY_HEADERTOPBG_HEIGHT = "key_headertopbg_height";
    public static final String KEY_MSPECIALACTIVITY_HEIGHT = "key_mspecialactivity_height";
    public static final String KEY_LINKED_URL = "key_linked_url";
    public static final String KEY_IMAGE_ID = "key_image_id";

    public static final String KEY_SHOPMENU_GUIDE_SHOW = "key_shopmenu_guide_show";
    public static final String KEY_SHOW_COMMENT_TAG_GUIDE = "show_comment_tag_guide";
    public static final String KEY_LAST_CLOSED_DATE = "last_closed_date";

    public static final String KEY_APP_UPGRADE_SHOW = "key_app_upgrade_show";
    public static final String KEY_SETTING_AUTO_UPDATE_ENABLE = "setting_auto_update_enable";

    public static final String KEY_ATME_VIP_CARD_NOTIFY = "atme_vip_card";
    public static final String KEY_COUPON_HOME = "coupon_in_home";
    public static final String KEY_HOME_BOTTOM_ZIP_URL = "home_bottom_zip_url";
    public static final String KEY_HOME_WEATHER_ZIP_URL = "home_weather_zip_url";
    public static final String KEY_HOME_TEXIAO_ACTIVITY = "home_texiao_activity";
    public static final String KEY_HOME_ADDRESS_NOTIFY = "home_address_notify";
    public static final String KEY_HOME_SLIDE_NAVI_NOTIFY = "home_slide_navi_notify";
    public static final String KEY_DUER_VOICE = "duer_voice";
    public static final String KEY_GLOBAL_SHOPCAR_NUM = "global_shopcar_num";

    public static final String KEY_ONLINE_SERVICE_URL = "online_service_url";
    public static final String KEY_VIP_URL = "vip_url";

    public static final String KEY_YUNYING_PRE_TIME = "yunying_pre_time";
    public static final String KEY_MEMBER_ENTRANCE_STATE = "key_member_entrance_state";
    // 有 入口 但是关闭了
    public static final String KEY_MEMBER_ENTRANCE_CLOSED = "key_member_entrance_closed";
    public static final String KEY_LAST_VIP_STATE = "last_vip_state";
    public static final String KEY_LAST_VIP_END_TIME = "last_vip_end_time";
    public static final String KEY_DOUBLE_CLICK_NOTIFY = "double_click_notify";

    public static final String KEY_ALLOW_MAIDIAN_CONFIGURATION = "key_allow_maidian_configuration";
    public static final String KEY_CHEATDATA = "antispam_cheat_data";
    public static final String KEY_CHEATDATA_WITH_SMS = "antispam_cheat_data_sms";

    public static final String KEY_ALLOW_CAPTURE_PACKAGE = "key_allow_capture_package";

    public static final String KEY_PRIVACY_PERMISSION_SWITCH = "key_privacy_permission_switch";
    public static final String KEY_PRIVACY_PERMISSION_CONTENT = "key_privacy_permission_content";
    public static final String KEY_PRIVACY_PERMISSION_LINK = "key_privacy_permission_link";
    public static final String KEY_PRIVACY_PERMISSION_VERSION = "key_privacy_permission_version";
    public static final String KEY_PRIVACY_PERMITED_VERSION = "key_privacy_permited_version";
    public static final String KEY_PRIVACY_PERMISSION_LAST_DENY = "key_privacy_permission_last_deny";

    /**
     * Stays null until isFirstOpen(Context) first runs. After that it holds that call's answer for
     * the life of the process, so later calls skip the preference read.
     */
    public static Boolean isFirstOpen = null;

    /**
     * Serializes the map to JSON with Gson and passes ts through to SharedPrefManager's
     * timestamped overload. getAntispamMap reads the same key back.
     */
    public static void saveAntispamMap(HashMap<String, String> dataMap, long ts) {
        SharedPrefManager.saveStringInSharedPref(SharedPrefManager.getSystemSharedPref(HostBridge.getApplicationContext()),
                KEY_CHEATDATA, new Gson().toJson(dataMap), ts);
    }

    public static HashMap<String, String> getAntispamMap() {
        // The type token keeps the generic HashMap<String, String> type at runtime, so Gson builds
        // a map of strings rather than guessing the element types.
        return new Gson().fromJson(SharedPrefManager.getStringInSharePref(SharedPrefManager.getSystemSharedPref(HostBridge.getApplicationContext()),
                KEY_CHEATDATA), (new AntispamMapTypeToken()).getType());
    }

    /**
     * Same flow as saveAntispamMap, but under a separate key, so the two maps are stored
     * independently.
     */
    public static void saveAntispamMapSMS(HashMap<String, String> dataMap, long ts) {
        SharedPrefManager.saveStringInSharedPref(SharedPrefManager.getSystemSharedPref(HostBridge.getApplicationContext()),
                KEY_CHEATDATA_WITH_SMS, new Gson().toJson(dataMap), ts);
    }

    public static HashMap<String, String> getAntispamMapSMS() {
        return new Gson().fromJson(SharedPrefManager.getStringInSharePref(SharedPrefManager.getSystemSharedPref(HostBridge.getApplicationContext()),
                KEY_CHEATDATA_WITH_SMS), (new AntispamMapSmsTypeToken()).getType());
    }

    /**
     * All members are static, so instances carry no state.
     */
    public SharedPrefUtil() {
    }

    // 消息 push 开关
    public static final String KEY_SETTING_PUSH_CHECK = "KEY_SETTING_PUSH_CHECK";
    public static final String KEY_SETTING_PAUSE_APP_TIME = "KEY_SETTING_PAUSE_APP_TIME";
    public static final String KEY_POST_DELAYED_TIME = "key_post_delayed_time";

    public static final String KEY_HOME_NEED_REFRESH_TIME = "KEY_HOME_NEED_REFRESH_TIME";

    // 上次刷新home界面的时间
    public static final String KEY_LAST_REFRESH_TIME = "last_refresh_time";

    // 开屏定时再次请求的间隔
    public static final String KEY_LAUNCH_IMAGE_INTERVAL_TIME = "KEY_LAUNCH_IMAGE_INTERVAL_TIME";
    // 定时请求客户端通知接口的间隔
    public static final String KEY_NEED_REFRESH_INTERVAL_TIME = "KEY_NEED_REFRESH_INTERVAL_TIME";
    public static final String KEY_START_UP_SCHEME = "key_start_up_scheme";

    public static final String ELEPASS_EVN = "ele_pass_evn";

    // 用于保存跟电池使用记录有关的信息
    public static final String KEY_BATTERY_INFO = "KEY_BATTERY_INFO";

    /**
     * 设置消息页是否开启了push
     */
    public static final void saveSettingPush(Context context, boolean check) {
        // A null context skips the write entirely and leaves any earlier value in place.
        if (context == null) return;

        SharedPreferences pref = SharedPrefManager.getSystemSharedPref(context);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as an int (1 or 0) rather than a boolean, so any reader of this key must use
        // getInt.
        editor.putInt(KEY_SETTING_PUSH_CHECK, check ? 1 : 0);
        editor.commit();
    }

    /**
     * 获取消息页是否开启了push
     */
    public static boolean getIsSettingPushChecked(Context context) {
        // A null context yields true, the same answer as the default of 1 used when the key has
        // never been written.
        if (context == null) return true;
        SharedPreferences pref = SharedPrefManager.getSystemSharedPref(context);
        return pref.getInt(KEY_SETTING_PUSH_CHECK, 1) == 1 ? true : false;
    }

    public static void setKeyOrderCancelNotice(Context context, String orderId) {
        if (context == null) return;
        // Stores only the latest order id under a single key, so each call replaces the previous
        // one.
        SharedPrefManager.saveStringInSharePref(SharedPrefManager.getSystemSharedPref(context), KEY_ORDER_CANCEL_NOTICE, orderId);
    }

    public static String getKeyOrderCancelNotice(Context context) {
        return context == null ? "" : SharedPrefManager.getStringInSharePref(SharedPrefManager.getSystemSharedPref(context), KEY_ORDER_CANCEL_NOTICE, "");
    }

    /**
     * Declared after its first use; this compiles because it is a static final compile-time
     * constant.
     */
    public static final String KEY_ORDER_CANCEL_NOTICE = "key_order_cancel_notice";

    /**
     * 返回home界面刷新的时间间隔
     */
    public static void setHomeRefreshIntervalTime(Context context, long second) {
        // The value is stored exactly as passed, with no unit conversion.
        SharedPrefManager.saveLongInSharePref(SharedPrefManager.getSystemSharedPref(context), KEY_HOME_NEED_REFRESH_TIME, second);
    }

    /**
     * 返回home界面刷新的时间间隔
     */
    public static long getHomeRefreshIntervalTime(Context context) {
        // If the key is absent, the default is 5*60*1000 = 300000.
        return SharedPrefManager.getLong(SharedPrefManager.getSystemSharedPref(context), KEY_HOME_NEED_REFRESH_TIME, 5 * 60 * 1000);
    }

    /**
     * 返回home界面请求客户端通知接口的时间间隔
     */
    public static void setNeedToHomeIntervalTime(Context context, long second) {
        SharedPrefManager.saveLongInSharePref(SharedPrefManager.getSystemSharedPref(context), KEY_NEED_REFRESH_INTERVAL_TIME, second);
    }

    /**
     * 返回home界面请求客户端通知接口的时间间隔
     */
    public static long getNeedToHomeIntervalTime(Context context) {
        // If the key is absent, the default is 120*60*1000 = 7200000.
        return SharedPrefManager.getLong(SharedPrefManager.getSystemSharedPref(context), KEY_NEED_REFRESH_INTERVAL_TIME, 120 * 60 * 1000);
    }

    /**
     * 返回开屏界面请求客户端通知接口的时间间隔
     */
    public static void setLaunchImageIntervalTime(Context context, long second) {
        SharedPrefManager.saveLongInSharePref(SharedPrefManager.getSystemSharedPref(context), KEY_LAUNCH_IMAGE_INTERVAL_TIME, second);
    }

    /**
     * 返回开屏界面请求客户端通知接口的时间间隔
     */
    public static long getLaunchImageIntervalTime(Context context) {
        // If the key is absent, the default is 30*60*1000 = 1800000.
        return SharedPrefManager.getLong(SharedPrefManager.getSystemSharedPref(context), KEY_LAUNCH_IMAGE_INTERVAL_TIME, 30 * 60 * 1000);
    }

    // 缓存电池相关信息
    public static void saveBatteryInfo(Context context, BatteryInfo batteryInfo){
        // Stores the object as a JSON string. getBatteryInfo parses it back.
        SharedPrefManager.saveStringInSharePref(
                SharedPrefManager.getSystemSharedPref(context), KEY_BATTERY_INFO, new Gson().toJson(batteryInfo));
    }

    public static BatteryInfo getBatteryInfo(Context context){
        // Passes null as the default, so a missing entry goes through the same empty check as a
        // blank one.
        String info = SharedPrefManager.getStringInSharePref(SharedPrefManager.getSystemSharedPref(context), KEY_BATTERY_INFO, null);
        BatteryInfo batteryInfo = null;
        // A null or empty string skips parsing, and the method returns null.
        if (!TextUtils.isEmpty(info)){
            try{
                // Malformed JSON throws, the exception is swallowed, and batteryInfo stays null.
                // Callers therefore get null both when nothing is stored and when the stored text
                // is bad.
                batteryInfo = new Gson().fromJson(info,BatteryInfo.class);}
            catch(Exception ex){ }

        }

        return batteryInfo;
    }

    /**
     * 筛选项轮询点击后的提示气泡点击后的缓存，当日内不再显示气泡
     *
     * @param context
     * @param key     缓存的key值
     */
    public static void saveEightEntryBubbleClickInfoWithTimestamp(Context context, String key) {
        // Writes the current epoch milliseconds as a decimal string.
        // isEightEntryBubbleClickedToday later parses it in compareDate.
        SharedPrefManager.saveStringInSharePref(SharedPrefManager.getSystemSharedPref(context), key, "" + System.currentTimeMillis());
    }

    /**
     * 筛选项轮询点击后的提示气泡，当日内是否已点击过
     *
     * @param context
     * @param key     缓存的key值
     */
    public static boolean isEightEntryBubbleClickedToday(Context context, String key) {
        try {
            SharedPreferences pre = SharedPrefManager.getSystemSharedPref(context);
            // An empty key returns false before any lookup.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            String timeString = SharedPrefManager.getStringInSharePref(pre, key, "");
            // A missing entry reads as "" and falls through to false. A stored timestamp counts
            // only if it falls on today's calendar date.
            if (!TextUtils.isEmpty(timeString)) {
                return compareDate(timeString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否首次打开客户端，首次调用后即记为非首次
     *
     * @param context
     * @return
     */
    public static boolean isFirstOpen(Context context) {
        if (isFirstOpen != null) {
            return isFirstOpen;
        }

        SharedPreferences pre = SharedPrefManager.getSystemSharedPref(context);
        // Defaults to true when the key has never been written, which is the state on a fresh
        // install.
        boolean isFirstOpen = SharedPrefManager.getBoolean(pre, IS_FIRST_OPEN, true);
        if (isFirstOpen) {
            // Writes false at once, so the next process reads false. Within this process the
            // cached value still answers true.
            SharedPrefManager.saveBooleanInSharePref(pre, IS_FIRST_OPEN, false);
        }
        // The local variable shadows the static field, so the field must be named through the
        // class.
        SharedPrefUtil.isFirstOpen = isFirstOpen;
        return SharedPrefUtil.isFirstOpen;
    }

    /**
     * 保存使用的evn
     *
     * @param context
     */
    public static void saveElePassEvn(Context context, boolean isTest) {
        SharedPrefManager.saveBooleanInSharePref(SharedPrefManager.getSystemSharedPref(context), ELEPASS_EVN, isTest);
    }

    public static boolean getElePassEvn(Context context) {
        // Returns false when the key has never been written.
        return SharedPrefManager.getBoolean(SharedPrefManager.getSystemSharedPref(context), ELEPASS_EVN, false);
    }

    /**
     * 用于在首页筛选按钮上，优惠信息的缓存
     */
    public static void saveCouponTipInHomeShow(Context context, String[] data) {
        SharedPreferences sp = SharedPrefManager.getSystemSharedPref(context);
        // Builds a comma-joined string. For {"a","b"} the loop produces ",a,b", and replaceFirst
        // then drops the leading comma to give "a,b". An empty array stores "".
        StringBuffer sb = new StringBuffer();
        for (String temp : data) {
            sb = sb.append(",").append(temp);
        }
        SharedPrefManager.saveStringInSharePref(sp, KEY_COUPON_HOME, sb.toString().replaceFirst(",", ""));
    }

    public static String getCouponTipInHomeShow(Context context) {
        String tips = "";
        try {
            SharedPreferences sp = SharedPrefManager.getSystemSharedPref(context);
            // Passes null as the default. tips stays "" only when an exception is thrown before
            // the assignment.
            tips = SharedPrefManager.getStringInSharePref(sp, KEY_COUPON_HOME, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tips;
    }

    /**
     * 创建分享弹框，将分享的渠道信息缓存起来
     */
    public static void saveShareChannel(Context context, int[] data) {
        SharedPreferences sp = SharedPrefManager.getSystemSharedPref(context);
        StringBuffer sb = new StringBuffer();
        for (int temp : data) {
            // Digits are appended with no separator, so only values 0–9 survive the round trip.
            // For example, {1,10} is stored as "110" and read back as {1,1,0}.
            sb = sb.append(temp);
        }
        SharedPrefManager.saveStringInSharePref(sp, "share_channel", sb.toString());
    }

    /**
     * 获取分享的渠道信息
     */
    public static int[] getShareChannel(Context context) {
        int[] datas;
        try {
            SharedPreferences sp = SharedPrefManager.getSystemSharedPref(context);
            // Each character is parsed as a single digit, so "12" becomes {1,2}. Any exception
            // here or in the loop, such as a null string or a non-digit character, produces {-1}.
            char[] tips = SharedPrefManager.getStringInSharePref(sp, "share_channel", null).toCharArray();
            datas = new int[tips.length];
            for (int i = 0; i < tips.length; i++) {
                datas[i] = Integer.parseInt(String.valueOf(tips[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            datas = new int[]{-1};
        }
        return datas;
    }

    /**
     * 筛选项轮询点击后的提示气泡点击后的缓存，永久不再显示气泡
     *
     * @param context
     * @param key     缓存的key值
     */
    public static void saveEightEntryBubbleClickInfo(Context context, String key) {
        // Stores a permanent boolean flag. The timestamp variant stores a string, so the same key
        // should not be used for both.
        SharedPrefManager.saveBooleanInSharePref(SharedPrefManager.getSystemSharedPref(context), key, true);
    }

    public static boolean isEightEntryBubbleClicked(Context context, String key) {
        try {
            SharedPreferences pre = SharedPrefManager.getSystemSharedPref(context);
            if (!TextUtils.isEmpty(key)) {
                // Returns false when the flag was never saved.
                boolean isShown = SharedPrefManager.getBoolean(pre, key, false);
                return isShown;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存Application显示升级Dailog的日期，只显示一次
     */
    public static void saveAppUpgradeDialogShowToday(Context context) {
        // Stores the current epoch milliseconds as a string. isAppUpgradeDialogShowToday checks it
        // against today's date.
        SharedPrefManager.saveStringInSharePref(SharedPrefManager.getSystemSharedPref(context), KEY_APP_UPGRADE_SHOW, "" + System.currentTimeMillis());
    }

    /**
     * App升级弹窗时，如果今日已显示过便不再显示
     *
     * @param context
     */
    public static boolean isAppUpgradeDialogShowToday(Context context) {
        String timeString = SharedPrefManager.getStringInSharePref(SharedPrefManager.getSystemSharedPref(context), KEY_APP_UPGRADE_SHOW, "");
        // 如果此时间与现在时间是同一天，证明今日已显示过
        if (!TextUtils.isEmpty(timeString)) {
            return compareDate(timeString);
        }
        return false;
    }

    /**
     * 保存各种顶部通知显示状态
     */
    public static void saveUserGuideNotifyShow(Context context, String key, boolean result) {
        // The caller supplies the key, so each notice keeps its own flag. Flags that were never
        // set read as false.
        SharedPrefManager.saveBooleanInSharePref(SharedPrefManager.getSystemSharedPref(context), key, result);
    }

    /**
     * 获得各种顶部通知显示状态
     */
    public static boolean getUserGuideNotifyShow(Context context, String key) {
        return SharedPrefManager.getBoolean(SharedPrefManager.getSystemSharedPref(context), key, false);
    }

    /**
     * 保存自动更新状态
     */
    public static void saveAutoUpdateSetting(Context context, boolean check) {
        SharedPrefManager.saveBooleanInSharePref(SharedPrefManager.getSystemSharedPref(context), KEY_SETTING_AUTO_UPDATE_ENABLE, check);
    }

    /**
     * 获得保存的自动更新设置
     */
    public static boolean getAutoUpdateSetting(Context context) {
        // Auto-update counts as enabled until a value is saved.
        return SharedPrefManager.getBoolean(SharedPrefManager.getSystemSharedPref(context), KEY_SETTING_AUTO_UPDATE_ENABLE, true);
    }

    /**
     * 比较timeString与现在日期是否相同
     */
    private static boolean compareDate(String timeString) {
        try {
            // The current year, month and day are read first, and then the same Calendar is moved
            // to the stored time. Changing this order would compare the stored date with itself.
            Calendar calendar = Calendar.getInstance();
            final int y = calendar.get(Calendar.YEAR);
            // The +1 applies to both dates, so it has no effect on the equality check.
            final int m = calendar.get(Calendar.MONTH) + 1;
            final int d = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(Long.parseLong(timeString));
            final int y1 = calendar.get(Calendar.YEAR);
            final int m1 = calendar.get(Calendar.MONTH) + 1;
            final int d1 = calendar.get(Calendar.DAY_OF_MONTH);
            // Both dates use the default time zone. For example, a value saved at 23:59 yesterday
            // and checked at 00:01 today has a different day, so the result is false.
            if (y == y1 && m == m1 && d == d1) {
                return true;
            }
        } catch (Exception e) {
            // A non-numeric string makes Long.parseLong throw, which is treated as "not today".
            return false;
        }
        return false;
    }

    public static void writeData(Context context, String name, String content) {
        // Uses a separate private file named "foodfinder", so these entries are not visible
        // through the system preference helpers. commit() writes synchronously.
        SharedPreferences preferences = context.getSharedPreferences("foodfinder", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, content);
        editor.commit();
    }

    public static String readData(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences("foodfinder", Context.MODE_PRIVATE);
        // Returns "" when the name has never been written.
        String res = preferences.getString(name, "");
        return res;
    }

    /**
     * 保存值到android默认的shared preference
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putPrefrenceString(Context context, String key, String value) {
        // Any null argument skips the write. A null value therefore cannot be used to clear an
        // existing entry.
        if (context == null || key == null || value == null) {
            return;
        }
        // Writes to the platform default preferences, which are a different store from the system
        // preferences used elsewhere in this class.
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prf.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static int getInt(Context context, String name, int def) {
        // A thin pass-through to SharedPrefManager on the system preferences. It returns def when
        // the name is absent.
        return SharedPrefManager.getInt(SharedPrefManager.getSystemSharedPref(context), name, def);
    }

    public static void setInt(Context context, String key, int index) {
        SharedPrefManager.saveIntInSharePref(SharedPrefManager.getSystemSharedPref(context), key, index);
    }

}
