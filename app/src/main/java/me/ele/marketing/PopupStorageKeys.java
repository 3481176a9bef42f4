/*
 * String keys for values kept in Hawk storage. PopupManager uses POPUPS_KEY and
 * NewUserHongbaoManager uses NEW_USER_POPUP_IMAGE_KEY.
 */
package me.ele.marketing;

public class PopupStorageKeys {

    public static final String POPUPS_KEY = "popups";
    public static final String USER_GRADE_SHOW_TIME_KEY = "user_grade_show_time";
    public static final String NEW_USER_POPUP_IMAGE_KEY = "new_user_popup_image_2";
    public static final String DISPLAYED_HONGBAO_KEY = "list_displayed_hongbao";
    public static final String NEW_USER_IS_OLD_USER_KEY = "new_user_is_old_user";
}
