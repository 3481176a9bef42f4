/*
 * Names the string keys for values the account code stores and reads; changing a key means data
 * saved under the old key is no longer found.
 */
package me.ele.account;

public class PreferenceKeys {
    public static final String gameCenterShowed = "game_center_showed";
    public static final String user = "user";
    public static final String loginToken = "login_token";
    public static final String uid = "uid";
    public static final String accessToken = "access_token";
    public static final String expiresIn = "expires_in";
    public static final String lastLoginUsernameByPwd = "last_logined_username_by_pwd";
    public static final String lastLoginUsernameByVerification = "last_logined_username_by_verification";
    public static final String firstTimeUseFeedback = "first_time_use_feedback";
    public static final String firstTimeUseTextFeedback = "first_time_use_text_feedback";
    /**
     * Also serves as the lock object in AccountServiceImpl; because literals are interned, any
     * code locking on "super_vip" shares that lock.
     */
    public static final String superVip = "super_vip";
    public static final String entryStatsEnable = "entry_stats_enable";
    public static final String hasDisplayedSpotlight = "has_displayed_spotlight";
}
