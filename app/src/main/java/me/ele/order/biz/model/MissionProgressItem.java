/*
 * One step in a mission's progress list, mapped by Gson: an icon, description and comment as
 * styled-fragment lists, and a link line color. getDescriptionText and getCommentText delegate to
 * MissionInfo2.buildText, so a null or empty list becomes an empty string.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MissionProgressItem {

    @SerializedName("icon")
    private String icon;

    @SerializedName("description")
    private List<StyledText> description;

    @SerializedName("comment")
    private List<StyledText> comment;

    @SerializedName("link_line_color")
    private String linkLineColor;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<StyledText> getDescription() {
        return description;
    }

    public void setDescription(List<StyledText> description) {
        this.description = description;
    }

    public List<StyledText> getComment() {
        return comment;
    }

    public void setComment(List<StyledText> comment) {
        this.comment = comment;
    }

    public String getLinkLineColor() {
        // A null color is replaced by an empty string and stored in the field, so this getter
        // never returns null.
        if(linkLineColor == null){
            linkLineColor = "";
        }
        return linkLineColor;
    }

    public void setLinkLineColor(String linkLineColor) {
        this.linkLineColor = linkLineColor;
    }

    public CharSequence getDescriptionText() {
        return MissionInfo2.buildText(description, "");
    }


    public CharSequence getCommentText() {
        return MissionInfo2.buildText(comment, "");
    }

}
