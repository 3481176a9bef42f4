package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One extra line under the order status: styled text pieces, an optional leading icon and an
 * optional help link that shows a question-mark icon.
 */
public class MiscInfo {

    @SerializedName("texts")
    private List<StyledText> texts;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("help_url")
    private String helpUrl;

    public List<StyledText> getTexts() {
        return texts;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }
}
