/*
 * One animated property inside an entry: the type selects the func, and valueFrom and valueTo
 * bound its ValueAnimator. Both values default to -1, which means unset.
 */
package com.taobao.android.muise_sdk.module.animation;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AnimationSubProp implements Serializable {

    /**
     * 动画类型<br/>
     * - opacity 透明度<br/>
     */
    private String type;

    /**
     * 动画起点值<br/>
     * 未设置时为同类型前一动画的终点值，没有前一动画时为容器当前相应样式<br/>
     */
    private float valueFrom = -1;

    /**
     * 动画终点值<br/>
     */
    private float valueTo = -1;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getValueFrom() {
        return valueFrom;
    }

    public void setValueFrom(float valueFrom) {
        this.valueFrom = valueFrom;
    }

    public float getValueTo() {
        return valueTo;
    }

    public void setValueTo(float valueTo) {
        this.valueTo = valueTo;
    }

    /**
     * Any negative value counts as unset, so a negative target cannot be expressed: a valueTo of
     * -0.5 skips the sub-animation, and a valueFrom of -1 falls back to the previous target or the
     * default.
     */
    public static boolean isValid(float f) {
        return f >= 0;
    }

}
