/*
 * Resolves experiment flags for the IM SDK and login modules through
 * JarvisTools.activatedExprimentByCode, memoising each result in one static map shared by both
 * nested classes. Each getter first looks up its experiment code in the cache. Only on a miss does
 * it build a control map, run the query, reduce the returned value to a String or Boolean, and
 * store it, so later calls reuse that value without querying again. Every getter logs its code and
 * value before returning.
 */
package me.ele.base;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.jvsabtest.JarvisTools;

public class ExperimentFlags {
    private static final String logTag = "";

    /**
     * Keyed by experiment code. It holds a String for the IM version and a Boolean for every other
     * flag. Nothing here removes entries, so a fetched value lasts until the process ends.
     */
    private static final Map<String, Object> cache = new HashMap<>();

    public static class ImFlags {

        private static final String imVersionCode = "im_sdk_version_android";
        private static final String imCardCode = "im_sdk_card_android";

        /**
         * IM SDK 版本
         */
        public static synchronized String getImSdkVersion() {
            // A null here means the flag has not been fetched yet. A stored value is never null,
            // so the query runs at most once per code.
            Object imSdkVersionObj = cache.get(imVersionCode);

            if (imSdkVersionObj == null) {
                // The control map carries the key that the answer is read back from, with a preset
                // value under it.
                Map<String, Object> control = new HashMap<>();
                control.put("imVersion", "0");
                Map<String, Object> result = JarvisTools.activatedExprimentByCode(imVersionCode, control);
                // String.valueOf turns a missing key into the text "null" rather than failing, so
                // that text would be cached and returned as the version.
                imSdkVersionObj = String.valueOf(result.get("imVersion"));

                // A value equal to this constant is normalised to "0", so a result matching it
                // makes the method return "0".
                if ("".equals(imSdkVersionObj)) {
                    imSdkVersionObj = "0";
                }
                cache.put(imVersionCode, imSdkVersionObj);
            }

            LogUtil2.info(logTag,
                    String.format(Locale.getDefault(), "", imVersionCode, imSdkVersionObj));

            // The cast holds because this key is written only above, always with a String.
            return (String) imSdkVersionObj;
        }

        /**
         * IM SDK 卡片
         */
        public static synchronized boolean isImCardEnabled() {
            Object isImCardEnabled = cache.get(imCardCode);
            if (isImCardEnabled == null) {
                Map<String, Object> control = new HashMap<>();
                control.put("cardEnable", "1");
                Map<String, Object> result = JarvisTools.activatedExprimentByCode(imCardCode, control);
                // True only when the returned value equals the constant. Any other value gives
                // false, including a missing key read as "null".
                isImCardEnabled = "".equals(String.valueOf(result.get("cardEnable")));
                cache.put(imCardCode, isImCardEnabled);
            }
            LogUtil2.info(logTag,
                    String.format(Locale.getDefault(), "", imCardCode, isImCardEnabled));
            // Unboxes the Boolean cached under imCardCode.
            return (boolean)isImCardEnabled;
        }

        private static final String imSdkEnable = "im_sdk_enable_android";

        /**
         * 是否开启IM SDK
         */
        public static synchronized boolean isImSdkEnabled() {
            Object isImSdkEnableObj = cache.get(imSdkEnable);

            if (isImSdkEnableObj == null) {
                Map<String, Object> control = new HashMap<>();
                control.put("imEnable", "1");
                Map<String, Object> result = JarvisTools.activatedExprimentByCode(imSdkEnable, control);
                // Uses the same equality rule as the card flag, so a missing imEnable entry yields
                // false.
                isImSdkEnableObj = "".equals(String.valueOf(result.get("imEnable")));
                cache.put(imSdkEnable, isImSdkEnableObj);
            }

            LogUtil2.info(logTag,
                    String.format(Locale.getDefault(), "", imSdkEnable, isImSdkEnableObj));

            return (boolean)isImSdkEnableObj;
        }

    }

    public static class LoginFlags {
        private static final String alipayLoginCode = "ele_alipay_login";
        /**
         * Shadows the outer logTag, so the log calls in this class use this field.
         */
        private static final String logTag = "";

        /**
         * 登录模块 忘记密码 开关
         */
        public static synchronized boolean isLoginModuleForgetBiz() {

            // Kept as a local rather than a field, but it is the same string on every call, so the
            // cache entry is still reused.
            String flagCode = "login_module_forget_biz_android";

            Object isForgetBiz = cache.get(flagCode);

            if (isForgetBiz == null) {
                Map<String, Object> control = new HashMap<>();
                control.put("open", "1");
                Map<String, Object> result = JarvisTools.activatedExprimentByCode(flagCode, control);
                isForgetBiz = "".equals(String.valueOf(result.get("open")));
                cache.put(flagCode, isForgetBiz);
            }

            LogUtil2.info(logTag,
                      String.format(Locale.getDefault(), "", flagCode, isForgetBiz));

            return (boolean)isForgetBiz;
        }

        public static synchronized boolean isAlipayLogin() {
            Object isAlipayLogin = cache.get(alipayLoginCode);
            if (isAlipayLogin == null) {
                Map<String, Object> control = new HashMap<>();
                control.put("alipayLogin", "1");
                Map<String, Object> result = JarvisTools.activatedExprimentByCode(alipayLoginCode, control);
                // Cached under alipayLoginCode, a key no other getter writes, so the Boolean cast
                // below never meets a String.
                isAlipayLogin = "".equals(String.valueOf(result.get("alipayLogin")));
                cache.put(alipayLoginCode, isAlipayLogin);
            }
            LogUtil2.info(logTag,
                    String.format(Locale.getDefault(), "", alipayLoginCode, isAlipayLogin));
            return (boolean)isAlipayLogin;
        }
    }
}
