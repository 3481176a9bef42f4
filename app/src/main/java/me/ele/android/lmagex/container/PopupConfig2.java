/*
 * Holds serializable popup settings: animation, corner radius, margin, mask and content colors,
 * content size, duration and close or touch flags. Fields keep Java defaults (null, false, 0)
 * until set; only getAnimationType supplies its own default. Some setters return this for chaining
 * while others return void, so a chain has to stop before those.
 */
package me.ele.android.lmagex.container;

import android.text.TextUtils;

import java.io.Serializable;

import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.Margin;

public class PopupConfig2 implements Serializable {
    private String animationType;

    private CornerRadius cornerRadius;

    private Margin margin;

    private String maskColor;

    private boolean disableAutoClose;

    private String contentBackgroundColor;

    private boolean eventThrough;

    private int contentWidth;

    private int contentHeight;

    private long popupDuration;

    private boolean pullDownToClose;

    // animationType 默认是 center
    public String getAnimationType() {
        // TextUtils.isEmpty treats both null and "" as empty, and the default is written back into
        // the field, so it is kept from then on, including when the object is serialized.
        if (TextUtils.isEmpty(animationType)) {
            animationType = "center";
        }
        return animationType;
    }

    /**
     * Storing null or "" here makes the next getAnimationType call return "center".
     */
    public PopupConfig2 setAnimationType(String animationType) {
        this.animationType = animationType;
        return this;
    }

    public Margin getMargin() {
        return margin;
    }

    public PopupConfig2 setMargin(Margin margin) {
        this.margin = margin;
        return this;
    }

    public CornerRadius getCornerRadius() {
        return cornerRadius;
    }

    public PopupConfig2 setCornerRadius(CornerRadius cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public String getMaskColor() {
        return maskColor;
    }

    public PopupConfig2 setMaskColor(String maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    /**
     * Unlike the setters from setContentBackgroundColor onward, this one returns the instance and
     * can still be chained.
     */
    public PopupConfig2 setDisableAutoClose(boolean disableAutoClose) {
        this.disableAutoClose = disableAutoClose;
        return this;
    }

    public boolean isDisableAutoClose() {
        return disableAutoClose;
    }

    /**
     * Returns void, so it cannot follow a chained setter call and must be a separate statement.
     */
    public void setContentBackgroundColor(String contentBackgroundColor) {
        this.contentBackgroundColor = contentBackgroundColor;
    }

    public String getContentBackgroundColor() {
        return contentBackgroundColor;
    }

    public void setEventThrough(boolean eventThrough) {
        this.eventThrough = eventThrough;
    }

    public boolean isEventThrough() {
        return eventThrough;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public void setPopupDuration(long popupDuration) {
        this.popupDuration = popupDuration;
    }

    public long getPopupDuration() {
        return popupDuration;
    }

    public boolean isPullDownToClose() {
        return pullDownToClose;
    }

    public void setPullDownToClose(boolean pullDownToClose) {
        this.pullDownToClose = pullDownToClose;
    }
}
