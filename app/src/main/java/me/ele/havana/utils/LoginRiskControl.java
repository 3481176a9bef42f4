/*
 * Records how the user signed in and reports each login outcome for account risk control.
 * saveLoginType stores an integer code in Hawk. getLoginType maps that code back to a LoginType2,
 * and trackLoginResult sends the raw code to PaganiniTracker with the user id, a timestamp and
 * coordinates. isRiskControlEnabled reads a remote Orange switch, and the other methods here do
 * not check it. A type should be saved before a result is tracked, or the report carries the
 * default code.
 */
package me.ele.havana.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.utils.PaganiniTracker;
import me.ele.havana.HavanaLoginManager;
import me.ele.service.address.AddressService;

/**
 * 账号风控，记录用户登录方式，并记录登录结果
 */
public class LoginRiskControl {

    /**
     * The methods below use the same literal instead of this constant, so both must change
     * together.
     */
    public static final String loginTypeKey = "login_type_for_riskcontrol";
    /**
     * Orange namespace that holds the "switch" key read by isRiskControlEnabled.
     */
    public static final String riskControlLoginInfoKey = "eleme_login_info_for_riskcontrol";
    private static transient IpChange $ipChange;

    /**
     * getLoginType maps stored codes 1 to 6 onto these constants in declaration order; UNKNOWN has
     * no code of its own.
     */
    public enum LoginType2 {
        PWD_LOGIN, //账号密码登录
        SMS_LOGIN, //短信登录
        THIRD_PLATFORM_LOGIN, // 三方授权登录
        ONE_KEY_LOGIN, //一键登录
        AUTO_LOGIN, //自动保留登录状态
        BIOMETRIC_LOGIN, // 指纹或者人脸登录
        UNKNOWN
    }

    public static void trackLoginResult(boolean success) {
        // If a patch is registered for this method id, the call is handed to it and the body below
        // is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56491")) {
            ipChange.ipc$dispatch("56491", new Object[]{Boolean.valueOf(success)});
            return;
        }
        Map<String, Object> mapUTProperties = new LinkedHashMap<>();
        mapUTProperties.put("phase", "WM_LOGIN_ANDROID");
        mapUTProperties.put("time", System.currentTimeMillis() + "");
        mapUTProperties.put("euser_id", HavanaLoginManager.getInstance().getElemeUserId());
        // A type that was never saved is reported as 0, which getLoginType would read as UNKNOWN.
        mapUTProperties.put("login_type", Hawk.get("login_type_for_riskcontrol", 0) + "");
        // The password, one-time-code and activity flags all carry the same single outcome.
        mapUTProperties.put("pw_success", success + "");
        mapUTProperties.put("otp_success", success + "");
        mapUTProperties.put("act_status", success + "");

        double[] latLng = BaseApplication.getInstance(AddressService.class).getLatLng();
        // The value is element 1, a comma, then element 0, so getLatLng must return at least two
        // values.
        mapUTProperties.put("gps", latLng[1] + "," + latLng[0]);

        Logger2.debug("HavanaModule", "loginResult:" + success + ",经纬度：" + latLng[1] + "," + latLng[0] + ",login_type:" + Hawk.get("login_type_for_riskcontrol", 0) + ",userId:" + HavanaLoginManager.getInstance().getElemeUserId());

        PaganiniTracker.track("WM_LOGIN_ANDROID", mapUTProperties, false);
    }

    public static boolean isRiskControlEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56481")) {
            return ((Boolean) ipChange.ipc$dispatch("56481", new Object[0])).booleanValue();
        }
        // Any value other than exactly "true" disables the check, including the "false" default
        // used when the config is missing.
        String value = OrangeConfig.getInstance().getConfig(riskControlLoginInfoKey, "switch", "false");
        Logger2.debug("HavanaModule", riskControlLoginInfoKey + ":switch=" + value);
        return TextUtils.equals("true", value);
    }

    public static void saveLoginType(int loginType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56483")) {
            ipChange.ipc$dispatch("56483", new Object[]{Integer.valueOf(loginType)});
        } else {
            // The code is stored as given with no range check, so a value outside 1 to 6 later
            // reads back as UNKNOWN.
            Hawk.put("login_type_for_riskcontrol", Integer.valueOf(loginType));
        }
    }

    public static LoginType2 getLoginType() {
        LoginType2 loginType;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56470")) {
            return (LoginType2) ipChange.ipc$dispatch("56470", new Object[0]);
        }
        // A missing value defaults to -1, which gives UNKNOWN. For example, saveLoginType(2) makes
        // this return SMS_LOGIN, and saveLoginType(0) gives UNKNOWN.
        switch (Hawk.get("login_type_for_riskcontrol", Integer.valueOf(-1)).intValue()) {
            case 1:
                loginType = LoginType2.PWD_LOGIN;
                break;
            case 2:
                loginType = LoginType2.SMS_LOGIN;
                break;
            case 3:
                loginType = LoginType2.THIRD_PLATFORM_LOGIN;
                break;
            case 4:
                loginType = LoginType2.ONE_KEY_LOGIN;
                break;
            case 5:
                loginType = LoginType2.AUTO_LOGIN;
                break;
            case 6:
                loginType = LoginType2.BIOMETRIC_LOGIN;
                break;
            default:
                loginType = LoginType2.UNKNOWN;
                break;
        }
        return loginType;
    }
}
