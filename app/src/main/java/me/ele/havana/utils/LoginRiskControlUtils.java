/*
 * Collects login risk-control data and reports it, and keeps the login type that both the report
 * and getLoginType read. saveLoginType stores an int in Hawk under LOGIN_TYPE_KEY.
 * reportLoginResult later reads that value raw, with a default of 0, and adds the time, user id,
 * outcome and location before handing the map to SecurityGuardHelper.trackIfPermitted.
 * getLoginType reads the same key, with a default of -1, and maps it to LoginType2.
 * isRiskControlSwitchOn reads a remote Orange flag; reportLoginResult does not check it itself.
 */
package me.ele.havana.utils;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.havana.HavanaManager;
import me.ele.service.address.AddressService;

public class LoginRiskControlUtils {

    public static final String LOGIN_INFO_KEY = "eleme_login_info_for_riskcontrol";
    public static final String LOGIN_TYPE_KEY = "login_type_for_riskcontrol";

    /**
     * 上报登录结果
     * @param result，登录结果
     */
    public static void reportLoginResult(boolean result) {

        // LinkedHashMap keeps the fields in the order they are put, so the reported map has a
        // fixed field order.
        Map<String, Object> map = new LinkedHashMap<>();
        //事件类型
        map.put("phase", "WM_LOGIN_ANDROID");
        //登录时间
        map.put("time", System.currentTimeMillis() + "");
        //登录时的用户ID
        map.put("euser_id", HavanaManager.getInstance().getElemeUserId());
        //登录类型
        map.put("login_type", Hawk.get(LOGIN_TYPE_KEY, 0) + "");

        //密码验证环节，成功：true，失败：false
        map.put("pw_success", result + "");
        //短信验证环节，成功：true，失败：false
        map.put("otp_success", result + "");
        //登录结果，成功：true，失败：false
        map.put("act_status", result + "");

        //获取gps地址
        double[] latLng = BaseApplication.getInstance(AddressService.class).getLatLng();
        //按下标1、0的顺序拼接
        map.put("gps", latLng[1] + "," + latLng[0]);

        // The log re-reads Hawk and the user id rather than reusing the map values. getLatLng must
        // return at least two entries, since indexes 0 and 1 are read both here and above.
        LogUtil2.verbose("HavanaModule",
                "loginResult:" + result + ",经纬度：" + latLng[1] + "," + latLng[0] + ",login_type:" + Hawk.get(LOGIN_TYPE_KEY, 0)
                        + ",userId:" + HavanaManager.getInstance().getElemeUserId());

        //上报
        SecurityGuardHelper.trackIfPermitted("WM_LOGIN_ANDROID", map, false);

    }

    /**
     * 获取是否需要采集风控数据
     *
     * @return true：打开，需要采集风控数据，false：关闭，不采集风控数据
     */
    public static boolean isRiskControlSwitchOn() {
        boolean isSwitchOn = false;
        // A missing namespace or key yields the default "false", so the switch stays off unless
        // Orange sets it.
        String enableRpc = OrangeConfig.getInstance().getConfig(LOGIN_INFO_KEY, "switch", "false");
        LogUtil2.verbose("HavanaModule", LOGIN_INFO_KEY + ":switch=" + enableRpc);

        // The match is exact and case-sensitive, so "TRUE" or " true" counts as off.
        // TextUtils.equals also accepts a null config value without throwing.
        if (TextUtils.equals("true", enableRpc)) {
            isSwitchOn = true;
        }
        return isSwitchOn;
    }

    /**
     * The raw int is stored with no range check; any value outside 1 to 6 reads back as UNKNOWN.
     */
    public static void saveLoginType(int type) {

        Hawk.put(LOGIN_TYPE_KEY, type);

    }

    public static LoginType2 getLoginType() {

        // The default -1 means no type was saved. That value, 0 and anything outside 1 to 6 fall
        // to the default branch and stay UNKNOWN. Example: saveLoginType(4) followed by
        // getLoginType() returns ONE_KEY_LOGIN.
        int loginType = Hawk.get(LOGIN_TYPE_KEY, -1);
        LoginType2 type = LoginType2.UNKNOWN;

        switch (loginType) {
            case 1:
                type = LoginType2.PWD_LOGIN;
                break;
            case 2:
                type = LoginType2.SMS_LOGIN;
                break;
            case 3:
                type = LoginType2.THIRD_PLATFORM_LOGIN;
                break;
            case 4:
                type = LoginType2.ONE_KEY_LOGIN;
                break;
            case 5:
                type = LoginType2.AUTO_LOGIN;
                break;
            case 6:
                type = LoginType2.BIOMETRIC_LOGIN;
                break;

            default:
                break;
        }
        return type;

    }

    /**
     * 登录方式
     */
    public enum LoginType2 {
        PWD_LOGIN,//密码登录
        SMS_LOGIN,//短信登录
        THIRD_PLATFORM_LOGIN,//第三方平台登录，如微信
        ONE_KEY_LOGIN,//一键登录
        AUTO_LOGIN,//自动登录
        BIOMETRIC_LOGIN,//指纹/FaceId登录
        UNKNOWN,//未知登录方式
    }
}
