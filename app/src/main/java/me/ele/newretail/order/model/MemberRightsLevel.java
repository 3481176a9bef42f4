/*
 * Lists three member rights levels, each with a display label, a title color, a drawable resource
 * id and an icon URL; all three share the same color, drawable and URL and differ only in the
 * label.
 */
package me.ele.newretail.order.model;

import android.graphics.Color;

import me.ele.R;

public enum MemberRightsLevel {
    /**
     * Color.parseColor runs during enum initialization and turns the hex string into a packed ARGB
     * int; a malformed string here would throw and fail class initialization.
     */
    MEMBER("会员权益", Color.parseColor("#02B6FD"), R.drawable.nr_od_member_slide_show_detail, "https://gw.alicdn.com/imgextra/i3/O1CN01U53mQX1J48UhLITtJ_!!6000000000974-2-tps-64-64.png"),
    CORE("核心权益", Color.parseColor("#02B6FD"), R.drawable.nr_od_member_slide_show_detail, "https://gw.alicdn.com/imgextra/i3/O1CN01U53mQX1J48UhLITtJ_!!6000000000974-2-tps-64-64.png"),
    NORMAL("普通权益", Color.parseColor("#02B6FD"), R.drawable.nr_od_member_slide_show_detail, "https://gw.alicdn.com/imgextra/i3/O1CN01U53mQX1J48UhLITtJ_!!6000000000974-2-tps-64-64.png");
    
    /**
     * Holds the label; Enum.name() still returns the constant identifier, such as MEMBER, not this
     * value.
     */
    private final String name;
    private final int titleColor;
    private final int detailIcon;
    private final String iconUrl;

    private MemberRightsLevel(String name2, int titleColor2, int detailIcon2, String iconUrl2) {
        this.name = name2;
        this.titleColor = titleColor2;
        this.detailIcon = detailIcon2;
        this.iconUrl = iconUrl2;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public int getDetailIcon() {
        return this.detailIcon;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }
}
