/*
 * Helpers that read and write values under the "alipay_inside_conf_ext_test_file" preference name,
 * fetch client switches over RPC as a JSON array, and decide whether today falls in a day slot
 * picked by the app's amType. fetchSwitches builds its request from static and running
 * configuration plus device fields from Build, and turns any failure into a null result.
 * isMatchToday depends on getAMType, which parses a JSON string from AppInfo and falls back to an
 * empty type.
 */
package com.alipay.android.phone.inside.ext.test.common;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.config.rpc.ClientSwitchRpcFacade;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoReqPbPB;
import com.alipay.android.phone.inside.config.rpc.model.SwitchInfoRespPbPB;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtilTest {
    private static final String TAG = "ConfUtilTest";

    /**
     * Both values go through String.valueOf and use the same file name that getStringOrDefault
     * reads from, under the keys "lastTimeStamp" and "interval".
     */
    public static void saveIntervalInfo(long interval, long lastTimeStamp) {
        EncryptPrefUtil.a("alipay_inside_conf_ext_test_file", "lastTimeStamp", String.valueOf(lastTimeStamp));
        EncryptPrefUtil.a("alipay_inside_conf_ext_test_file", "interval", String.valueOf(interval));
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        String value = EncryptPrefUtil.b("alipay_inside_conf_ext_test_file", key, "");
        // TextUtils.isEmpty treats null and "" alike, so a missing key and a stored empty string
        // both yield defaultValue.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    public static JSONArray fetchSwitches(){
        try {
            ClientSwitchRpcFacade rpcClient = CommonServiceFactory.getInstance().getRpcService()
                    .getRpcProxy(ClientSwitchRpcFacade.class);
            SwitchInfoReqPbPB req = new SwitchInfoReqPbPB();
            req.productId = StaticConfig.d();
            req.clientVersion = StaticConfig.c();
            req.channelId = StaticConfig.e();

            req.systemType = "android";
            req.mobileBrand = android.os.Build.BRAND;
            req.mobileModel = android.os.Build.MODEL;
            req.osVersion = android.os.Build.VERSION.RELEASE;
            req.utdid = RunningConfig.i();

            // A null result or a null switches list throws inside the try and ends in the null
            // return, so callers must tell null (failure) apart from an empty array (no switches).
            SwitchInfoRespPbPB result = rpcClient.getSwitchesPbInside(req);
            JSONArray jArr = new JSONArray();
            for(int i = 0; i < result.switches.size(); i++){
                jArr.put(result.switches.get(i).format());
            }
            return jArr;
        } catch (Throwable e) {
            LoggerFactory.e().a(TAG, "fetchConfInfo", e);
            return null;
        }
    }

    public static String getAMType() {
        String amType = "";
        String json = AppInfo.a().i();
        // A null or malformed json string is caught below and leaves amType as "", the same
        // outcome as a missing "amType" key.
        try {
            JSONObject jsonObject = new JSONObject(json);
            amType = jsonObject.optString("amType", "");
        } catch (Throwable e) {
            LoggerFactory.f().a(TAG, "getAMType error", e);
        }
        LoggerFactory.f().b(TAG, "getAMType amType:" + amType);
        return amType;
    }


    // Matches when the day of month falls into the 5-day slot given by the amType (aam1..aam5)
    public static boolean isMatchToday() {
        boolean isMatch = false;
        try {
            String amType = getAMType();
            Calendar mCalendar = Calendar.getInstance();
            int today = mCalendar.get(Calendar.DAY_OF_MONTH);
            // Slot n matches days where (day - n) is a multiple of 5: for aam1 on day 11, (11-1)%5
            // = 0 matches, so aam1 covers 1, 6, 11, 16, 21, 26 and 31, while aam5 covers 5 through
            // 30; any other amType, including "", never matches.
            if ("aam1".equalsIgnoreCase(amType) && 0 == (today - 1)%5) {
                isMatch = true;
            } else if ("aam2".equalsIgnoreCase(amType) && 0 == (today-2)%5) {
                isMatch = true;
            } else if ("aam3".equalsIgnoreCase(amType) && 0 == (today-3)%5) {
                isMatch = true;
            } else if ("aam4".equalsIgnoreCase(amType) && 0 == (today-4)%5) {
                isMatch = true;
            } else if ("aam5".equalsIgnoreCase(amType) && 0 == (today-5)%5) {
                isMatch = true;
            }
        } catch (Throwable e) {
            LoggerFactory.f().a(TAG, "isMatch", e);
        }
        LoggerFactory.f().b(TAG, "isMatch:" + isMatch);
        return isMatch;
    }

}
