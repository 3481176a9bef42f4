/*
 * String keys for key-value preference storage in the account package; each constant is only a key
 * name.
 */
package me.ele.account;

public class AccountPrefKeys {

    public static final String userKey = "user";
    public static final String loginTokenKey = "login_token";
    public static final String uidKey = "uid";
    public static final String accessTokenKey = "access_token";
    public static final String expiresInKey = "expires_in";
    public static final String lastLoginPwdUsernameKey = "last_logined_username_by_pwd";
    public static final String lastLoginVerifyUsernameKey = "last_logined_username_by_verification";
    public static final String firstTimeUseFeedbackKey = "first_time_use_feedback";
    public static final String firstTimeUseTextFeedbackKey = "first_time_use_text_feedback";
    public static final String superVipKey = "super_vip";
    public static final String entryStatsEnableKey = "entry_stats_enable";
    public static final String acMessageSettingsKey = "ac_message_settings";
    /**
     * MsgSetListAdapter2.updateSwitch writes the in-app notification switch status here after each
     * update, as the same string it compares with "1" when binding.
     */
    public static final String acMessageSettingAppKey = "ac_message_setting_app";
    public static final String acMessageSettingDialogCloseKey = "ac_message_setting_dialog_close";
    public static final String acUccUserNickKey = "ac_ucc_user_nick";
    public static final String acMessageSettingDialogLastTimeKey = "ac_message_setting_dialog_last_time";
    public static final String gameCenterShowedKey = "game_center_showed";
}
