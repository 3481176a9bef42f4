/*
 * Reads the current user id from EIMClient in two forms, the full uid and a shortened one. Any
 * throwable from the lookup, or a missing id, yields an empty string.
 */
package me.ele.im.base.utils;

import android.text.TextUtils;

import me.ele.im.base.EIMClient;
import me.ele.im.base.user.EIMUserId;

public class BizUtils {
    public static final String PAGE_NAME = "Page_elemeIM";
    public static final String SPM_B = "13908179";

    public static String getImPaaSUserId() {
        EIMUserId imPaaSUserId = null;
        try {
            imPaaSUserId = EIMClient.getCurrentIM2UserId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return imPaaSUserId != null ? imPaaSUserId.uid : "";
    }

    public static String getUserId() {
        EIMUserId imPaaSUserId = null;
        try {
            imPaaSUserId = EIMClient.getCurrentIM2UserId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (imPaaSUserId != null && !TextUtils.isEmpty(imPaaSUserId.uid)) {
            // A uid of up to three characters is returned whole, and a longer one loses its first
            // two characters, so ab12345 gives 12345.
            if (imPaaSUserId.uid.length() <= 3) {
                return imPaaSUserId.uid;
            }
            return imPaaSUserId.uid.substring(2);
        }
        return "";
    }
}
