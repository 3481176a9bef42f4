/*
 * Carries data for a dialog tied to an order: title, subTitle, desc and hint texts, phone number
 * and URL strings, two integer type codes, an order id, a button given as text plus action, and
 * tracking parameters. Two static nested Serializable classes hold the button and tracking data,
 * and the ProtectType enum chooses between PHONE and INPUT. Every accessor, here and in the nested
 * classes, first checks AndroidInstantRuntime for a replacement under its own key and forwards to
 * $ipChange.ipc$dispatch if one exists; otherwise it touches its one field. Serializing an
 * instance writes the nested objects along with it.
 */
package me.ele.newretail.order.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class ProtectDialogInfo implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Java serializes enum values by name, so renaming PHONE or INPUT stops previously serialized
     * instances from reading back.
     */
    public enum ProtectType {
        PHONE,
        INPUT
    }

    /**
     * Static nested class, so it keeps no reference to an enclosing ProtectDialogInfo and can be
     * built and serialized on its own.
     */
    public static class UtParams implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * Serializing the enclosing object also writes this map, which works only if the map
         * instance is Serializable; otherwise writeObject throws NotSerializableException.
         */
        private Map<String, String> bizParams;
        private String exposure_name;
        private String spm_c;
        private String spm_d;

        public String getSpm_c() {
            return AndroidInstantRuntime.support($ipChange, "8937") ? (String) $ipChange.ipc$dispatch("8937", new Object[]{this}) : spm_c;
        }

        public void setSpm_c(String spm_c2) {
            if (AndroidInstantRuntime.support($ipChange, "8952")) {
                $ipChange.ipc$dispatch("8952", new Object[]{this, spm_c2});
            } else {
                this.spm_c = spm_c2;
            }
        }

        public String getSpm_d() {
            return AndroidInstantRuntime.support($ipChange, "8942") ? (String) $ipChange.ipc$dispatch("8942", new Object[]{this}) : spm_d;
        }

        public void setSpm_d(String spm_d2) {
            if (AndroidInstantRuntime.support($ipChange, "8956")) {
                $ipChange.ipc$dispatch("8956", new Object[]{this, spm_d2});
            } else {
                this.spm_d = spm_d2;
            }
        }

        public String getExposure_name() {
            return AndroidInstantRuntime.support($ipChange, "8929") ? (String) $ipChange.ipc$dispatch("8929", new Object[]{this}) : exposure_name;
        }

        public void setExposure_name(String exposure_name2) {
            if (AndroidInstantRuntime.support($ipChange, "8948")) {
                $ipChange.ipc$dispatch("8948", new Object[]{this, exposure_name2});
            } else {
                this.exposure_name = exposure_name2;
            }
        }

        /**
         * On the non-forwarded path this returns the map instance stored by setBizParams, so a
         * caller's edits to it are visible through this object.
         */
        public Map<String, String> getBizParams() {
            return AndroidInstantRuntime.support($ipChange, "8922") ? (Map) $ipChange.ipc$dispatch("8922", new Object[]{this}) : bizParams;
        }

        public void setBizParams(Map<String, String> bizParams2) {
            if (AndroidInstantRuntime.support($ipChange, "8945")) {
                $ipChange.ipc$dispatch("8945", new Object[]{this, bizParams2});
            } else {
                this.bizParams = bizParams2;
            }
        }
    }

    /**
     * Pairs a button label (text) with an action string; both start null, so code reading a
     * ButtonAction2 must handle an unset text or action.
     */
    public static class ButtonAction2 implements Serializable {
        private static transient IpChange $ipChange;
        private String action;
        private String text;

        public String getText() {
            return AndroidInstantRuntime.support($ipChange, "8890") ? (String) $ipChange.ipc$dispatch("8890", new Object[]{this}) : text;
        }

        public void setText(String text2) {
            if (AndroidInstantRuntime.support($ipChange, "8897")) {
                $ipChange.ipc$dispatch("8897", new Object[]{this, text2});
            } else {
                this.text = text2;
            }
        }

        public String getAction() {
            return AndroidInstantRuntime.support($ipChange, "8887") ? (String) $ipChange.ipc$dispatch("8887", new Object[]{this}) : action;
        }

        public void setAction(String action2) {
            if (AndroidInstantRuntime.support($ipChange, "8893")) {
                $ipChange.ipc$dispatch("8893", new Object[]{this, action2});
            } else {
                this.action = action2;
            }
        }
    }

    /**
     * Null until setBtnAction is called, so an instance built without it carries no button data.
     */
    private ButtonAction2 btnAction;
    private String buyId;
    private String desc;
    private String hint;
    /**
     * Read through isProtect() and written through setProtect(), so bean-style tools that derive
     * names from accessors see a property called protect, not isProtect.
     */
    private boolean isProtect;
    /**
     * numberType and targetType are plain ints with no named constants here, so an unset value
     * reads as 0 and cannot be told apart from an explicit 0.
     */
    private int numberType;
    /**
     * Defaults to 0; it is boxed with Long.valueOf when setOrderid forwards it and unboxed with
     * longValue when getOrderid takes the forwarded path.
     */
    private long orderid;
    private String phoneNum;
    private String phoneProtectUrl;
    private String subTitle;
    private int targetType;
    private String title;
    private UtParams utParams;
    /**
     * Public and set by its initializer, so type is PHONE unless code assigns it directly; no
     * accessor wraps it, so writes to it skip the dispatch check entirely.
     */
    public ProtectType type = ProtectType.PHONE;

    public String getPhoneProtectUrl() {
        return AndroidInstantRuntime.support($ipChange, "8813") ? (String) $ipChange.ipc$dispatch("8813", new Object[]{this}) : phoneProtectUrl;
    }

    public void setPhoneProtectUrl(String phoneProtectUrl2) {
        if (AndroidInstantRuntime.support($ipChange, "8866")) {
            $ipChange.ipc$dispatch("8866", new Object[]{this, phoneProtectUrl2});
        } else {
            this.phoneProtectUrl = phoneProtectUrl2;
        }
    }

    /**
     * On the forwarded path the Object result is unboxed with intValue, so the replacement must
     * return a non-null Integer; getTargetType follows the same rule.
     */
    public int getNumberType() {
        return AndroidInstantRuntime.support($ipChange, "8800") ? ((Integer) $ipChange.ipc$dispatch("8800", new Object[]{this})).intValue() : numberType;
    }

    public void setNumberType(int numberType2) {
        if (AndroidInstantRuntime.support($ipChange, "8848")) {
            $ipChange.ipc$dispatch("8848", new Object[]{this, Integer.valueOf(numberType2)});
        } else {
            this.numberType = numberType2;
        }
    }

    public String getBuyId() {
        return AndroidInstantRuntime.support($ipChange, "8789") ? (String) $ipChange.ipc$dispatch("8789", new Object[]{this}) : this.buyId;
    }

    public void setBuyId(String buyId2) {
        if (AndroidInstantRuntime.support($ipChange, "8837")) {
            $ipChange.ipc$dispatch("8837", new Object[]{this, buyId2});
        } else {
            this.buyId = buyId2;
        }
    }

    public String getPhoneNum() {
        return AndroidInstantRuntime.support($ipChange, "8808") ? (String) $ipChange.ipc$dispatch("8808", new Object[]{this}) : this.phoneNum;
    }

    public void setPhoneNum(String phoneNum2) {
        if (AndroidInstantRuntime.support($ipChange, "8863")) {
            $ipChange.ipc$dispatch("8863", new Object[]{this, phoneNum2});
        } else {
            this.phoneNum = phoneNum2;
        }
    }

    /**
     * Same unboxing rule as getNumberType, but with a Long unboxed by longValue.
     */
    public long getOrderid() {
        return AndroidInstantRuntime.support($ipChange, "8805") ? ((Long) $ipChange.ipc$dispatch("8805", new Object[]{this})).longValue() : this.orderid;
    }

    public void setOrderid(long orderid2) {
        if (AndroidInstantRuntime.support($ipChange, "8854")) {
            $ipChange.ipc$dispatch("8854", new Object[]{this, Long.valueOf(orderid2)});
        } else {
            this.orderid = orderid2;
        }
    }

    /**
     * Returns false for a new instance, because a boolean field defaults to false.
     */
    public boolean isProtect() {
        return AndroidInstantRuntime.support($ipChange, "8831") ? ((Boolean) $ipChange.ipc$dispatch("8831", new Object[]{this})).booleanValue() : this.isProtect;
    }

    public void setProtect(boolean protect) {
        if (AndroidInstantRuntime.support($ipChange, "8869")) {
            $ipChange.ipc$dispatch("8869", new Object[]{this, Boolean.valueOf(protect)});
        } else {
            this.isProtect = protect;
        }
    }

    public String getTitle() {
        return AndroidInstantRuntime.support($ipChange, "8825") ? (String) $ipChange.ipc$dispatch("8825", new Object[]{this}) : title;
    }

    public void setTitle(String title2) {
        if (AndroidInstantRuntime.support($ipChange, "8878")) {
            $ipChange.ipc$dispatch("8878", new Object[]{this, title2});
        } else {
            this.title = title2;
        }
    }

    public String getSubTitle() {
        return AndroidInstantRuntime.support($ipChange, "8816") ? (String) $ipChange.ipc$dispatch("8816", new Object[]{this}) : subTitle;
    }

    public void setSubTitle(String subTitle2) {
        if (AndroidInstantRuntime.support($ipChange, "8873")) {
            $ipChange.ipc$dispatch("8873", new Object[]{this, subTitle2});
        } else {
            this.subTitle = subTitle2;
        }
    }

    public String getDesc() {
        return AndroidInstantRuntime.support($ipChange, "8791") ? (String) $ipChange.ipc$dispatch("8791", new Object[]{this}) : desc;
    }

    public void setDesc(String desc2) {
        if (AndroidInstantRuntime.support($ipChange, "8843")) {
            $ipChange.ipc$dispatch("8843", new Object[]{this, desc2});
        } else {
            this.desc = desc2;
        }
    }

    public String getHint() {
        return AndroidInstantRuntime.support($ipChange, "8796") ? (String) $ipChange.ipc$dispatch("8796", new Object[]{this}) : hint;
    }

    public void setHint(String hint2) {
        if (AndroidInstantRuntime.support($ipChange, "8847")) {
            $ipChange.ipc$dispatch("8847", new Object[]{this, hint2});
        } else {
            this.hint = hint2;
        }
    }

    public ButtonAction2 getBtnAction() {
        return AndroidInstantRuntime.support($ipChange, "8783") ? (ButtonAction2) $ipChange.ipc$dispatch("8783", new Object[]{this}) : this.btnAction;
    }

    public void setBtnAction(ButtonAction2 btnAction2) {
        if (AndroidInstantRuntime.support($ipChange, "8834")) {
            $ipChange.ipc$dispatch("8834", new Object[]{this, btnAction2});
        } else {
            this.btnAction = btnAction2;
        }
    }

    /**
     * Returns the UtParams reference stored by setUtParams, or null if none was set.
     */
    public UtParams getUtParams() {
        return AndroidInstantRuntime.support($ipChange, "8830") ? (UtParams) $ipChange.ipc$dispatch("8830", new Object[]{this}) : this.utParams;
    }

    public void setUtParams(UtParams utParams2) {
        if (AndroidInstantRuntime.support($ipChange, "8879")) {
            $ipChange.ipc$dispatch("8879", new Object[]{this, utParams2});
        } else {
            this.utParams = utParams2;
        }
    }

    public int getTargetType() {
        return AndroidInstantRuntime.support($ipChange, "8820") ? ((Integer) $ipChange.ipc$dispatch("8820", new Object[]{this})).intValue() : targetType;
    }

    public void setTargetType(int targetType2) {
        if (AndroidInstantRuntime.support($ipChange, "8876")) {
            $ipChange.ipc$dispatch("8876", new Object[]{this, Integer.valueOf(targetType2)});
        } else {
            this.targetType = targetType2;
        }
    }
}
