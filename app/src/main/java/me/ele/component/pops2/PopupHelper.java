/*
 * Derives the values PopManager and Pops2MistDialog need from a TpoDialogItem: a home flag, a
 * popup key, a scene name for a page template and per-module tracking settings. Each method
 * returns a default or does nothing when given null or empty input.
 */
package me.ele.component.pops2;

import android.text.TextUtils;

/**
 * pops 工具类
 */
public class PopupHelper {


    public static int getHomeFlag(MistDialogUtil.TpoDialogItem dialogItem) {
        if (dialogItem == null) {
            return 0;
        }
        return isHomePopupItem(dialogItem) ? 1 : 0;
    }

    /**
     * Since && binds tighter than ||, the native type check applies only to eleme_tianjiang_push.
     * So eleme_home_tianjiang with any type is a home popup, while eleme_tianjiang_push with type
     * h5 is not. Non-Mist items count only for the home coupon module code.
     */
    public static boolean isHomePopupItem(MistDialogUtil.TpoDialogItem dialogItem) {
        boolean isHome = false;
        if (dialogItem == null) {
            return false;
        }
        if (dialogItem.isMist()) {
            if (TextUtils.equals(dialogItem.getModuleName(), "ele_home_tianjiang_v2") || TextUtils.equals(dialogItem.getModuleName(), "eleme_home_tianjiang") || TextUtils.equals(dialogItem.getModuleName(), "eleme_tianjiang_push") && TextUtils.equals(dialogItem.getModuleType(), "native")) {
                return true;
            }
            return isHome;
        } else if (TextUtils.equals(dialogItem.getMiniModuleCode(), "module_home_coupon_popup")) {
            return true;
        } else {
            return isHome;
        }
    }

    public static String getDialogKey(MistDialogUtil.TpoDialogItem dialogItem) {
        if (dialogItem == null || !dialogItem.isServerDataOk()) {
            return "TPI_NONE_FAIL";
        }
        String dialogKey;
        if (dialogItem.isMist()) {
            dialogKey = "NewMist_" + dialogItem.getModuleName();
        } else {
            if (TextUtils.isEmpty(dialogItem.getMiniAppUrl())) {
                dialogKey = "NewMini_NIL_FAIL";
            } else {
                dialogKey = "NewMini_" + dialogItem.getMiniModuleCode();
            }
        }
        if (!TextUtils.isEmpty(dialogItem.getScene())) {
            return dialogKey + "@" + dialogItem.getScene();
        }
        return dialogKey;
    }

    public static String mapPageTemplate(String pageTemplate) {
        String templateMapped;
        if (TextUtils.isEmpty(pageTemplate)) {
            return "NULL";
        }
        // 65535 marks no match, so the second switch falls to the default and returns the template
        // unchanged. The hash selects a case and equals confirms it, so another string with the
        // same hash is also left unchanged.
        char c = 65535;
        switch (pageTemplate.hashCode()) {
            case -1320911382:
                if (pageTemplate.equals("popup_window_page_after_buy_template")) {
                    c = 1;
                    break;
                }
                break;
            case -695241364:
                if (pageTemplate.equals("popup_window_page_main_template")) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                templateMapped = "s_home";
                break;
            case 1:
                templateMapped = "s_order_detail";
                break;
            default:
                templateMapped = pageTemplate;
                break;
        }
        return templateMapped;
    }

    /**
     * Only the listed module names get an spmb and page name. eleme_home_marketing and
     * eleme_home_bean share the same values, eleme_order_bean sets them with tracking off, and any
     * other module only has tracking turned off.
     */
    public static void configureMistDialog(Pops2MistDialog dialog, MistDialogUtil.TpoDialogItem dialogItem) {
        if (dialog == null || dialogItem == null) {
            return;
        }
        if (TextUtils.equals(dialogItem.getModuleName(), "ele_home_tianjiang_v2") || TextUtils.equals(dialogItem.getModuleName(), "eleme_home_tianjiang")) {
            dialog.setSpmb("12024185");
            dialog.setPageName("Page_HomePopupWindow");
            dialog.setTrackEnabled(true);
        } else if (TextUtils.equals(dialogItem.getModuleName(), "eleme_home_marketing")) {
            dialog.setSpmb("b23101446");
            dialog.setPageName("Page_MarketingPopup");
            dialog.setTrackEnabled(true);
        } else if (TextUtils.equals(dialogItem.getModuleName(), "eleme_home_bean")) {
            dialog.setSpmb("b23101446");
            dialog.setPageName("Page_MarketingPopup");
            dialog.setTrackEnabled(true);
        } else if (TextUtils.equals(dialogItem.getModuleName(), "eleme_order_bean")) {
            dialog.setSpmb("11834818");
            dialog.setPageName("Page_OrderDetail");
            dialog.setTrackEnabled(false);
        } else {
            dialog.setTrackEnabled(false);
        }
    }
}
