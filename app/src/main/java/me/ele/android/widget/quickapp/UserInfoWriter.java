/*
 * Copies login state and web cookies into a quick app's shared storage on one device brand.
 * registerConfigListener stores three remote-config values in Hawk each time the config namespace
 * updates. writeUserInfo later reads them back from Hawk, so a write made before any config
 * arrives uses the built-in package and key defaults. writeUserInfo builds a Base64 JSON payload
 * with buildUserInfoPayload, stores it through InstantStorage under the configured package and
 * key, and reports the storage result to WidgetEventTracker.
 */
package me.ele.android.widget.quickapp;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.tlog.protocol.utils.Base64;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.utils.DeviceInfoUtils;
import me.ele.service.account.AccountBridge;

import org.brivirel.storage.InstantStorage;

public class UserInfoWriter {
    private static final String TAG = "UserInfoUtils";
    private static final String ORANGE_NAMESPACE = "android_ele_widget";
    private static final String KEY_SWITCH_REVERT = "quick_share_switch_revert";
    private static final String KEY_QUICK_APP_PACKAGE = "quick_app_package";
    private static final String KEY_QUICK_SHARE_KEY = "quick_share_key";

    public static void registerConfigListener() {
        String userInfoUtils = DeviceInfoUtils.getBrand();
        // Other brands never register a listener, which matches the brand check in writeUserInfo.
        if (!TextUtils.equals(userInfoUtils, "OPPO")) {
            Logger2.error(TAG, "writeUserInfo: " + userInfoUtils);
            return;
        }
        OrangeConfig.getInstance().registerListener(new String[] { ORANGE_NAMESPACE }, new OConfigListener() {
            @Override
            public void onConfigUpdate(String section, Map<String, String> map) {
                // Each value is read again from getConfigs(section) rather than from the callback
                // map, and a missing key gives null.
                String quick_share_switch_revert = OrangeConfig.getInstance().getConfigs(section).get(KEY_SWITCH_REVERT);
                String quickAppPackage = OrangeConfig.getInstance().getConfigs(section).get(KEY_QUICK_APP_PACKAGE);
                String quickShareKey = OrangeConfig.getInstance().getConfigs(section).get(KEY_QUICK_SHARE_KEY);
                Logger2.info(TAG, "onConfigUpdate: " + quick_share_switch_revert + "  " + quickAppPackage + " " + quickShareKey);
                Hawk.put(KEY_SWITCH_REVERT, quick_share_switch_revert);
                Hawk.put(KEY_QUICK_APP_PACKAGE, quickAppPackage);
                Hawk.put(KEY_QUICK_SHARE_KEY, quickShareKey);
            }
        }, true);
    }


    public static void writeUserInfo() {
        try {
            AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
            if (!accountBridge.isLoggedIn()) {
                AppLogger.logInfo("app_widget", TAG, "not login return");
            }

            String userInfoUtils = DeviceInfoUtils.getBrand();
            if (!TextUtils.equals(userInfoUtils, "OPPO")) {
                Logger2.error(TAG, "writeUserInfo: " + userInfoUtils);
                return;
            }

            // The value is null until a config update has been stored, and null does not equal
            // "1".
            String revert = Hawk.get(KEY_SWITCH_REVERT);

            //字段为1时不再写入
            if (TextUtils.equals(revert, "1")) {
                Logger2.error(TAG, "writeUserInfo revert");
                return;
            }

            String quickAppPackage = Hawk.get(KEY_QUICK_APP_PACKAGE);

            String quickSharedKey = Hawk.get(KEY_QUICK_SHARE_KEY);

            // An empty or missing config value falls back to the default package and shared key.
            if (TextUtils.isEmpty(quickAppPackage)) {
                quickAppPackage = "me.ele.quick";
            }
            if (TextUtils.isEmpty(quickSharedKey)) {
                quickSharedKey = "userInfo";
            }

            String finalQuickAppPackage = quickAppPackage;
            String finalQuickSharedKey = quickSharedKey;
            // Storage is looked up again for the write call. A null storage for the package is
            // only logged and is not tracked.
            if (InstantStorage.Companion.getStorage(quickAppPackage) != null) {
                String payload = buildUserInfoPayload();
                Logger2.info(TAG, "writeUserInfo <<< " + finalQuickAppPackage + "   " + finalQuickSharedKey);
                //有效期48小时，写入快应用
                int result = InstantStorage.Companion.getStorage(quickAppPackage).setSharedData(BaseApplication.get(), finalQuickSharedKey, payload, 172800000L);

                // The raw int from setSharedData is reported unchanged; what the value means is
                // decided by InstantStorage.
                WidgetEventTracker.trackWriteToQuickEvent(result);
                Logger2.error(TAG, "run: write data >>> " + result);
            } else {
                Logger2.error(TAG, "run: storage is null");
            }

        } catch (Throwable throwable) {
            //防止任何崩溃,不处理
            return;
        }
    }

    /**
     * Builds JSON with isLogin set to "1" or "0" and, when the site cookie is not empty, a cookie
     * object of name to value pairs, then Base64-encodes it. Example: cookie "a=1; b=2" gives
     * "a"→"1" and " b"→"2". A null account bridge gives the encoding of "{}".
     */
    public static String buildUserInfoPayload() {
        AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
        String cookie = CookieManager.getInstance().getCookie("https://h5.shop.example");
        JSONObject data = new JSONObject();
        if (accountBridge != null) {
            try {
                data.put("isLogin", accountBridge.isLoggedIn() ? "1" : "0");
                if (!TextUtils.isEmpty(cookie)) {
                    String[] strings = cookie.split(";");
                    JSONObject cookieJson = new JSONObject();
                    if (strings.length > 0) {
                        for (String kv : strings) {
                            String[] kvs = kv.split("=");
                            // A pair with no '=' makes kvs[1] throw. The catch below then leaves
                            // only isLogin, because cookie is added after the loop.
                            cookieJson.put(kvs[0], kvs[1]);
                        }
                        data.put("cookie", cookieJson);
                    }
                }
            } catch (Throwable t) {
            }
        }
        // getBytes uses the platform default charset.
        return Base64.encodeBase64String(data.toJSONString().getBytes());
    }
}
