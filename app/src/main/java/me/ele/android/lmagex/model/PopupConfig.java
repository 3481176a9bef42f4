/*
 * Serializable popup style settings held in public fields: animation type, mask, content
 * background colour, corner radius, margins, an auto-close switch and extra data.
 */
package me.ele.android.lmagex.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PopupConfig implements Serializable {

    /*
     * 动画类型
     */
    public String animationType;

    /*
     * 蒙层样式
     */
    public Mask mask;

    /*
     * 弹窗内容背景色
     */
    public String contentBackgroundColor;

    /*
     * 弹窗圆角
     */
    public CornerRadius cornerRadius;

    /*
     * 弹窗边距
     */
    public MarginSpec margin;

    /*
     * 是否禁用自动关闭
     */
    public boolean disableAutoClose;

    /*
     * 扩展字段
     */
    public JSONObject extraData;

    /**
     * A null or empty value is replaced with "center" and written back to the field, so later
     * direct reads of animationType also see "center".
     */
    public String getAnimationType() {
        if(TextUtils.isEmpty(animationType)) {
            animationType = "center";
        }
        return animationType;
    }
    public static class Mask implements Serializable {
        public String color;
    }
}
