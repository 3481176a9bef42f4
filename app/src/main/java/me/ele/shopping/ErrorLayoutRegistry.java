/*
 * Binds the shopping error-state codes to the layouts that ErrorViewHelper uses for them by
 * writing into its shared static LAYOUT_BY_TYPE map, so registerErrorLayouts has to run before a
 * lookup of these codes can find a layout.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.ErrorViewHelper;

/**
 * 业务中所有层状态的 resource id 定义
 * Stateful view layer id definition on all businesses.
 */
public class ErrorLayoutRegistry {

    private static transient IpChange $ipChange;

    public static final int LOCATE_FAILED = 2;
    public static final int NO_SHOP = 3;
    public static final int NO_FILTERED_SHOP = 4;
    public static final int LOAD_SHOP_DETAIL_FAILED = 14;

    /**
     * The two larger codes follow HTTP status numbering, next to the small codes used for local
     * states.
     */
    public static final int LOGIN_REQUIRED = 401;

    public static final int SERVER_ERROR = 500;

    public static void registerErrorLayouts() {
        IpChange ipChange = $ipChange;
        boolean bSwitch = AndroidInstantRuntime.support(ipChange, "39223");
        if (bSwitch) {
            // On the dispatched path this body is skipped, so none of the mappings below are
            // written here.
            ipChange.ipc$dispatch("39223", new Object[0]);
        } else {
            // Each put overwrites any earlier mapping for the same code, so calling this again, or
            // after something else registered these codes, replaces those entries; SERVER_ERROR is
            // given the same layout as LOCATE_FAILED.
            ErrorViewHelper.LAYOUT_BY_TYPE.put(LOCATE_FAILED, R.layout.sp_error_locate_failed);
            ErrorViewHelper.LAYOUT_BY_TYPE.put(NO_SHOP, R.layout.sp_error_no_shop_at_all);
            ErrorViewHelper.LAYOUT_BY_TYPE.put(NO_FILTERED_SHOP, R.layout.sp_error_no_filtered_shops);
            ErrorViewHelper.LAYOUT_BY_TYPE.put(LOAD_SHOP_DETAIL_FAILED, R.layout.sp_error_fail_load_shop_detaill);
            ErrorViewHelper.LAYOUT_BY_TYPE.put(LOGIN_REQUIRED, R.layout.sp_error_login);
            ErrorViewHelper.LAYOUT_BY_TYPE.put(SERVER_ERROR, R.layout.sp_error_locate_failed);
        }

    }
}
