/*
 * Helpers that classify a TpoDialogItem and derive tracking values from it. isHomePopModule
 * decides home-popup status from the item's mist flag plus its module name or mini module code,
 * and homePopFlag turns that into 1 or 0. getPopTrackName builds a tracking name string,
 * mapPageTemplate renames two known template ids, and setupDialogTrack writes spm-b, page name and
 * the tracking switch onto a Pops2MistDialog by module name. Apart from $ipChange, no state is
 * kept.
 */
package me.ele.component.pops2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PopUtils {
    private static transient IpChange $ipChange;

    //是否首页弹窗
    public static int homePopFlag(MistDialogUtil.TpoDialogItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41074")) {
            return (Integer) change.ipc$dispatch("41074", new Object[]{item});
        }
        if (item == null) {
            return 0;
        }
        return isHomePopModule(item) ? 1 : 0;
    }

    public static boolean isHomePopModule(MistDialogUtil.TpoDialogItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41080")) {
            return (Boolean) change.ipc$dispatch("41080", new Object[]{item});
        }
        if (item == null) {
            return false;
        }
        if (item.isMist()) {
            // Because && binds tighter than ||, the "native" module-type check applies only to
            // "eleme_tianjiang_push"; the other two names match whatever their type.
            if (TextUtils.equals(item.getModuleName(), "ele_home_tianjiang_v2") || TextUtils.equals(item.getModuleName(), "eleme_home_tianjiang") || TextUtils.equals(item.getModuleName(), "eleme_tianjiang_push") && TextUtils.equals(item.getModuleType(), "native")) {
                return true;
            }
        } else if (TextUtils.equals(item.getMiniModuleCode(), "module_home_coupon_popup")) {
            return true;
        }
        return false;
    }

    public static String getPopTrackName(MistDialogUtil.TpoDialogItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41078")) {
            return (String) change.ipc$dispatch("41078", new Object[]{item});
        }
        // A null item, or one whose server data is not OK, yields "TPI_NONE_FAIL" without any
        // scene suffix.
        if (item != null && item.isServerDataOk()) {
            String name;
            if (!item.isMist()) {
                // An empty mini app URL gives "NewMini_NIL_FAIL" even when a mini module code
                // exists.
                if (TextUtils.isEmpty(item.getMiniAppUrl())) {
                    name = "NewMini_NIL_FAIL";
                } else {
                    name = "NewMini_" + item.getMiniModuleCode();
                }
            } else {
                name = "NewMist_" + item.getModuleName();
            }
            // The scene is appended after "@" only when non-empty, even onto the fail name; e.g. a
            // mist item named "eleme_home_bean" with scene "x" yields "NewMist_eleme_home_bean@x".
            if (!TextUtils.isEmpty(item.getScene())) {
                name = name + "@" + item.getScene();
            }
            return name;
        } else {
            return "TPI_NONE_FAIL";
        }
    }

    public static String mapPageTemplate(String origin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41071")) {
            return (String) change.ipc$dispatch("41071", new Object[]{origin});
        }
        // Null or empty input maps to the literal string "NULL", not to null.
        if (TextUtils.isEmpty(origin)) {
            return "NULL";
        }
        byte index = -1;
        // Switches on hashCode, then confirms with equals, so only the exact strings map; any
        // other input, including one sharing a hash, keeps index -1.
        switch (origin.hashCode()) {
            case -1320911382:
                if (origin.equals("popup_window_page_after_buy_template")) {
                    index = 1;
                }
                break;
            case -695241364:
                if (origin.equals("popup_window_page_main_template")) {
                    index = 0;
                }
        }
        String result;
        switch (index) {
            case 0:
                result = "s_home";
                return result;
            case 1:
                result = "s_order_detail";
                return result;
            // Unknown templates pass through unchanged, e.g. "other" stays "other", while
            // "popup_window_page_main_template" becomes "s_home".
            default:
                result = origin;
                return result;
        }
    }

    /**
     * Sets the tracking spm-b, page name and switch of the dialog by its module.
     *
     * @param dialog
     * @param dialogItem
     */
    public static void setupDialogTrack(Pops2MistDialog dialog, MistDialogUtil.TpoDialogItem dialogItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41082")) {
            change.ipc$dispatch("41082", new Object[]{dialog, dialogItem});
            return;
        }
        // A null dialog or item leaves the dialog untouched.
        if (dialog != null && dialogItem != null) {
            if (!TextUtils.equals(dialogItem.getModuleName(), "ele_home_tianjiang_v2") && !TextUtils.equals(dialogItem.getModuleName(), "eleme_home_tianjiang")) {
                // The home marketing and home bean modules get identical spm-b, page name and
                // tracking-on values.
                if (TextUtils.equals(dialogItem.getModuleName(), "eleme_home_marketing")) {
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
                    // The order bean module gets order-detail values, but tracking stays switched
                    // off.
                    dialog.setTrackEnabled(false);
                } else {
                    // Unlisted modules only have tracking switched off; this method sets no spm-b
                    // or page name for them.
                    dialog.setTrackEnabled(false);
                }
            } else {
                // Reached only for the two tianjiang home modules, whatever the item's mist flag
                // or module type.
                dialog.setSpmb("12024185");
                dialog.setPageName("Page_HomePopupWindow");
                dialog.setTrackEnabled(true);
            }

        }
    }

}
