/*
 * Maps this module's error codes to layout resources in the shared
 * ErrorViewInflater.LAYOUT_BY_CODE table, so an error view can be inflated from a code alone.
 */
package me.ele.shopping;

import me.ele.R;
import me.ele.base.ui.ErrorViewInflater;

public class ShoppingErrorLayouts {

    public static final int ERROR_LOCATE_FAILED = 2;
    public static final int ERROR_NO_SHOP = 3;
    public static final int ERROR_NO_FILTERED_SHOP = 4;
    public static final int ERROR_LOAD_SHOP_DETAIL = 14;
    public static final int ERROR_UNAUTHORIZED = 401;
    public static final int ERROR_SERVER = 500;

    /**
     * Must run before any of these codes is looked up. Calling it again only overwrites the same
     * six keys with the same values.
     */
    public static void registerErrorLayouts() {
        ErrorViewInflater.LAYOUT_BY_CODE.put(ERROR_LOCATE_FAILED, R.layout.sp_error_locate_failed);
        ErrorViewInflater.LAYOUT_BY_CODE.put(ERROR_NO_SHOP, R.layout.sp_error_no_shop_at_all);
        ErrorViewInflater.LAYOUT_BY_CODE.put(ERROR_NO_FILTERED_SHOP, R.layout.sp_error_no_filtered_shops);
        ErrorViewInflater.LAYOUT_BY_CODE.put(ERROR_LOAD_SHOP_DETAIL, R.layout.sp_error_fail_load_shop_detaill);
        ErrorViewInflater.LAYOUT_BY_CODE.put(ERROR_UNAUTHORIZED, R.layout.sp_error_login);
        // ERROR_SERVER reuses the same layout as ERROR_LOCATE_FAILED.
        ErrorViewInflater.LAYOUT_BY_CODE.put(ERROR_SERVER, R.layout.sp_error_locate_failed);
    }

}
