/*
 * Shares login state and cookies with a separate quick-app package through InstantStorage, only on
 * devices whose brand reads "OPPO". registerConfigListener copies three Orange settings (a revert
 * switch, the target package and the share key) into Hawk, and writeUserInfo later reads them back
 * from Hawk. Remote values therefore take effect only after a config update has arrived, and
 * built-in defaults apply until then. encodeUserInfo builds the payload that writeUserInfo stores.
 */
package me.ele.android.widget.util;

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
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.DeviceInfo2;
import me.ele.service.account.AccountFacade;

import org.brivirel.storage.IStorage;
import org.brivirel.storage.InstantStorage;

public class UserInfoSync {

    private static final String TAG = "UserInfoUtils";

    private static final String ORANGE_GROUP = "android_ele_widget";

    private static final String SWITCH_REVERT_KEY = "quick_share_switch_revert";

    private static final String QUICK_APP_PACKAGE_KEY = "quick_app_package";

    private static final String SHARE_KEY = "quick_share_key";

    /**
     * Builds JSON with isLogin as "1" or "0" plus, when cookies exist, a cookie map, then returns
     * it Base64-encoded; without an account service it encodes an empty object.
     */
    public static String encodeUserInfo() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        String cookie = CookieManager.getInstance().getCookie("");
        JSONObject userInfo = new JSONObject();
        if (accountFacade != null) {
            try {
                userInfo.put("isLogin", accountFacade.isLogin() ? "1" : "0");
                if (!TextUtils.isEmpty(cookie)) {
                    String[] list = cookie.split(";");
                    JSONObject cookieObj = new JSONObject();
                    if (list.length > 0){
                        for (String str : list) {
                            String[] kv = str.split("=");
                            // A pair like "a=b=c" stores only "b", and keys after the first keep
                            // the leading space of a "; " separator. A segment with no "=" throws,
                            // and the catch below keeps only the entries put before the failure.
                            cookieObj.put(kv[0], kv[1]);
                        }
                        userInfo.put("cookie", cookieObj);
                    }
                }
            } catch (Throwable ignore) {}
        }
        return Base64.encodeBase64String(userInfo.toJSONString().getBytes());
    }

    public static void writeUserInfo() {
        try {
            // Only logs when logged out; the write still goes ahead, and encodeUserInfo then
            // reports isLogin "0".
            if (!BaseApplication.getInstance(AccountFacade.class).isLogin()) {
                AppLogger.logInfo("app_widget", TAG, "not login return");
            }
            String brand = DeviceInfo2.getDeviceBrand();
            if (!TextUtils.equals(brand, "OPPO")) {
                LogUtil2.error(TAG, "writeUserInfo: " + brand);
                return;
            }

            String currentSwitch = Hawk.get(SWITCH_REVERT_KEY);
            // A revert switch of "1", delivered from Orange through registerConfigListener, stops
            // every write.
            if (TextUtils.equals(currentSwitch, "1")) {
                LogUtil2.error(TAG, "writeUserInfo revert");
                return;
            }

            String packageName = Hawk.get(QUICK_APP_PACKAGE_KEY);
            String filePath = Hawk.get(SHARE_KEY);

            // Fallbacks used while no config update has stored a package name or share key.
            if (TextUtils.isEmpty(packageName)) {
                packageName = "me.ele.quick";
            }

            if (TextUtils.isEmpty(filePath)) {
                filePath = "userInfo";
            }

            IStorage storage = InstantStorage.Companion.getStorage(packageName);
            if (storage != null) {
                String value = encodeUserInfo();
                LogUtil2.warn(TAG, "writeUserInfo <<< " + packageName + "   " + filePath);
                // The returned int is passed unchanged to the tracking event and the log; its
                // meaning comes from InstantStorage.
                int result = storage.setSharedData(BaseApplication.get(), filePath, value, 172800000L);
                WidgetEventTracker.logWriteToQuick(result);
                LogUtil2.error(TAG, "run: write data >>> " + result);
            } else {
                LogUtil2.error(TAG, "run: storage is null");
            }
        } catch (Throwable r) {

        }
    }

    public static void registerConfigListener() {
        String brand = DeviceInfo2.getDeviceBrand();
        if (!TextUtils.equals(brand, "OPPO")) {
            LogUtil2.error(TAG, "writeUserInfo: " + brand);
            return;
        }

        String[] groups = {ORANGE_GROUP};
        // Each update rereads the three keys from getConfigs rather than the callback's map and
        // writes them to Hawk as read, so a key missing from the config hands null to Hawk.put.
        OrangeConfig.getInstance().registerListener(groups, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                String currentSwitch = OrangeConfig.getInstance().getConfigs(s).get(SWITCH_REVERT_KEY);
                String packageName = OrangeConfig.getInstance().getConfigs(s).get(QUICK_APP_PACKAGE_KEY);
                String filePath = OrangeConfig.getInstance().getConfigs(s).get(SHARE_KEY);
                LogUtil2.warn(TAG, "onConfigUpdate: " + currentSwitch + "  " + packageName +" " + filePath);
                Hawk.put(SWITCH_REVERT_KEY, currentSwitch);
                Hawk.put(QUICK_APP_PACKAGE_KEY, packageName);
                Hawk.put(SHARE_KEY, filePath);
            }
        }, true);
    }
}
