/*
 * Holds string constants for the login code: a log tag, event names, a method name, login source
 * labels and login method labels. They are plain values with no behaviour.
 */
package me.ele.havana.utils;

public class HavanaConstants {
    /**
     * The same value that HavanaClickTracker passes as the group of its click records.
     */
    public static final String HAVANA_TAG = "Havana";
    public static final String LOGIN_INIT_EVENT = "HavanaLoginInit";
    /**
     * The same value that HavanaClickTracker uses as its record name.
     */
    public static final String CLICK_EVENT = "HavanaClick";
    public static final String LOGIN_EVENT = "HavanaLogin";
    public static final String ROUTE_EVENT = "HavanaRoute";
    public static final String METHOD_EVENT = "HavanaMethod";
    public static final String COOKIE_EVENT = "HavanaCookie";
    public static final String BIND_EVENT = "HavanaBind";
    public static final String SECURITY_EVENT = "HavanaSecurity";
    public static final String MASK_PHONE_METHOD = "home_page_getLoginMaskPhone";
    public static final String ELEME_HAVANA_LOGIN = "ElemeHavanaLogin";
    public static final String ELE_HAVANA_LOGIN = "ELEHavanaLogin";
    public static final String ELE_ONE_LOGIN = "ELEOneLogin";
    public static final String ELE_EXT_LINK = "ELEExtLink";
    public static final String PHONE_LOGIN = "phoneLogin";
    public static final String PWD_LOGIN = "pwdLogin";
    public static final String SEND_SMS_CODE = "sendSmsCode";
    public static final String PLATFORM_LOGIN = "platformLogin";
    public static final String AUTO_LOGIN = "autoLogin";
    public static final String ONEKEY_LOGIN = "onekeyLogin";
    public static final String BIOMETRIC_LOGIN = "biometricLogin";

    public HavanaConstants() {
    }
}
