/*
 * Builds a login-result payload and passes it to Paganini, and stores the login method as an int
 * in Hawk. saveLoginType writes the int that reportLoginResult and getLoginType read back under
 * LOGIN_TYPE_KEY, so it must run before a report for the type to be meaningful.
 * isRiskControlEnabled reads an Orange switch, and reportLoginResult does not check that switch
 * itself.
 */
package me.ele.havana.utils;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.LinkedHashMap;

import me.ele.base.BaseApplication;
import me.ele.havana.HavanaManager;
import me.ele.paganini.Paganini;
import me.ele.service.address.AddressManager;

public class RiskControlUtils {

    /**
     * LinkedHashMap keeps the fields in insertion order; the single loginResult fills pw_success,
     * otp_success and act_status alike, each as "true" or "false".
     */
    public static void reportLoginResult(boolean loginResult) {
        LinkedHashMap<String, String> payload = new LinkedHashMap<>();
        payload.put("phase", "WM_LOGIN_ANDROID");
        payload.put("time", System.currentTimeMillis() + "");
        payload.put("euser_id", HavanaManager.getInstance().getElemeUserId());
        // Sends "0" when saveLoginType has not run, whereas getLoginType uses -1 as its default.
        payload.put("login_type", Hawk.get(LOGIN_TYPE_KEY, 0) + "");
        payload.put("pw_success", loginResult + "");
        payload.put("otp_success", loginResult + "");
        payload.put("act_status", loginResult + "");
        // The array needs at least two elements; gps is written second element first, so {a, b}
        // becomes "b,a".
        double[] latLng = BaseApplication.getInstance(AddressManager.class).getLatLng();
        payload.put("gps", latLng[1] + "," + latLng[0]);
        Log.d("HavanaModule", "loginResult:" + loginResult + ",经纬度：" + latLng[1] + "," + latLng[0] + ",login_type:" + Hawk.get(LOGIN_TYPE_KEY, 0) + ",userId:" + HavanaManager.getInstance().getElemeUserId());
        Paganini.getInstance(BaseApplication.get()).start(payload);
    }

    public static boolean isRiskControlEnabled() {
        // A missing config gives "false"; only the exact lowercase "true" enables the feature, so
        // "TRUE" or "1" leaves it off.
        String flag = OrangeConfig.getInstance().getConfig("eleme_login_info_for_riskcontrol", "switch", "false");
        Log.d("HavanaModule", "eleme_login_info_for_riskcontrol:" + "switch" + "=" + flag);
        return TextUtils.equals("true", flag);
    }

    public static final String LOGIN_TYPE_KEY = "login_type_for_riskcontrol";
    /**
     * Same text as the namespace literal that isRiskControlEnabled reads.
     */
    public static final String LOGIN_INFO_CONFIG_KEY = "eleme_login_info_for_riskcontrol";

    public static void saveLoginType(int type) {
        Hawk.put(LOGIN_TYPE_KEY, type);
    }

    public static LoginType2 getLoginType() {
        // -1 marks a type that was never saved; it and any value outside 1 to 5 leave the result
        // UNKNOWN, so a saved 2 gives SMS_LOGIN and a saved 7 gives UNKNOWN.
        int type = (int) Hawk.get(LOGIN_TYPE_KEY, -1);
        LoginType2 result = LoginType2.UNKNOWN;
        switch (type) {
            case 1:
                result = LoginType2.PWD_LOGIN;
                break;
            case 2:
                result = LoginType2.SMS_LOGIN;
                break;
            case 3:
                result = LoginType2.THIRD_PLATFORM_LOGIN;
                break;
            case 4:
                result = LoginType2.ONE_KEY_LOGIN;
                break;
            case 5:
                result = LoginType2.AUTO_LOGIN;
                break;
        }
        return result;
    }

    /**
     * Ordinals do not match the stored codes (PWD_LOGIN has ordinal 0 but is stored as 1); the
     * mapping exists only in getLoginType's switch.
     */
    public enum LoginType2 {
        PWD_LOGIN, SMS_LOGIN, THIRD_PLATFORM_LOGIN, ONE_KEY_LOGIN, AUTO_LOGIN, UNKNOWN
    }
}
