/*
 * Describes one actionable entry on an order: display texts, a button with text and an action
 * string, tracking parameters, a contact mode, a phone number, an order id and a protection flag.
 * Every type here is Serializable, so the whole object graph, nested button and tracking objects
 * included, can be written with Java serialization. Apart from the public type field, all state is
 * reached through getters and setters.
 */
package me.ele.newretail.order.model;

import java.io.Serializable;
import java.util.Map;

public class OrderActionInfo implements Serializable {
    private String title;
    private String subTitle;
    private String desc;
    private String hint;
    private ButtonAction2 btnAction;
    /**
     * Public and defaulted to PHONE, so an instance whose type is never assigned is treated as a
     * phone contact. It has no accessor pair.
     */
    public ContactType type = ContactType.PHONE;
    private String phoneNum;
    /**
     * Primitive fields default to 0 or false when never set, so a zero orderid cannot be told
     * apart from an absent one.
     */
    private long orderid;
    private boolean isProtect;
    private String buyId;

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

    private TrackParams utParams;
    private int targetType;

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

    public ButtonAction2 getBtnAction() {
        return btnAction;
    }

    public void setBtnAction(ButtonAction2 btnAction) {
        this.btnAction = btnAction;
    }

    public TrackParams getUtParams() {
        return utParams;
    }

    public void setUtParams(TrackParams utParams) {
        this.utParams = utParams;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    /**
     * Must stay Serializable because the outer class holds it in a non-transient field. Default
     * serialization throws NotSerializableException for any such field whose type is not
     * serializable.
     */
    public static class ButtonAction2 implements Serializable {
        private String text;
        private String action;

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

    public static class TrackParams implements Serializable {
        private String spm_c;
        private String spm_d;
        private String exposure_name;
        /**
         * Declared as the Map interface, so serializing a TrackParams succeeds only when the map
         * instance actually assigned is itself serializable.
         */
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

        public void setBizParams(Map<String, String> bizParams) {
            this.bizParams = bizParams;
        }
    }

    /**
     * Two contact modes; the type field starts as PHONE.
     */
    public enum ContactType {
        PHONE,
        INPUT
    }
}
