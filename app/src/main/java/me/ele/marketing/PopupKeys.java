/*
 * Groups string key constants alongside a "popups" category name. The class holds only these
 * constants and a static block that reports its load to the code-tracking utility. Keys carry
 * their literal text, so callers that read or write data by key depend on these exact strings.
 */
package me.ele.marketing;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PopupKeys {

    static {
        ReportUtil.addClassCallTime(1248091958);
    }

    public static final String POPUPS_CATEGORY = "popups";

    public static final String USER_GRADE_SHOW_TIME = "user_grade_show_time";

    public static final String NEW_USER_POPUP_IMAGE = "new_user_popup_image_2";

    public static final String LIST_DISPLAYED_HONGBAO = "list_displayed_hongbao";

    public static final String NEW_USER_IS_OLD_USER = "new_user_is_old_user";

    public static final String DISCOVERY_NEW_RETAIL = "discovery_new_retail";
}
