/*
 * Holds the display settings for a popup in a Serializable bean whose setters return the same
 * instance, so calls can be chained.
 */
package me.ele.android.lmagex.container;

import android.text.TextUtils;

import java.io.Serializable;

import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.MarginSpec;

public class PopupConfig implements Serializable {
    // 动画类型，默认 center
    private String animationType;
    // mask颜色
    private String maskColor;
    // mask的margin
    private MarginSpec margin;
    // 圆角设置
    private CornerRadius cornerRadius;
    // 是否禁用自动关闭
    private boolean disableAutoClose;

    /**
     * Writes the default "center" back into the field when it is null or empty, so this getter
     * changes the object's state: after setAnimationType(""), a call here both returns and stores
     * "center".
     */
    public String getAnimationType() {
        if (TextUtils.isEmpty(animationType)) {
            animationType = "center";
        }
        return animationType;
    }

    public PopupConfig setAnimationType(String animationType) {
        this.animationType = animationType;
        return this;
    }

    /**
     * No default is applied here, so this returns null until it is set; the same holds for the
     * mask colour and corner radius.
     */
    public MarginSpec getMargin() {
        return margin;
    }

    public PopupConfig setMargin(MarginSpec margin) {
        this.margin = margin;
        return this;
    }

    public CornerRadius getCornerRadius() {
        return cornerRadius;
    }

    public PopupConfig setCornerRadius(CornerRadius cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public String getMaskColor() {
        return maskColor;
    }

    public PopupConfig setMaskColor(String maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public PopupConfig setDisableAutoClose(boolean disableAutoClose) {
        this.disableAutoClose = disableAutoClose;
        return this;
    }

    /**
     * Returns false unless setDisableAutoClose(true) was called.
     */
    public boolean isDisableAutoClose() {
        return disableAutoClose;
    }
}
