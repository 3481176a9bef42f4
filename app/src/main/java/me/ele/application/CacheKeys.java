/*
 * Holds the string keys under which app modules store values in the Hawk key-value store, so every
 * reader and writer of an entry uses one spelling. Only each constant's value reaches storage, so
 * changing a string makes data saved under the old string unreachable. SettingsManager stores its
 * whole settings object under SETTING_KEY and the elderly-mode flag under ELDERLY_MODE.
 * VersionManager writes its version record under VERSION_KEY but reads it back through the literal
 * "version", so that constant's value must stay equal to that literal.
 */
package me.ele.application;

/**
 * review all caching keys for different modules.
 */
public class CacheKeys {
    public static final String NEED_TO_SHOW_GUIDE = "is_need_to_show_guide";

    public static final String AD_LIST = "adlist";
    public static final String SPLASH_LIST = "splashlist";
    public static final String PRE_INTERCEPT = "preintercept";
    public static final String BUTTON_TEXT = "buttontext";
    public static final String CONTRACT_THROUGH = "contract_through";
    public static final String QUANTITY_CONTROL = "quantity_control";
    public static final String SPLASH_MONITOR = "splash_monitor";

    /**
     * SettingsManager keeps elderly mode here as the string "1" or "0", apart from the settings
     * object, and treats any value other than "1" as off.
     */
    public static final String ELDERLY_MODE = "elderlymode";

    public static final String COMPENSATE_COUNT = "compensate_count";

    public static final String RECORD_COST_COUNT = "record_cost_count";

    public static final String LOW_LIMIT_SWITCH = "low_limit_switch";

    // User adjustable preferences
    public static final String SETTING_KEY = "setting";

    // App version related info.
    public static final String VERSION_KEY = "version";


    // Home icons config.
    public static final String HOME_ICONS_CONFIG = "home_icons_config";


    public static final String SPLASH_ID = "splash_id";

    public static final String SPLASH_URL = "splash_url";

    /**
     * The stored key string is spelled differently from the constant name, and saved entries are
     * found only under this exact string, so it must stay unchanged.
     */
    public static final String SPLASH_DURATION_V2 = "splash_dutation_v2";

    public static final String SPLASH_WEB_URL = "splash_web_url";

    public static final String IS_SPLASH_VIDEO = "is_splash_video";

    public static final String IS_SPLASH_AD = "is_splash_ad";

    public static final String SPLASH_DATE = "splash_date";

    public static final String SPLASH_DISPLAY = "splash_display";

    public static final String ALL_SPLASH_DATE = "all_splash_date";

    public static final String ALL_SPLASH_DISPLAY = "all_splash_display";


    public static final String SPLASH_FOOTER_SLOGAN = "splash_footer_slogan";

    public static final String SPLASH_FOOTER_BACKGROUND_COLOR = "splash_footer_background_color";

    public static final String ENTRY_STATS_ENABLE = "entry_stats_enable";
    public static final String SCHEME_LOG_ENABLE = "scheme_log_enable";
    public static final String LATEST_REMIND_HONGBAO_TIME = "latest_remind_hongbao_time";
    public static final String ADDRESS_SEARCH_HISTORY = "address_search_history";

    public static final String LATEST_REPORT_PUSH_STATUS_TIME = "latest_report_push_status_time";
    public static final String CACHE_DATE = "cache_date";
    public static final String BINDED_ALI_DEVICE_TOKEN = "binded_ali_device_token";

    public static final String PRIVACY_POLICY_VERSION = "privacy_policy_version";

    public static final String IS_PRE_LOADER_ON = "is_pre_loader_on";
    public static final String IS_SPLASH_DOWNGRADE = "is_splash_downgrade";
    public static final String SPLASH_OBJECT = "splash_object";
}
