/*
 * Lists the client apps a session can belong to. Each constant carries a code in name and a
 * readable description in nameDisc. AppNameTypeManager returns one of them, and
 * AIOperateRequestBody sends its name as appName.
 */
package me.ele.im.base.AppName;

public enum AppNameType {
    ELEME("ELEME", "饿了么APP"),
    NAPOS("NAPOS", "NAPOS"),
    EB("EB", "饿百商家"),
    CROWD("CROWD", "骑士众包"),
    TEAM("TEAM", "骑士团队"),
    XY_BD("XY_BD", "轩辕BD"),
    ALIPAY("ALIPAY", "支付宝app"),
    LORREZO("LORREZO", "口碑app"),
    KBZG("KBZG", "口碑掌柜app"),
    TAOBAO("TAOBAO", "淘宝app"),
    GAODE("GAODE", "高德app"),
    TBLIVE("TBLIVE", "淘宝直播app"),
    TMALL("TMALL", "天猫app"),
    WX("WX", "微信app"),
    BAIDU("BAIDU", "百度app"),
    KBZGPC("KBZGPC", "口碑商家PC版"),
    XYPC("XYPC", "轩辕PC版"),
    NAPOSPC("NAPOSPC", "NAPOSPC版");

    /**
     * Equals the constant's identifier for every value, so it matches Enum.name().
     */
    public String name;
    public String nameDisc;

    private AppNameType(String name, String nameDisc) {
        this.name = name;
        this.nameDisc = nameDisc;
    }
}
