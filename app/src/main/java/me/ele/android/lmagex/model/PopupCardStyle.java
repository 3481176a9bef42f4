/*
 * Serializable popup display options kept in public fields and read directly by callers. Only
 * popupDuration has a field default. An empty animation type is replaced with "center" on first
 * read through the getter.
 */
package me.ele.android.lmagex.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class PopupCardStyle implements Serializable {

    /**
     * Intended values for the level field.
     */
    public static final String LEVEL_WINDOW = "window";
    public static final String LEVEL_PAGE = "page";

    /**
     * 弹窗持续时间
     */
    public long popupDuration = 200;

    /**
     * 动画类型，为空时默认 center
     */
    public String animationType;

    public Padding margin;

    public Mask mask;

    public CornerRadius cornerRadius;

    public String contentBackgroundColor;

    public boolean disableAutoClose;

    /**
     * 弹窗的层级，有可能是 page 内部的弹窗，也可能是 window 的弹窗
     */
    public String level;

    public boolean pullDownToClose;

    public Map<String, Object> extraData;

    public Map<String, Object> initValue;

    /**
     * Writes "center" back into the field when it is null or empty, so later direct reads of
     * animationType also see "center".
     */
    public String getAnimationType() {
        if (TextUtils.isEmpty(animationType)) {
            animationType = "center";
        }
        return animationType;
    }

    @Override
    public String toString() {
        // Reads the field directly, so it shows null before getAnimationType is first called;
        // popupDuration, pullDownToClose, extraData and initValue are not printed.
        return "PopupCardStyle{" +
                "animationType='" + animationType + '\'' +
                ", margin=" + margin +
                ", mask=" + mask +
                ", cornerRadius=" + cornerRadius +
                ", contentBackgroundColor='" + contentBackgroundColor + '\'' +
                ", disableAutoClose=" + disableAutoClose +
                ", level='" + level + '\'' +
                '}';
    }

    /**
     * Only a color string, and serializable like the outer style that holds it.
     */
    public static class Mask implements Serializable {
        public String color;

    }

}
