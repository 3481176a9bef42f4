/*
 * Holds one dinnerware option as bound from JSON. optionText carries the row label, optionValue
 * marks the special NOT_NEED choice, and optionDesc carries icon paths and descriptive text.
 * LoopViewAddonNode builds it with toJavaObject, compares optionValue to NOT_NEED ignoring case,
 * uses optionText.text as the picker label, and takes icon2Path before iconPath for the icon. Each
 * getter and setter first asks AndroidInstantRuntime about its own id. When support is reported,
 * the call is forwarded and the field is neither read nor written.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.view.dinnerware;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DinnerwareModel {

    private static transient IpChange $ipChange;
    /**
     * May be null; applyAttribute checks for that before reading the icon paths.
     */
    private OptionDescBean optionDesc;
    /**
     * A null value, or null or empty text, gives the entry an empty label in the picker.
     */
    private OptionTextBean optionText;
    /**
     * Compared to NOT_NEED ignoring case. Any other value, including null, makes the entry an
     * ordinary row labelled with its text.
     */
    private String optionValue;

    /**
     * The no-argument constructor lets reflective JSON binding such as toJavaObject create
     * instances.
     */
    public DinnerwareModel() {
    }

    public OptionDescBean getOptionDesc() {
        // Same forwarding check in ternary form: the forwarded result is returned in place of the
        // field.
        OptionDescBean result = AndroidInstantRuntime.support($ipChange, "30294") ? (OptionDescBean) $ipChange.ipc$dispatch("30294", new Object[]{this}) : this.optionDesc;
        return result;
    }

    public void setOptionDesc(OptionDescBean optionDesc) {
        // When the call is forwarded, the field keeps its old value.
        if (AndroidInstantRuntime.support($ipChange, "30312")) {
            $ipChange.ipc$dispatch("30312", new Object[]{this, optionDesc});
        } else {
            this.optionDesc = optionDesc;
        }
    }

    public OptionTextBean getOptionText() {
        OptionTextBean result = AndroidInstantRuntime.support($ipChange, "30304") ? (OptionTextBean) $ipChange.ipc$dispatch("30304", new Object[]{this}) : this.optionText;
        return result;
    }

    public void setOptionText(OptionTextBean optionText) {
        if (AndroidInstantRuntime.support($ipChange, "30320")) {
            $ipChange.ipc$dispatch("30320", new Object[]{this, optionText});
        } else {
            this.optionText = optionText;
        }
    }

    public String getOptionValue() {
        String result = AndroidInstantRuntime.support($ipChange, "30308") ? (String) $ipChange.ipc$dispatch("30308", new Object[]{this}) : this.optionValue;
        return result;
    }

    public void setOptionValue(String optionValue) {
        if (AndroidInstantRuntime.support($ipChange, "30332")) {
            $ipChange.ipc$dispatch("30332", new Object[]{this, optionValue});
        } else {
            this.optionValue = optionValue;
        }
    }

    /**
     * Description part of an option. Of its icon paths, icon2Path wins over iconPath when the icon
     * is chosen.
     */
    public static class OptionDescBean {

        private static transient IpChange $ipChange;
        private String icon2Path;
        private String iconPath;
        private String text;
        private String textColor;

        public OptionDescBean() {
        }

        public String getIconPath() {
            String result = AndroidInstantRuntime.support($ipChange, "30388") ? (String) $ipChange.ipc$dispatch("30388", new Object[]{this}) : this.iconPath;
            return result;
        }

        public void setIconPath(String iconPath) {
            if (AndroidInstantRuntime.support($ipChange, "30436")) {
                $ipChange.ipc$dispatch("30436", new Object[]{this, iconPath});
            } else {
                this.iconPath = iconPath;
            }
        }

        public String getIcon2Path() {
            String result = AndroidInstantRuntime.support($ipChange, "30379") ? (String) $ipChange.ipc$dispatch("30379", new Object[]{this}) : this.icon2Path;
            return result;
        }

        public void setIcon2Path(String icon2Path) {
            if (AndroidInstantRuntime.support($ipChange, "30429")) {
                $ipChange.ipc$dispatch("30429", new Object[]{this, icon2Path});
            } else {
                this.icon2Path = icon2Path;
            }
        }

        public String getText() {
            String result = AndroidInstantRuntime.support($ipChange, "30403") ? (String) $ipChange.ipc$dispatch("30403", new Object[]{this}) : this.text;
            return result;
        }

        public void setText(String text) {
            if (AndroidInstantRuntime.support($ipChange, "30446")) {
                $ipChange.ipc$dispatch("30446", new Object[]{this, text});
            } else {
                this.text = text;
            }
        }

        public String getTextColor() {
            String result = AndroidInstantRuntime.support($ipChange, "30419") ? (String) $ipChange.ipc$dispatch("30419", new Object[]{this}) : this.textColor;
            return result;
        }

        public void setTextColor(String textColor) {
            if (AndroidInstantRuntime.support($ipChange, "30453")) {
                $ipChange.ipc$dispatch("30453", new Object[]{this, textColor});
            } else {
                this.textColor = textColor;
            }
        }
    }

    /**
     * Label part of an option. Its text becomes the picker row label unless the option is
     * NOT_NEED.
     */
    public static class OptionTextBean {

        private static transient IpChange $ipChange;
        private String text;

        public OptionTextBean() {
        }

        public String getText() {
            String result = AndroidInstantRuntime.support($ipChange, "30359") ? (String) $ipChange.ipc$dispatch("30359", new Object[]{this}) : this.text;
            return result;
        }

        public void setText(String text) {
            if (AndroidInstantRuntime.support($ipChange, "30368")) {
                $ipChange.ipc$dispatch("30368", new Object[]{this, text});
            } else {
                this.text = text;
            }
        }
    }
}
