/*
 * Defines the five member tiers as enum constants, each holding a server-side code, a Chinese
 * display name, a text colour and four image URLs for a badge and a popup dialog. All values are
 * set when the enum class initializes and are only read back through the getters after that. Each
 * constant passes its badge icon before its colour, following the constructor's parameter order.
 */
package me.ele.newretail.order.model;

import android.graphics.Color;

/**
 * Declaration order V1 to V5 fixes ordinal() and values() order, so inserting a new tier between
 * existing ones shifts both.
 */
public enum MemberLevel {

    //会员信息
    V1("SILVER","白银会员", "https://gw.alicdn.com/imgextra/i1/O1CN01taHg1T1GTps40XKYf_!!6000000000624-2-tps-264-76.png",Color.parseColor("#768DA8"),
            "https://gw.alicdn.com/imgextra/i2/O1CN01doL1OC1Wc6sdDWWFg_!!6000000002808-2-tps-384-88.png",
            "https://gw.alicdn.com/imgextra/i3/O1CN01DwpC4o1T8OKhXItWD_!!6000000002337-2-tps-872-992.png",
            "https://gw.alicdn.com/imgextra/i1/O1CN01afSr9h1yHK990inxf_!!6000000006553-2-tps-192-192.png"),
    V2("GOLDEN","黄金会员", "https://gw.alicdn.com/imgextra/i2/O1CN01cFlLCn1JInANoEylK_!!6000000001006-2-tps-264-76.png",Color.parseColor("#E38800"),
            "https://gw.alicdn.com/imgextra/i2/O1CN01yhUJ5M1Eb2sIcMfBM_!!6000000000369-2-tps-384-88.png",
            "https://gw.alicdn.com/imgextra/i1/O1CN01g9hk0Q1dqUd2jJpta_!!6000000003787-2-tps-872-992.png",
            "https://gw.alicdn.com/imgextra/i3/O1CN01z3ZZAE1RRy1sKgO8C_!!6000000002109-2-tps-192-192.png"),
    V3("PLATINUM","铂金会员", "https://gw.alicdn.com/imgextra/i3/O1CN01v16MSn1vUCQsDanmn_!!6000000006175-2-tps-264-76.png",Color.parseColor("#E0754F"),
            "https://gw.alicdn.com/imgextra/i1/O1CN011Y8hXq1FhHt5XHaM4_!!6000000000518-2-tps-384-88.png",
            "https://gw.alicdn.com/imgextra/i4/O1CN0138rHcf1af5vLRXqbR_!!6000000003356-2-tps-872-992.png",
            "https://gw.alicdn.com/imgextra/i3/O1CN01z3ZZAE1RRy1sKgO8C_!!6000000002109-2-tps-192-192.png"),
    V4("DIAMOND","钻石会员", "https://gw.alicdn.com/imgextra/i1/O1CN01YdmMXi1deaKWfLlzw_!!6000000003761-2-tps-264-76.png",Color.parseColor("#5096C7"),
            "https://gw.alicdn.com/imgextra/i2/O1CN01X6bctw1ZToYKfOUQm_!!6000000003196-2-tps-384-88.png",
            "https://gw.alicdn.com/imgextra/i1/O1CN01UpfeTN1y37ruEIHYr_!!6000000006522-2-tps-872-992.png",
            "https://gw.alicdn.com/imgextra/i1/O1CN01FkiEqp23opC86QjxB_!!6000000007303-2-tps-192-192.png"),
    V5("BLACK_DIAMOND","黑钻会员", "https://gw.alicdn.com/imgextra/i1/O1CN01zYLoZ51kZjRSYGxO3_!!6000000004698-2-tps-264-76.png",Color.parseColor("#9292B3"),
            "https://gw.alicdn.com/imgextra/i1/O1CN01OwWnO81kSP6bjT2xq_!!6000000004682-2-tps-384-88.png",
            "https://gw.alicdn.com/imgextra/i4/O1CN01qvk9Ng1n3A7jd0vHW_!!6000000005033-2-tps-872-992.png",
            "https://gw.alicdn.com/imgextra/i3/O1CN01qIJIbo1dJ3iQ9dgFP_!!6000000003714-2-tps-192-192.png");

    /**
     * Holds codes such as "SILVER" or "BLACK_DIAMOND", which differ from the constant names, so a
     * lookup from a server code must compare this field; valueOf("SILVER") would throw because the
     * constant is named V1.
     */
    private String memberCode;//会员类型
    private String desc;//会员描述
    /**
     * Packed ARGB int from Color.parseColor; a six-digit string gets full opacity, so "#E38800"
     * becomes 0xFFE38800.
     */
    private int memberColor;//字体颜色
    private String memberIcon;//会员icon
    private String dialogTitleIcon;//弹窗顶部title的icon
    private String dialogBgIcon;//弹窗背景icon
    private String dialogMemberIcon;//弹窗内容的会员icon

    /**
     * The argument order is code, desc, memberIcon, then memberColor, which differs from the field
     * declaration order; a new constant has to follow this signature, not the field list.
     */
    MemberLevel(String memberCode, String desc, String memberIcon, int memberColor, String dialogTitleIcon, String dialogBgIcon, String dialogMemberIcon) {
        this.memberCode = memberCode;
        this.memberCode = memberCode;
        this.desc = desc;
        this.memberColor = memberColor;
        this.memberIcon = memberIcon;
        this.dialogTitleIcon = dialogTitleIcon;
        this.dialogBgIcon = dialogBgIcon;
        this.dialogMemberIcon = dialogMemberIcon;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public int getMemberColor() {
        return memberColor;
    }

    public String getDialogTitleIcon() {
        return dialogTitleIcon;
    }

    public String getDialogBgIcon() {
        return dialogBgIcon;
    }

    public String getDialogMemberIcon() {
        return dialogMemberIcon;
    }
}
