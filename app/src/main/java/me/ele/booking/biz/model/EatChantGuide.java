/*
 * Describes a guide block with a title, styled subtitle lines, one GuideButton and space
 * identifiers, all read from JSON by Gson. getButton hands back the whole button, while getBtnText
 * and getClickUrl flatten it to plain strings for callers.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.StringUtils;

public class EatChantGuide implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private List<StyledText> subTitles;
    @SerializedName("button")
    private GuideButton button;
    @SerializedName("space_object_id")
    private long spaceObjectId;
    @SerializedName("space_code")
    private String spaceCode;

    public String getTitle() {
        return title;
    }

    public List<StyledText> getSubTitles() {
        return subTitles;
    }

    public GuideButton getButton() {
        return button;
    }

    /**
     * Returns "" when there is no button or isNotEmpty rejects its text. getClickUrl applies the
     * same rule to the button's url.
     */
    public String getBtnText() {
        if (button != null && StringUtils.isNotEmpty(button.getText())) {
            return button.getText();
        }
        return "";
    }

    public String getClickUrl() {
        if (button != null && StringUtils.isNotEmpty(button.getUrl())) {
            return button.getUrl();
        }
        return "";
    }

    public long getSpaceObjectId() {
        return spaceObjectId;
    }

    public String getSpaceCode() {
        return spaceCode;
    }
}
