/*
 * Serializable model of one text block: styled text pieces, an icon URL, a schema and a type. Each
 * field is bound by SerializedName to a JSON key, and the keys mix camelCase and snake_case.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TextBlock implements Serializable {
    @SerializedName("textInfos")
    private List<StyledText> textInfos;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("schema")
    private String schema;

    @SerializedName("type")
    private String type;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getType() {
        // A missing type reads as an empty string, so callers can compare it without a null check.
        return this.type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<StyledText> getTextInfos() {
        return textInfos;
    }

    public void setTextInfos(List<StyledText> textInfos) {
        this.textInfos = textInfos;
    }

    public CharSequence getText() {
        // Passes the styled pieces and an empty string to MissionInfo2.buildText, so the result
        // depends entirely on that helper.
        return MissionInfo2.buildText(this.textInfos, "");
    }


}
