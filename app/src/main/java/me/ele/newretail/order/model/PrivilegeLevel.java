/*
 * Fixed privilege tiers. Each one carries a display name, a title color, a drawable resource id
 * and an icon URL.
 */
package me.ele.newretail.order.model;

import android.graphics.Color;

import me.ele.R;

public enum PrivilegeLevel {
    /**
     * The colors are parsed once, when the enum class is initialized. All three tiers share the
     * same color, drawable and URL, so only the name tells them apart.
     */
    MEMBER("会员权益", Color.parseColor("#7C889C"),
            R.drawable.nr_od_member_slide_show_detail, "https://static.example/icon/detail.png"),
    CORE("核心权益", Color.parseColor("#7C889C"),
            R.drawable.nr_od_member_slide_show_detail, "https://static.example/icon/detail.png"),
    NORMAL("普通权益", Color.parseColor("#7C889C"),
            R.drawable.nr_od_member_slide_show_detail, "https://static.example/icon/detail.png");

    /**
     * There is no getter for this field, so the display name is read only inside the enum.
     */
    private final String name;

    private final int titleColor;

    private final int detailIcon;

    private final String iconUrl;

    PrivilegeLevel(String name, int titleColor, int detailIcon, String iconUrl) {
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
