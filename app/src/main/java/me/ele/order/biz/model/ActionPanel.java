/*
 * Panel model parsed by Gson: a title, a description text, a list of action buttons, a layout
 * style for those buttons and an optional SupportModify block. Each button carries a name, a type
 * code mapped to SCHEMA or PHONE, and a content string. The name and type also have setters, so
 * callers can adjust a parsed button or fill in one built in code.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActionPanel {
    public static class ActionButton {
        /**
         * JSON codes "0" and "1" select SCHEMA and PHONE. Any other code leaves buttonType null,
         * so callers reading it need to handle null.
         */
        public static enum ButtonType {
            @SerializedName("0")
            SCHEMA,
            @SerializedName("1")
            PHONE
        }

        @SerializedName("name")
        private String name;
        @SerializedName("button_type")
        private ButtonType buttonType;
        @SerializedName("content")
        private String content;

        public String getName() {
            return name;
        }

        public ButtonType getButtonType() {
            return buttonType;
        }

        public String getContent() {
            return content;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setButtonType(ButtonType buttonType) {
            this.buttonType = buttonType;
        }

    }

    /**
     * button_style code "0" means HORIZONTAL and "1" means VERTICAL. An unknown or missing code
     * gives null rather than a default style.
     */
    public enum ButtonStyle {
        @SerializedName("0")
        HORIZONTAL,
        @SerializedName("1")
        VERTICAL
    }

    @SerializedName("title")
    private String title;
    @SerializedName("description_text")
    private String descriptionText;
    @SerializedName("buttons")
    private List<ActionButton> buttons;
    @SerializedName("button_style")
    private ButtonStyle buttonStyle;
    @SerializedName("support_modify")
    private SupportModify supportModify;

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public List<ActionButton> getButtons() {
        return buttons;
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    public SupportModify getSupportModify() {
        return supportModify;
    }
}
