/*
 * Serializable data holder for a virtual-number record tied to an order. It carries the number,
 * its URL and type codes, display texts, a button action and tracking parameters. Both nested
 * classes also implement Serializable, so a whole instance can be serialized as one graph. Every
 * field is set only through plain setters with no checks, except type, which is a public field.
 */
package me.ele.newretail.order.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 虚拟号信息
 */

public class PhoneProtectInfo implements Serializable {

    private String phoneProtectUrl;
    private int numberType;
    private String buyId;
    private String phoneNum;//电话号码

    public PhoneProtectInfo() {
    }

    /**
     * A primitive long, so it reads 0 until a value is set.
     */
    private long orderid;

    /**
     * Whether the number is a virtual number. Because the accessors are isProtect and setProtect,
     * JavaBean-style tools see this as a property named "protect".
     */
    private boolean isProtect;//是否是虚拟号码

    private String title;

    private String subTitle;

    private String desc;

    /**
     * Public and mutable; defaults to PHONE, so a record that never sets it is treated as the
     * PHONE kind.
     */
    public ProtectType type = ProtectType.PHONE;

    /**
     * The two kinds a record can take. PHONE is the default assigned to the type field above.
     */
    public enum ProtectType {
        PHONE,
        INPUT,
    }

    private String hint;

    private ButtonAction btnAction;

    private UtParams utParams;

    /**
     * A primitive int like numberType, so it reads 0 until set.
     */
    private int targetType;

    public String getPhoneProtectUrl() {
        return phoneProtectUrl;
    }

    public void setPhoneProtectUrl(String phoneProtectUrl) {
        this.phoneProtectUrl = phoneProtectUrl;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public String getBuyId() {
        return buyId;
    }

    public void setBuyId(String buyId) {
        this.buyId = buyId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public boolean isProtect() {
        return isProtect;
    }

    public void setProtect(boolean protect) {
        isProtect = protect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public ButtonAction getBtnAction() {
        return btnAction;
    }

    public void setBtnAction(ButtonAction btnAction) {
        this.btnAction = btnAction;
    }

    public UtParams getUtParams() {
        return utParams;
    }

    public void setUtParams(UtParams utParams) {
        this.utParams = utParams;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    /**
     * Pairs an action string with the button text shown for it. Both fields stay null until set.
     */
    public static class ButtonAction implements Serializable {

        private String action;

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

    }

    /**
     * Holds spm_c, spm_d, exposure_name and a string map, bizParams. The class implements
     * Serializable, but serializing the map works only if the Map implementation that was assigned
     * is itself serializable.
     */
    public static class UtParams implements Serializable {

        private String spm_c;

        private String spm_d;

        private String exposure_name;

        private Map<String, String> bizParams;

        public String getSpm_c() {
            return spm_c;
        }

        public void setSpm_c(String spm_c) {
            this.spm_c = spm_c;
        }

        public String getSpm_d() {
            return spm_d;
        }

        public void setSpm_d(String spm_d) {
            this.spm_d = spm_d;
        }

        public String getExposure_name() {
            return exposure_name;
        }

        public void setExposure_name(String exposure_name) {
            this.exposure_name = exposure_name;
        }

        public Map<String, String> getBizParams() {
            return bizParams;
        }

        /**
         * Stores the caller's map reference directly, so later changes to that map show through
         * getBizParams.
         */
        public void setBizParams(Map<String, String> bizParams) {
            this.bizParams = bizParams;
        }
    }
}
