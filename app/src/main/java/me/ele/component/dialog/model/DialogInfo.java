/*
 * Holds the content of a server-described dialog, filled from JSON by Gson through the
 * SerializedName keys, and Serializable so it can be passed along whole. DialogPresenter reads the
 * title, content, bottom tip, both buttons, tracking map and close-button flag from it and builds
 * the dialog from them. The richContents list is stored here but is not read by DialogPresenter.
 */
package me.ele.component.dialog.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class DialogInfo implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("richContents")
    private List<RichTextItem> richContents;
    @SerializedName("bottomTip")
    private String bottomTip;
    @SerializedName("negativeBtn")
    private DialogButton negativeBtn;
    @SerializedName("positiveBtn")
    private DialogButton positiveBtn;
    @SerializedName("userTrackMap")
    private DialogTrackMap userTrackMap;
    /**
     * A primitive left out of the JSON stays false, so the close button is hidden unless the
     * server asks for it.
     */
    @SerializedName("needCloseButton")
    private boolean needCloseButton;

    public String getTitle() {
        // A null or empty title is replaced by the default prompt title and written back to the
        // field, so later reads return that default until setTitle stores a new value.
        if (StringUtils2.isEmpty(title)) {
            title = "温馨提示";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RichTextItem> getRichContents() {
        return richContents;
    }

    public void setRichContents(List<RichTextItem> richContents) {
        this.richContents = richContents;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    public DialogButton getNegativeBtn() {
        return negativeBtn;
    }

    public void setNegativeBtn(DialogButton negativeBtn) {
        this.negativeBtn = negativeBtn;
    }

    public DialogButton getPositiveBtn() {
        return positiveBtn;
    }

    public void setPositiveBtn(DialogButton positiveBtn) {
        this.positiveBtn = positiveBtn;
    }

    public DialogTrackMap getUserTrackMap() {
        return userTrackMap;
    }

    public void setUserTrackMap(DialogTrackMap userTrackMap) {
        this.userTrackMap = userTrackMap;
    }

    public boolean isNeedCloseButton() {
        return needCloseButton;
    }

    public void setNeedCloseButton(boolean needCloseButton) {
        this.needCloseButton = needCloseButton;
    }
}
