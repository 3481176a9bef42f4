/*
 * Gson-mapped model that holds a list of styled text spans under "texts" and a "url". Each span
 * carries its own text and color string. Both are read only through getters, because no setters
 * exist.
 */
package me.ele.service.account.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RichText2 {
    /**
     * Gson leaves this null when the JSON omits "texts", and getTexts returns it unchanged.
     */
    @SerializedName(value = "texts") private List<RichTextSpan> texts;
    @SerializedName(value = "url") private String url;

    public List<RichTextSpan> getTexts() {
        return texts;
    }

    public String getUrl() {
        return url;
    }

    public class RichTextSpan {
        @SerializedName(value = "text") private String text;
        @SerializedName(value = "color") private String color;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }
}
