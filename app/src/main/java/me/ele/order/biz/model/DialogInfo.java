/*
 * Gson model for a dialog: a title, description text with a list of extra styled texts, a list of
 * buttons, and a style for laying them out. Each button has a label, a type and a content string.
 * The enums map the JSON values "0", "1" and "2" onto constants through @SerializedName, so an
 * unlisted value reads as null rather than failing the parse.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DialogInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("description_text")
    private String descriptionText;
    @SerializedName("description_extra")
    private List<StyledText> descriptionExtra;

    @SerializedName("buttons")
    private List<DialogButton> buttons;


    @SerializedName("button_style")
    private ButtonStyle buttonStyle;

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public List<DialogButton> getButtons() {
        return buttons;
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    public List<StyledText> getDescriptionExtra() {
        return descriptionExtra;
    }


    /**
     * button_style "0" gives HORIZONTAL and "1" gives VERTICAL; a missing field leaves
     * getButtonStyle returning null.
     */
    public enum ButtonStyle {
        @SerializedName("0")
        HORIZONTAL,
        @SerializedName("1")
        VERTICAL
    }

    public static class DialogButton {
        @SerializedName("name")
        private String name;
        @SerializedName("button_type")
        private ButtonType buttonType;
        @SerializedName("content")
        private String content;

        /**
         * button_type 0, 1 and 2 map to SCHEMA, PHONE and CANCEL in that order.
         */
        public enum ButtonType {
            @SerializedName("0")
            SCHEMA,
            @SerializedName("1")
            PHONE,
            @SerializedName("2")
            CANCEL
        }

        public String getName() {
            return name;
        }

        public ButtonType getButtonType() {
            return buttonType;
        }

        public String getContent() {
            return content;
        }

        /**
         * The setters let code relabel or retype a button after parsing. content has no setter, so
         * it keeps its parsed value.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setButtonType(ButtonType buttonType) {
            this.buttonType = buttonType;
        }
    }
}
