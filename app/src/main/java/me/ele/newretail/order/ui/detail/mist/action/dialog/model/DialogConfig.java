/*
 * Describes a whole dialog as fastjson parses it. It holds title and content text, two
 * image-related strings, a list of DialogButton entries, a close flag and tracking parameters. All
 * fields are plain storage, and the getters return the same references that were set.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DialogConfig implements Serializable {
    public static final String DRAWABLE_LOCAL = "local";
    public static final String DRAWABLE_REMOTE = "remote";
    /**
     * 埋点参数
     */
    @JSONField(name = "utParams")
    public me.ele.newretail.order.ui.detail.mist.action.a.TrackParams utParams;
    @JSONField(name = "title")
    private DialogText title;
    @JSONField(name = "content")
    private DialogText content;
    @JSONField(name = "contentDrawableUrl")
    private String contentDrawableUrl;
    @JSONField(name = "contentDrawable")
    private String contentDrawable;
    /**
     * This stays null when the key is absent. The getter hands out this same list, so changes made
     * through it alter this config.
     */
    @JSONField(name = "buttons")
    private List<DialogButton> buttons;
    /**
     * Stored as a primitive, it defaults to false when the key is absent. The Boolean getter boxes
     * it and never returns null. Passing null to the setter throws NullPointerException when it
     * unboxes.
     */
    @JSONField(name = "supportClose")
    private boolean supportClose;

    public DialogText getTitle() {
        return title;
    }

    public void setTitle(DialogText title) {
        this.title = title;
    }

    public DialogText getContent() {
        return content;
    }

    public void setContent(DialogText content) {
        this.content = content;
    }

    public String getContentDrawableUrl() {
        return contentDrawableUrl;
    }

    public void setContentDrawableUrl(String contentDrawableUrl) {
        this.contentDrawableUrl = contentDrawableUrl;
    }

    public String getContentDrawable() {
        return contentDrawable;
    }

    public void setContentDrawable(String contentDrawable) {
        this.contentDrawable = contentDrawable;
    }

    public List<DialogButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<DialogButton> buttons) {
        this.buttons = buttons;
    }

    public Boolean getSupportClose() {
        return supportClose;
    }

    public void setSupportClose(Boolean supportClose) {
        this.supportClose = supportClose;
    }
}
