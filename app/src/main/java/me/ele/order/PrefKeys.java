/*
 * Holds preference key names as string constants. The private constructor blocks instantiation.
 */
package me.ele.order;

public final class PrefKeys {

    private PrefKeys() {
    }

    public static final String HAVE_CHECKED_MAP_TYPE = "have_checked_map_type";

    public static final String ALIPAY_NO_PWD_GUIDE = "alipay_no_pwd_guide";

    /**
     * These keys and the one below carry an od_ prefix while the first two do not. Changing any
     * string stops it from matching entries stored under the old name.
     */
    public static final String SVIP_VERSION_CODE = "od_str_svip_version_code";
    public static final String SVIP_VERSION_CLOSE_COUNT = "od_int_svip_version_close_count";
    public static final String SVIP_LAST_MILLIS = "od_long_svip_last_millis";

    public static final String SHOULD_SHOW_RUNNING_FEET = "od_should_show_running_feet";

}
