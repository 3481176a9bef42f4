/*
 * String constants that name persisted entries, used as keys in key-value stores. In the code
 * shown, SettingManager uses SETTING as the Hawk key for its serialized Settings2 object. It uses
 * ELDERLY_MODE in two places, Hawk and a private SharedPreferences file, with the values "1" and
 * "0". Lookups match on the string value, not on the constant name. Changing a value therefore
 * makes data already saved under the old string unreachable.
 */
package me.ele.application;

public class PrefKeys {

    /**
     * Splash-screen and launch related key names come first. Each value is the literal string
     * written to storage, so two constants must never share a value or they would overwrite each
     * other's entry.
     */
    public static final String IS_PRE_LOADER_ON = "is_pre_loader_on";
    public static final String IS_SPLASH_DOWNGRADE = "is_splash_downgrade";
    public static final String SPLASH_OBJECT = "splash_object";
    public static final String IS_NEED_TO_SHOW_GUIDE = "is_need_to_show_guide";
    public static final String ADLIST = "adlist";
    public static final String SPLASH_BLACKLIST = "splash_blacklist";
    public static final String PREINTERCEPT = "preintercept";
    public static final String BUTTONTEXT = "buttontext";
    public static final String SPLASH_QUANTITY_CONTROL_LOCK = "splash_quantity_control_lock";
    public static final String SPLASH_QUANTITY_CONTROL_WAIT_TIME = "splash_quantity_control_wait_time";
    public static final String SPLASH_QUANTITY_CONTROL_HOT_WAIT_TIME = "splash_quantity_control_hot_wait_time";
    public static final String SPLASH_MONITOR = "splash_monitor";
    /**
     * SettingManager reads and writes this key both through Hawk and through its own
     * SharedPreferences file. It stores "1" for on and "0" for off, and treats any other value as
     * off.
     */
    public static final String ELDERLY_MODE = "elderlymode";
    public static final String COMPENSATE_COUNT = "compensate_count";
    public static final String RECORD_COST_COUNT = "record_cost_count";
    public static final String LOW_LIMIT_SWITCH = "low_limit_switch";
    public static final String SPLASH_PHENIX = "splash_phenix";
    public static final String SPLASH_CONNTRACT_V2 = "splash_conntract_v2";
    public static final String SPLASH_REQUEST_LATITUDE = "splash_request_latitude";
    public static final String SPLASH_REQUEST_LONGITUDE = "splash_request_longitude";
    public static final String SPLASH_RECALL_TRACEID = "splash_recall_traceid";
    public static final String SPLASH_CACHE_SUCNUM = "splash_cache_sucnum";
    public static final String SPLASH_MOURNING_STYLE = "splash_mourning_style";
    public static final String SPLASH_HOTLAUNCH = "splash_hotlaunch";
    public static final String SPLASH_RESPONSE_EMPTY = "splash_response_empty";
    public static final String SPLASH_UI_LOCK = "splash_ui_lock";
    /**
     * Key under which SettingManager saves and loads its whole Settings2 object through Hawk. If
     * nothing is found under it, loadSettings falls back to a fresh Settings2 with default values.
     */
    public static final String SETTING = "setting";
    public static final String SPLASH_LOCAL_EXPO = "splash_local_expo";
    public static final String SPLASH_SPOTLIGHT_NIMBLE = "splash_spotlight_nimble";
    public static final String SKIP_PV = "skipPV";
    public static final String SPLASH_SECOND_FLOOR = "splashSecondFloor";
    public static final String SPLASH_SPOTLIGHT_V2 = "splash_spotlight_v2";
    public static final String HTTP_REQUEST = "http_request";
    public static final String SWITCH_NEXT_CONTRACT = "switch_next_contract";
    public static final String VERSION = "version";


    public static final String HOME_ICONS_CONFIG = "home_icons_config";

    public static final String SPLASH_ID = "splash_id";
    public static final String SPLASH_URL = "splash_url";
    /**
     * The constant name and its stored string are spelled differently. Only the string is used for
     * lookup, so it has to stay as it is for entries already saved to be found.
     */
    public static final String SPLASH_DURATION_V2 = "splash_dutation_v2";
    public static final String SPLASH_WEB_URL = "splash_web_url";
    public static final String IS_SPLASH_VIDEO = "is_splash_video";
    public static final String IS_SPLASH_AD = "is_splash_ad";
    public static final String SPLASH_DATE = "splash_date";
    public static final String SPLASH_DISPLAY = "splash_display";
    public static final String ALL_SPLASH_DATE = "all_splash_date";
    public static final String ALL_SPLASH_DISPLAY = "all_splash_display";
    public static final String SPLASH_CACHE_DATE = "splash_cache_date";

    // spotlight
    public static final String SPLASH_SPOTLIGHT_DISPLAY = "splash_spotlight_display";
    /**
     * Spotlight cache date, kept apart from SPLASH_CACHE_DATE so the two caches track their dates
     * separately.
     */
    public static final String SPLASH_CACHE_SPOTLIGHT_DATE = "splash_cache_spotlight_date";

    public static final String SPLASH_FOOTER_SLOGAN = "splash_footer_slogan";
    public static final String SPLASH_FOOTER_BACKGROUND_COLOR = "splash_footer_background_color";

    /**
     * Keys below this point are general app entries, not splash ones: logging switches, reminder
     * and report timestamps, address search history and push device binding.
     */
    public static final String ENTRY_STATS_ENABLE = "entry_stats_enable";
    public static final String SCHEME_LOG_ENABLE = "scheme_log_enable";
    public static final String LATEST_REMIND_HONGBAO_TIME = "latest_remind_hongbao_time";
    public static final String ADDRESS_SEARCH_HISTORY = "address_search_history";
    public static final String LATEST_REPORT_PUSH_STATUS_TIME = "latest_report_push_status_time";
    public static final String CACHE_DATE = "cache_date";

    public static final String BINDED_ALI_DEVICE_TOKEN = "binded_ali_device_token";

    public static final String PRIVACY_POLICY_VERSION = "privacy_policy_version";
}
