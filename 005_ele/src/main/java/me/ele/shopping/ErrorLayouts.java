package me.ele.shopping;

import me.ele.base.ui.ErrorViewManager;

public class ErrorLayouts {
    /**
     * NO_SHOP and NO_FILTERED_SHOPS are derived as 3 and 4. A value that matches a key registered
     * elsewhere shares that LAYOUT_BY_TYPE entry.
     */
    public static final int LOCATE_FAILED = 2;
    public static final int NO_SHOP = LOCATE_FAILED + 1;
    public static final int NO_FILTERED_SHOPS = NO_SHOP + 1;
    public static final int FAIL_LOAD_DETAIL = 14;

    public static void registerErrorLayouts() {
        ErrorViewManager.LAYOUT_BY_TYPE.put(LOCATE_FAILED, R.layout.sp_error_locate_failed);

        ErrorViewManager.LAYOUT_BY_TYPE.put(NO_SHOP, R.layout.sp_error_no_shop_at_all);

        ErrorViewManager.LAYOUT_BY_TYPE.put(NO_FILTERED_SHOPS, R.layout.sp_error_no_filtered_shops);

        ErrorViewManager.LAYOUT_BY_TYPE.put(FAIL_LOAD_DETAIL, R.layout.sp_error_fail_load_shop_detaill);
    }
}
