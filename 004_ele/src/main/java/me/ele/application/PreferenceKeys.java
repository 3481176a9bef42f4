/*
 * String keys for values kept in Hawk storage; VersionManager stores its VersionInfo under
 * VERSION.
 */
package me.ele.application;

/**
 * 托管 hawk 的 keys
 */
public class PreferenceKeys {
    /**
     * Each value is the key actually written to storage, so changing any string leaves data saved
     * under the old key unread; the constant names, by contrast, can be renamed freely.
     */
    public static final String SETTING = "setting";
    public static final String VERSION = "version";
    public static final String HOME_ICONS_CONFIG = "home_icons_config";
    public static final String SPLASH_ID = "splash_id";
    public static final String SPLASH_URL = "splash_url";
    public static final String SPLASH_DURATION_V2 = "splash_dutation_v2";
    public static final String SPLASH_WEB_URL = "splash_web_url";
    public static final String IS_SPLASH_VIDEO = "is_splash_video";
    public static final String IS_SPLASH_AD = "is_splash_ad";
    public static final String SPLASH_DATE = "splash_date";
    public static final String SPLASH_DISPLAY = "splash_display";
    public static final String SPLASH_FOOTER_SLOGAN = "splash_footer_slogan";
    public static final String SPLASH_FOOTER_BACKGROUND_COLOR = "splash_footer_background_color";
    public static final String BONUS_SHOWED = "bonus_showed";

    /**
     * The keys below follow the same rule, and each must differ from every other key, or two
     * settings would overwrite each other in storage.
     */
    public static final String DEVICE_BIND = "device_bind";
    public static final String ENTRY_STATS_ENABLE = "entry_stats_enable";
    public static final String SCHEME_LOG_ENABLE = "scheme_log_enable";
    public static final String LATEST_REMIND_HONGBAO_TIME = "latest_remind_hongbao_time";
    public static final String ADDRESS_SEARCH_HISTORY = "address_search_history";
    public static final String LATEST_REPORT_PUSH_STATUS_TIME = "latest_report_push_status_time";
    public static final String CACHE_DATE = "cache_date";
    public static final String PRIVACY_POLICY_AGREED = "privacy_policy_agreed";
}
