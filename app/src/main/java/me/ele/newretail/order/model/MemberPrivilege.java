/*
 * Enumerates three privilege kinds, each fixing a display name, a title colour, a drawable
 * resource id and an icon URL when the enum class initialises. Callers read the last three through
 * getters.
 */
package me.ele.newretail.order.model;

import android.graphics.Color;

import me.ele.R;

public enum MemberPrivilege {
    /**
     * Color.parseColor turns the hex strings into packed ARGB ints. MEMBER's eight-digit value
     * carries its own alpha byte, while the six-digit values of CORE and NORMAL parse as fully
     * opaque.
     */
    MEMBER("会员权益", Color.parseColor("#99000000"), R.drawable.nr_od_member_slide_show_detail
            , "https://gw.alicdn.com/imgextra/i3/O1CN01U53mQX1J48UhLITtJ_!!6000000000974-2-tps-64-64.png"),
    CORE("核心权益", Color.parseColor("#02B6FD"), R.drawable.nr_od_member_slide_show_detail
            , "https://gw.alicdn.com/imgextra/i3/O1CN01U53mQX1J48UhLITtJ_!!6000000000974-2-tps-64-64.png"),
    NORMAL("普通权益", Color.parseColor("#02B6FD"), R.drawable.nr_od_member_slide_show_detail
            , "https://gw.alicdn.com/imgextra/i3/O1CN01U53mQX1J48UhLITtJ_!!6000000000974-2-tps-64-64.png");

    private final String name;
    private final int titleColor;
    private final int detailIcon;
    private final String iconUrl;

    MemberPrivilege(String name, int titleColor, int detailIcon, String iconUrl) {
        this.name = name;
        this.titleColor = titleColor;
        this.detailIcon = detailIcon;
        this.iconUrl = iconUrl;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getDetailIcon() {
        return detailIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
