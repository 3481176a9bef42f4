/*
 * Keeps the push rule settings in static fields: the count of consecutive unclicked pushes, how
 * many days one push or a withdraw push is shown, withdraw pages and message types, a master
 * switch, and a pushScore optimization switch. init first copies the values persisted in Hawk into
 * the fields, then registers Orange listeners. The listeners write only to Hawk and never to the
 * fields, so an Orange update reaches the getters only when loadFromHawk runs again on a later
 * init. Each value falls back to a hard-coded default whenever Hawk has nothing stored.
 */
package me.ele.component.support;

import android.util.Log;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.log.LogFacade;

public final class PushOrangeConfig {

    private final static String TAG = "PushOrangeConfigUtils";
    /**
     * Evaluated once at class initialization, so changing the log level later has no effect on
     * this flag until the process restarts.
     */
    private final static boolean DEBUG_ENABLED = Log.isLoggable(TAG, Log.VERBOSE);

    public static final class PushRuleConfig {


        /**
         * The Orange namespace that every putXxxConfig call reads its key from.
         */
        private final static String RULE_GROUP_NAME = "android_ele_push_rule";

        /**
         * 连续未点击次数
         */
        private final static String SERIAL_UNCLICKED_TIMES_KEY = "serial_unClicked_times";

        /**
         * 单次推送显示天数
         */
        private final static String SHOW_ONE_PUSH_DAYS_KEY = "show_one_push_days";

        /**
         * 召回推送天数
         */
        private final static String SHOW_WITHDRAW_PUSH_DAYS_KEY = "show_withdraw_push_days";

        /**
         * 回召推送页面
         */
        private final static String WITHDRAW_PAGES_KEY = "withdraw_pages";

        /**
         * 回召消息类型
         */
        private final static String WITHDRAW_MESSAGE_TYPES_KEY = "withdraw_message_types";

        /**
         * Master switch key, read as a boolean; 3, 1, 3 and true are the defaults used across
         * saveDefaults and loadFromHawk.
         */
        private final static String ON_OFF_KEY = "on_off";


        /**
         * 连续未点击次数, 默认3
         */
        private static int serialUnClickedTimes = 3;

        /**
         * 单次推送显示天数 * 默认一天
         */
        private static int showOnePushDays = 1;

        /**
         * 召回推送显示天数 * 默认3天
         */
        private static int showWithdrawPushDays = 3;

        /**
         * 开关，默认开启
         */
        private static boolean onOff = true;

        /**
         * 回招推送页面，默认Page_Search,Page_ShopSearch,"Page_Check"
         */
        private static String withdrawPages = "Page_Search,Page_ShopSearch,Page_Check";

        /**
         * 回招消息类型，默认是2,3
         */
        private static String withdrawMessageTypes = "2,3";

        /**
         * 基于pushScore优化推送策略的开关
         */
        private static String PUSH_SCORE_SWITCH_KEY = "app_push_optimization_by_pushScore";
        /**
         * Loaded from Hawk under PUSH_SCORE_SWITCH_KEY. That same string also serves as the Orange
         * namespace watched by the second listener.
         */
        private static boolean pushScoreOptimizationEnabled = true;


        /**
         * Loading comes first, so the getters already return persisted values before any listener
         * fires.
         */
        public static void init() {
            loadFromHawk();
            registerListeners();
        }


        /**
         * 监听orange里的推送配置修改
         */
        private static void registerListeners() {
            // Any update in the rule group re-reads all six rule keys and persists them to Hawk.
            OrangeConfig.getInstance().registerListener(new String[]{RULE_GROUP_NAME}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    saveDefaults();
                }
            }, true);

            OrangeConfig.getInstance().registerListener(new String[]{PUSH_SCORE_SWITCH_KEY}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    // Reads key "switch" with a default of "true". Only an exact "true" stores
                    // true, so "TRUE" or "1" stores false.
                    String config = OrangeConfig.getInstance().getConfig(PUSH_SCORE_SWITCH_KEY, "switch", "true");
                    Hawk.put(PUSH_SCORE_SWITCH_KEY, Boolean.valueOf("true".equals(config)));
                }
            }, true);
        }

        /**
         * 停止监听orange里的推送配置修改
         */
        public static void unregisterListeners() {
            // Removes only the listener registered under the rule group name.
            OrangeConfig.getInstance().unregisterListener(new String[]{RULE_GROUP_NAME});
        }

        public static int getSerialUnClickedTimes() {
            return serialUnClickedTimes;
        }

        public static int getShowOnePushDays() {
            return showOnePushDays;
        }

        public static int getShowWithdrawPushDays() {
            return showWithdrawPushDays;
        }

        public static boolean isOnOff() {
            return onOff;
        }

        public static String getWithdrawPages() {
            return withdrawPages;
        }

        public static String getWithdrawMessageTypes() {
            return withdrawMessageTypes;
        }

        public static boolean isPushScoreOptimizationEnabled(){
            return pushScoreOptimizationEnabled;
        }

        /**
         * 保存推送相关的配置
         */
        private static void saveDefaults() {
            // These defaults equal the fields' initial values: 3 times, 1 day, 3 days, on.
            putIntConfig(SERIAL_UNCLICKED_TIMES_KEY, 3);
            putIntConfig(SHOW_ONE_PUSH_DAYS_KEY, 1);
            putIntConfig(SHOW_WITHDRAW_PUSH_DAYS_KEY, 3);
            putBooleanConfig(ON_OFF_KEY, true);
            // The current field value is passed as the default, so an absent Orange key persists
            // whatever was last loaded from Hawk.
            putStringConfig(WITHDRAW_PAGES_KEY, withdrawPages);
            putStringConfig(WITHDRAW_MESSAGE_TYPES_KEY, withdrawMessageTypes);
        }

        private static void putIntConfig(@NonNull String key, int defaultValue) {
            try {
                // A value of "5" stores 5, while a non-numeric value such as "abc" throws
                // NumberFormatException and stores the default instead.
                Hawk.put(key, Integer.parseInt(OrangeConfig.getInstance().getConfig(RULE_GROUP_NAME, key, String.valueOf(defaultValue))));
            } catch (Exception e) {
                Hawk.put(key, defaultValue);
            }
        }

        private static void putStringConfig(@NonNull String key, String defaultValue) {
            try {
                Hawk.put(key, OrangeConfig.getInstance().getConfig(RULE_GROUP_NAME, key, defaultValue));
            } catch (Exception e) {
                Hawk.put(key, defaultValue);
            }
        }

        private static void putBooleanConfig(@NonNull String key, boolean defaultValue) {
            try {
                // Boolean.parseBoolean does not throw: "TRUE" gives true, but "1" or "yes" give
                // false. The catch therefore only covers failures in getConfig or Hawk.
                Hawk.put(key, Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(RULE_GROUP_NAME, key, String.valueOf(defaultValue))));
            } catch (Exception e) {
                Hawk.put(key, defaultValue);
            }
        }

        /**
         * The default passed to each Hawk.get must have the same type that the matching put method
         * stores under that key.
         */
        private static void loadFromHawk() {
            //连续未点击次数, 默认3
            serialUnClickedTimes = Hawk.get(SERIAL_UNCLICKED_TIMES_KEY, 3);
            //单次推送显示天数 * 默认一天
            showOnePushDays = Hawk.get(SHOW_ONE_PUSH_DAYS_KEY, 1);
            //召回推送显示天数 * 默认3天
            showWithdrawPushDays = Hawk.get(SHOW_WITHDRAW_PUSH_DAYS_KEY, 3);
            //开关，默认开启
            onOff = Hawk.get(ON_OFF_KEY, true);
            //回招推送页面，默认Page_Search,Page_ShopSearch,"Page_Check"
            withdrawPages = Hawk.get(WITHDRAW_PAGES_KEY, withdrawPages);
            //回招消息类型，默认是2,3
            withdrawMessageTypes = Hawk.get(WITHDRAW_MESSAGE_TYPES_KEY, withdrawMessageTypes);
            //推送优化开关
            pushScoreOptimizationEnabled = Hawk.get(PUSH_SCORE_SWITCH_KEY, true);

            logConfig("---[getConfig]---serialUnClickedTimes----------------" + serialUnClickedTimes);
            logConfig("---[getConfig]---showOnePushDays----------------" + showOnePushDays);
            logConfig("---[getConfig]---showWithdrawPushDays----------------" + showWithdrawPushDays);
            logConfig("---[getConfig]---withdrawPages----------------" + withdrawPages);
            logConfig("---[getConfig]---withdrawMessageTypes----------------" + withdrawMessageTypes);
            logConfig("---[getConfig]---onOff----------------" + onOff);
        }

        private static void logConfig(@NonNull String content) {
            // Every line always goes to LogFacade; logcat output is added only when DEBUG_ENABLED
            // is set.
            LogFacade.logLong("OrangeConfigUtils", TAG, Log.INFO, content);
            if (!DEBUG_ENABLED) {
                return;
            }
            Log.e(TAG, content);
        }

    }
}
