/*
 * Collects string constants used as key names. Being static final String literals, they are
 * inlined into calling code at compile time, so changing a value takes effect only where callers
 * are recompiled.
 */
package me.ele.account;

public class PrefKeys {
    public static final String USER = "user";
    public static final String LOGIN_TOKEN = "login_token";
    public static final String UID = "uid";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String LAST_LOGINED_USERNAME_BY_PWD = "last_logined_username_by_pwd";
    public static final String LAST_LOGINED_USERNAME_BY_VERIFICATION = "last_logined_username_by_verification";
    public static final String FIRST_TIME_USE_FEEDBACK = "first_time_use_feedback";
    public static final String FIRST_TIME_USE_TEXT_FEEDBACK = "first_time_use_text_feedback";
    public static final String SUPER_VIP = "super_vip";
    public static final String GAME_CENTER_SHOWED = "game_center_showed";
    public static final String ENTRY_STATS_ENABLE = "entry_stats_enable";

    /**
     * These keys keep the ac_ prefix in their values too, which sets them apart from the entries
     * above; each value is its constant's name in lowercase.
     */
    public static final String AC_MESSAGE_SETTINGS = "ac_message_settings";
    public static final String AC_MESSAGE_SETTING_APP = "ac_message_setting_app";
    public static final String AC_MESSAGE_SETTING_DIALOG_CLOSE = "ac_message_setting_dialog_close";
    public static final String AC_UCC_USER_NICK = "ac_ucc_user_nick";
}
