/*
 * Fills ErrorViewManager's shared LAYOUT_BY_TYPE map with the layout resource for each shopping
 * error type, so registerErrorLayouts has to run before views of these types are requested.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.ui.ErrorViewManager;

public class ErrorLayouts {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(248185948);
    }

    public static final int ERROR_LOCATE_FAILED = 2;
    public static final int ERROR_NO_SHOP = 3;
    public static final int ERROR_NO_FILTERED_SHOPS = 4;
    public static final int ERROR_LOAD_DETAIL_FAILED = 14;
    public static final int ERROR_LOGIN = 401;
    public static final int ERROR_SERVER = 500;

    public static void registerErrorLayouts() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime supports this id, the call goes to ipChange and none of the
        // registrations below happen.
        if (AndroidInstantRuntime.support(ipChange, "4910")) {
            ipChange.ipc$dispatch("4910", new Object[0]);
            return;
        }
        // put overwrites any layout already stored under the same key, so calling this method
        // again leaves the same mapping in place.
        ErrorViewManager.LAYOUT_BY_TYPE.put(ERROR_LOCATE_FAILED, R.layout.sp_error_locate_failed);
        ErrorViewManager.LAYOUT_BY_TYPE.put(ERROR_NO_SHOP, R.layout.sp_error_no_shop_at_all);
        ErrorViewManager.LAYOUT_BY_TYPE.put(ERROR_NO_FILTERED_SHOPS, R.layout.sp_error_no_filtered_shops);
        ErrorViewManager.LAYOUT_BY_TYPE.put(ERROR_LOAD_DETAIL_FAILED, R.layout.sp_error_fail_load_shop_detaill);
        ErrorViewManager.LAYOUT_BY_TYPE.put(ERROR_LOGIN, R.layout.sp_error_login);
        // Server errors, code 500, are shown with the same layout as a failed location.
        ErrorViewManager.LAYOUT_BY_TYPE.put(ERROR_SERVER, R.layout.sp_error_locate_failed);
    }

}
