/*
 * Gson model for a super VIP push message whose text, icon and scheme getters turn null into an
 * empty string. Two static helpers keep a once-per-day rule: isNotShownToday checks the timestamp
 * stored in Hawk, and markShownToday stores the current time.
 */
package me.ele.marketing.biz.model;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;

public class SuperVipPush {

    public static final String SUPER_VIP_PUSH_DATE_KEY = "mk_key_super_vip_push_show_date";

    @SerializedName("head_text")
    private String headText;

    @SerializedName("body_text")
    private String bodyText;

    @SerializedName("icon")
    private String icon;

    @SerializedName("scheme")
    private String scheme;

    @SerializedName("is_visible")
    private boolean visible;

    public String getHeadText() {
        return headText == null ? "" : headText;
    }

    public String getBodyText() {
        return bodyText == null ? "" : bodyText;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getScheme() {
        return scheme == null ? "" : scheme;
    }

    public boolean isVisible() {
        return visible;
    }

    public static boolean isNotShownToday() {
        // The default 0L never falls on the current day, so when nothing is stored this returns
        // true.
        return !DateUtils.isToday(Hawk.get(SUPER_VIP_PUSH_DATE_KEY, 0L));
    }

    public static void markShownToday() {
        // Overwrites the stored time, so only the latest showing counts.
        Hawk.put(SUPER_VIP_PUSH_DATE_KEY, System.currentTimeMillis());
    }

}
