/*
 * Describes a chat participant's role: the name shown for the local side, the name shown for the
 * other side, a role name and an EIMRoleType. The nested enum carries numeric codes. It converts
 * from an int code with forType or from a constant name with forName, and both fall back to ELEME
 * when nothing matches.
 */
package me.ele.im.base;

public class EIMRoleModel {

    /**
     * 自己的显示信息
     */
    private String selfShowName;

    /**
     * 对方的显示信息
     */
    private String otherShowName;

    /**
     * 角色名称
     */
    private String roleName;


    /**
     * app类型
     */
    private EIMRoleType appType;


    public EIMRoleModel(String selfShowName, String otherShowName, String roleName, EIMRoleType appType) {
        this.selfShowName = selfShowName;
        this.otherShowName = otherShowName;
        this.roleName = roleName;
        this.appType = appType;
    }


    /**
     * Returns the appType field; the getter and the setter use different names for the same value.
     */
    public EIMRoleType getRoleType() {
        return appType;
    }

    public void setAppType(EIMRoleType appType) {
        this.appType = appType;
    }

    public String getSelfShowName() {
        return selfShowName;
    }

    public String getOtherShowName() {
        return otherShowName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setSelfShowName(String selfShowName) {
        this.selfShowName = selfShowName;
    }

    public void setOtherShowName(String otherShowName) {
        this.otherShowName = otherShowName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public String toString() {
        return "EIMRoleModel{" +
                "selfShowName='" + selfShowName + '\'' +
                ", otherShowName='" + otherShowName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", appType=" + appType +
                '}';
    }

    /**
     * Each constant has a type code, a display name and an appType group. Codes and groups are not
     * unique: KNIGHT and CROWD both use type 20, and ELEME, CHAT_BUY_C and several user roles
     * share appType 10.
     */
    public enum EIMRoleType {

        /**
         * 饿了么
         */
        ELEME(10, "饿了么", 10),

        /**
         * 骑手
         */
        KNIGHT(20, "骑士", 20),

        /**
         * 众包
         */
        CROWD(20, "众包", 21),

        /**
         * 饿了么商家B
         */
        NAPOS(30, "饿了么商家", 30),

        /**
         * 饿百商家B
         */
        EBAI(30, "饿了么零售商家", 31),

        /**
         * 聊天购商家C
         */
        CHAT_BUY_C(33, "聊天购商家", 10),

        /**
         * 轩辕
         */
        XY(40, "轩辕", 40),

        /**
         * 支付宝用户C
         */
        ALIPAY_C(50, "支付宝用户", 10),

        /**
         * 淘宝用户C
         */
        TAOBAO_C(51, "淘宝用户", 10),

        /**
         * 饿了么私域用户
         */

        ELE_C(52, "饿了么私域用户", 10),

        /**
         * 支付宝口碑商家B
         */
        ALIPAY_B(53, "口碑商家", 30);

        public int type;
        public String name;

        public int appType;

        EIMRoleType(int type, String name, int appType) {
            this.type = type;
            this.name = name;
            this.appType = appType;
        }

        /**
         * Maps an int code to a constant through explicit cases rather than by scanning the type
         * fields. Because 20 maps to KNIGHT, this method never returns CROWD. A code of 31 gives
         * EBAI, and any unlisted code, such as 99, gives ELEME.
         */
        public static EIMRoleType forType(int type) {
            switch (type) {
                case 10:
                    return EIMRoleType.ELEME;
                case 33:
                    return EIMRoleType.CHAT_BUY_C;
                case 20:
                    return EIMRoleType.KNIGHT;
                case 30:
                    return EIMRoleType.NAPOS;
                case 31:
                    return EIMRoleType.EBAI;
                case 40:
                    return EIMRoleType.XY;
                case 50:
                    return EIMRoleType.ALIPAY_C;
                case 51:
                    return EIMRoleType.TAOBAO_C;
                case 52:
                    return EIMRoleType.ELE_C;
                case 53:
                    return EIMRoleType.ALIPAY_B;
                default:
                    return EIMRoleType.ELEME;
            }
        }

        /**
         * Returns the type code for a constant name, matched case-sensitively. Only five names
         * have cases, so "CROWD" or "eleme" yields ELEME's 10. A null name throws
         * NullPointerException, because a String switch calls hashCode on it.
         */
        public static int forName(String name) {
            switch (name) {
                case "ELEME":
                    return EIMRoleType.ELEME.type;
                case "XY":
                    return EIMRoleType.XY.type;
                case "NAPOS":
                    return EIMRoleType.NAPOS.type;
                case "KNIGHT":
                    return EIMRoleType.KNIGHT.type;
                case "EBAI":
                    return EIMRoleType.EBAI.type;
                default:
                    return EIMRoleType.ELEME.type;
            }
        }
    }
}
