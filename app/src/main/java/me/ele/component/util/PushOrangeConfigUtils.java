/*
 * Reads push-rule settings from OrangeConfig remote configuration, each with a built-in default,
 * and hands callers ints, booleans or raw strings. The numeric and boolean getters share one
 * pattern: fetch the text with its default and cast it with fastjson TypeUtils. If either step
 * throws a RuntimeException, an error event tagged with the key is sent through APFAnswers and the
 * hard-coded default is parsed instead. The string getters return the configured text unparsed.
 * Every getter reads the config afresh on each call, so no value is cached.
 */
package me.ele.component.util;

import android.util.Log;

import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public final class PushOrangeConfigUtils {

    private static final String TAG = "PushOrangeConfigUtils";

    private static final boolean LOG_ENABLED = Log.isLoggable(TAG, Log.VERBOSE);

    /**
     * Holds the key names and default texts for the rule group. Each default serves twice: as the
     * getConfig fallback when a key is absent, and as the text parsed when the configured value
     * cannot be used.
     */
    public static final class PushRuleConfig {
        private transient static IpChange $ipChange;
        private static final String ruleGroup = "android_ele_push_rule";

        private static final String unclickedTimesKey = "serial_unClicked_times";
        private static final String unclickedTimesDefault = "3";

        private static final String oneDayPushDaysKey = "show_one_push_days";
        private static final String oneDayPushDaysDefault = "1";

        private static final String withdrawPushDaysKey = "show_withdraw_push_days";
        private static final String withdrawPushDaysDefault = "3";

        private static final String withdrawPagesKey = "withdraw_pages";
        /**
         * A comma-separated list of four page identifiers, which getWithdrawPages returns without
         * splitting.
         */
        private static final String withdrawPagesDefault = "Page_Search,Page_ShopSearch,Page_Check,a311a.7996332";

        private static final String withdrawMessageTypesKey = "withdraw_message_types";
        /**
         * A comma-separated list of two message types, which getWithdrawMessageTypes returns
         * without splitting.
         */
        private static final String withdrawMessageTypesDefault = "2,3";

        private static final String switchKey = "on_off";
        private static final String switchDefault = "true";

        /**
         * A separate config group, read only by isOptimizationEnabled, under the key "switch"
         * rather than on_off.
         */
        private static String optimizationGroup = "app_push_optimization_by_pushScore";


        public static int getUnclickedTimes() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57503")) {
                return ((Integer) ipChange.ipc$dispatch("57503", new Object[0])).intValue();
            }
            Integer value = null;
            try {
                // getConfig substitutes "3" when the key is absent, so the catch below is reached
                // only when the read or the cast throws.
                String text = OrangeConfig.getInstance().getConfig(ruleGroup, unclickedTimesKey, unclickedTimesDefault);

                // A null result, as for null text, skips the error report and goes straight to the
                // default below.
                value = TypeUtils.castToInt(text);
            } catch (RuntimeException e) {
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("ErrorMsg", "Config information parse exception.");

                HashMap<String, String> data = new HashMap<>();
                data.put("configKey", unclickedTimesKey);

                // The event records the failing key in data so reports from different getters can
                // be told apart; the exception itself is not attached.
                APFAnswers.getInstance().trackClickWithBuilder("PushConfig", attributes, data, "Push", LogLevel2.Error);
            }
            // Worked case: configured text "5" returns 5, while text that makes castToInt throw is
            // reported and the default "3" yields 3.
            if (value == null) {
                value = TypeUtils.castToInt(unclickedTimesDefault);
            }
            // The value is non-null by now because the default text parses, so unboxing to int
            // does not throw.
            return value;
        }

        public static int getOneDayPushDays() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57507")) {
                return ((Integer) ipChange.ipc$dispatch("57507", new Object[0])).intValue();
            }
            Integer value = null;
            try {
                // Same read, report and fallback steps as getUnclickedTimes, with a default of 1.
                String text = OrangeConfig.getInstance().getConfig(ruleGroup, oneDayPushDaysKey, oneDayPushDaysDefault);

                value = TypeUtils.castToInt(text);
            } catch (RuntimeException e) {
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("ErrorMsg", "Config information parse exception.");

                HashMap<String, String> data = new HashMap<>();
                data.put("configKey", oneDayPushDaysKey);

                APFAnswers.getInstance().trackClickWithBuilder("PushConfig", attributes, data, "Push", LogLevel2.Error);
            }
            if (value == null) {
                value = TypeUtils.castToInt(oneDayPushDaysDefault);
            }
            return value;
        }

        public static int getWithdrawPushDays() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57511")) {
                return ((Integer) ipChange.ipc$dispatch("57511", new Object[0])).intValue();
            }
            Integer value = null;
            try {
                // Same steps again, this time defaulting to 3.
                String text = OrangeConfig.getInstance().getConfig(ruleGroup, withdrawPushDaysKey, withdrawPushDaysDefault);

                value = TypeUtils.castToInt(text);
            } catch (RuntimeException e) {
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("ErrorMsg", "Config information parse exception.");

                HashMap<String, String> data = new HashMap<>();
                data.put("configKey", withdrawPushDaysKey);

                APFAnswers.getInstance().trackClickWithBuilder("PushConfig", attributes, data, "Push", LogLevel2.Error);
            }
            if (value == null) {
                value = TypeUtils.castToInt(withdrawPushDaysDefault);
            }
            return value;
        }

        public static boolean isPushEnabled() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57535")) {
                return ((Boolean) ipChange.ipc$dispatch("57535", new Object[0])).booleanValue();
            }
            Boolean value = null;
            try {
                // A missing key reads as "true", so push stays enabled unless the group sets
                // on_off to a text castToBoolean reads as false.
                String text = OrangeConfig.getInstance().getConfig(ruleGroup, switchKey, switchDefault);

                value = TypeUtils.castToBoolean(text);
            } catch (RuntimeException e) {
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("ErrorMsg", "Config information parse exception.");

                HashMap<String, String> data = new HashMap<>();
                data.put("configKey", switchKey);

                APFAnswers.getInstance().trackClickWithBuilder("PushConfig", attributes, data, "Push", LogLevel2.Error);
            }
            // After a null result or a reported cast failure, the result falls back to true.
            if (value == null) {
                value = TypeUtils.castToBoolean(switchDefault);
            }
            return value;
        }

        public static String getWithdrawPages() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57531")) {
                return (String) ipChange.ipc$dispatch("57531", new Object[0]);
            }
            // No parsing and no error report: the caller gets whatever text is configured, or the
            // default list.
            return OrangeConfig.getInstance().getConfig(ruleGroup, withdrawPagesKey, withdrawPagesDefault);
        }

        public static String getWithdrawMessageTypes() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57520")) {
                return (String) ipChange.ipc$dispatch("57520", new Object[0]);
            }
            return OrangeConfig.getInstance().getConfig(ruleGroup, withdrawMessageTypesKey, withdrawMessageTypesDefault);
        }

        public static boolean isOptimizationEnabled() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57498")) {
                return ((Boolean) ipChange.ipc$dispatch("57498", new Object[0])).booleanValue();
            }
            Boolean value = null;
            try {
                String group = optimizationGroup;
                // Reuses switchDefault, so this switch is also on when the key is unset.
                value = TypeUtils.castToBoolean(OrangeConfig.getInstance().getConfig(group, "switch", switchDefault));
            } catch (RuntimeException e) {
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("ErrorMsg", "Config information parse exception.");

                HashMap<String, String> data = new HashMap<>();
                // The report carries only the key "switch", not the group name.
                data.put("configKey", "switch");

                APFAnswers.getInstance().trackClickWithBuilder("PushConfig", attributes, data, "Push", LogLevel2.Error);
            }
            if (value == null) {
                value = TypeUtils.castToBoolean(switchDefault);
            }
            return value;
        }

        public static void prepareConfig() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57533")) {
                ipChange.ipc$dispatch("57533", new Object[0]);
            }
        }

        public static void releaseConfig() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57542")) {
                ipChange.ipc$dispatch("57542", new Object[0]);
            }
        }
    }

}
