/*
 * Builds the JSON string that describes this payment terminal: which pay apps it can use, the
 * package name, the app UUID as the device id, and cached recommendation info. The UnionPay wallet
 * is only probed when the A/B switch "supportUnionPay" has the value "support". The assembled JSON
 * and the probe result are also reported through SlsUtils.traceExtra under "checkUnionPayApp"
 * before the string is returned.
 */
package me.ele.epay.utils;

import com.alibaba.fastjson.JSONObject;
import com.unionpay.UPPayAssistEx;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.service.datasource.DataSource;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.base.utils.AbTestHelper;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.wm.utils.WmLogger;

public class CashierUtils {
    private static String TAG = CashierUtils.class.getSimpleName();

    public static String getPayTerminalParams() {
        WmLogger.log(TAG, "getPayTerminalParams 16");

        JSONObject jsonObject = new JSONObject();

        boolean isUPPayExist = false;
        if (supportUnionPay()) {
            isUPPayExist = hasUnionPayApp();
        }
        WmLogger.log(TAG, "isUPPayExist=" + isUPPayExist);

        // "supportApps" is "CUP" when the UnionPay wallet was found, and an empty string
        // otherwise, including when the A/B switch is off.
        jsonObject.put("supportApps", "" + (isUPPayExist ? "CUP" : ""));
        jsonObject.put("packageName", "me.ele");
        jsonObject.put("deviceId", Device.getAppUUID());
        jsonObject.put("recommendInfo", getRecommendInfo());

        WmLogger.log(TAG, "jsonObject=" + jsonObject.toJSONString());

        SlsUtils.traceExtra("checkUnionPayApp", isUPPayExist + "", "extra", jsonObject.toJSONString());
        return jsonObject.toJSONString();
    }

    /**
     * Loads the user-scoped "AlscCaisherRecommendInfo" entry from the "cashierCache" store;
     * returns an empty string when no DataSource service is registered, and the cast requires the
     * stored value to be a String.
     */
    private static String getRecommendInfo() {
        CacheOptions.CacheStrategy strategy = new CacheOptions.CacheStrategy();
        strategy.setUser(true);
        DataSource dataSource = LMagexInitializer.getService(DataSource.class);
        if (dataSource != null) {
            return (String) dataSource.load("cashierCache", "AlscCaisherRecommendInfo", strategy);
        }
        return "";
    }

    /**
     * Public, so callers can probe the wallet directly without going through the supportUnionPay
     * A/B gate.
     */
    public static boolean hasUnionPayApp() {
        return UPPayAssistEx.checkWalletInstalled(Application.getApplicationContext(), null, "YOUR_UNIONPAY_MERCHANT_ID");
    }

    private static boolean supportUnionPay() {
        boolean isSupport = AbTestHelper.isTargetValueSimple("supportUnionPay", "support");
        WmLogger.log(TAG, "supportUnionPay=" + isSupport);
        return isSupport;
    }

}
