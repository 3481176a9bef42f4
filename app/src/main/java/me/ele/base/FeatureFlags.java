/*
 * Reads feature switches from experiment buckets through JarvisTools and keeps each answer for the
 * life of the process. Every getter first looks up the shared cache by its experiment code. On a
 * miss it asks JarvisTools with a one-entry defaults map, reduces the returned bucket value to a
 * Boolean or a String, and stores the result. Later calls return the stored value without asking
 * again, and every call logs the value under TAG.
 */
package me.ele.base;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.jvsabtest.JarvisTools;

public class FeatureFlags {
    private static final String TAG = FeatureFlags.class.getSimpleName();

    /**
     * Shared by both nested classes and keyed by experiment code. Values are Boolean for the
     * enable checks and String for the version. A null lookup means the code has not been fetched
     * yet; the stored values are never null, so a code that has been fetched is not fetched again.
     */
    private static final Map<String, Object> cache = new HashMap<>();

    /**
     * im sdk config flags
     */
    public static class ImSdkFlags {

        private static final String imEnableCode = "im_sdk_enable_android";
        private static final String imVersionCode = "im_sdk_version_android";
        private static final String imCardCode = "im_sdk_card_android";

        /**
         * The defaults map sets imEnable to "1", and only the exact string "1" counts as enabled.
         * The value is compared after String.valueOf, so "true", or a missing key (which becomes
         * the string "null"), both read as false.
         */
        public static synchronized boolean isImEnabled() {

            Object cached = cache.get(imEnableCode);
            if (cached == null) {

                Map<String, Object> defaultValues = new HashMap<>();
                defaultValues.put("imEnable", "1");
                cached = "1".equals(String.valueOf(JarvisTools.activatedExprimentByCode(imEnableCode, defaultValues).get("imEnable")));
                cache.put(imEnableCode, cached);
            }
            Log.i(TAG, String.format(Locale.getDefault(), "%s: %s", imEnableCode, cached));

            // Unboxes the value stored above; this key only ever holds a Boolean.
            return (boolean) cached;
        }

        /**
         * Returns the bucket's imVersion as a string, with "0" in the defaults map. A bucket value
         * of 2 comes back as "2", and an empty string is replaced by "0". A missing key yields
         * "null" through String.valueOf and is cached as that string.
         */
        public static synchronized String getImVersion() {
            Object cached = cache.get(imVersionCode);
            if (cached == null) {

                Map<String, Object> defaultValues = new HashMap<>();
                defaultValues.put("imVersion", "0");
                String bucketValue = String.valueOf(JarvisTools.activatedExprimentByCode(imVersionCode, defaultValues).get("imVersion"));
                if ("".equals(bucketValue)) {
                    bucketValue = "0";
                }
                cached = bucketValue;
                cache.put(imVersionCode, cached);
            }
            Log.i(TAG, String.format(Locale.getDefault(), "%s: %s", imVersionCode, cached));
            return (String) cached;
        }

        /**
         * Follows the same rule as isImEnabled but reads the cardEnable key: it is true only when
         * the value's string form is exactly "1".
         */
        public static synchronized boolean isImCardEnabled() {
            Object cached = cache.get(imCardCode);
            if (cached == null) {
                Map<String, Object> defaultValues = new HashMap<>();
                defaultValues.put("cardEnable", "1");
                String bucketValue = String.valueOf(JarvisTools.activatedExprimentByCode(imCardCode, defaultValues).get("cardEnable"));
                cached = "1".equals(bucketValue);
                cache.put(imCardCode, cached);
            }
            Log.i(TAG, String.format(Locale.getDefault(), "%s: %s", imCardCode, cached));
            return (boolean) cached;
        }
    }

    /**
     * Holds login-related switches, using the outer cache and the same fetch-once pattern as
     * ImSdkFlags.
     */
    public static class LoginFlags {
        private static final String forgetBizCode = "login_module_forget_biz_android";

        /**
         * 支付宝登录代码
         */
        private static final String alipayLoginCode = "ele_alipay_login";

        /**
         * The defaults map sets "open" to "1". The result is true only when the bucket's open
         * value stringifies to "1".
         */
        public static synchronized boolean isForgetBizEnabled() {
            Object cached = cache.get(forgetBizCode);
            if (cached == null) {
                Map<String, Object> defaultValue = new HashMap<>();
                defaultValue.put("open", "1");
                final String activated = String.valueOf(JarvisTools.activatedExprimentByCode(forgetBizCode, defaultValue).get("open"));
                cached = "1".equals(activated);

                // cache the result(no need to check it again until the app has been killed).
                cache.put(forgetBizCode, cached);
            }

            Log.i(TAG, String.format(Locale.getDefault(), "%s: %s", forgetBizCode, cached));
            return (boolean) cached;
        }

        /**
         * Reads the alipayLogin key with "1" in the defaults map; any other string form, such as
         * "0" or "null", gives false.
         */
        public static synchronized boolean isAlipayLoginEnabled() {
            Object cached = cache.get(alipayLoginCode);
            if (cached == null) {
                Map<String, Object> defaultValue = new HashMap<>();
                defaultValue.put("alipayLogin", "1");
                final String activated = String.valueOf(JarvisTools.activatedExprimentByCode(alipayLoginCode, defaultValue).get("alipayLogin"));
                cached = "1".equals(activated);

                // cache the result(no need to check it again until the app has been killed).
                cache.put(alipayLoginCode, cached);
            }

            Log.i(TAG, String.format(Locale.getDefault(), "%s: %s", alipayLoginCode, cached));
            return (boolean) cached;
        }

    }


}
