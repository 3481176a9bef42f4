/*
 * Maps an animation prop's string fields to concrete objects. createAnimation turns a sub-prop's
 * type into a BaseAnimationFunc bound to a node. createTimeInterpolator turns a prop's time
 * function into an interpolator. Both return null when the field is null or unrecognized.
 */
package com.taobao.android.muise_sdk.module.animation;

import android.animation.TimeInterpolator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.LinearInterpolator;

import com.taobao.android.weex_uikit.ui.UINode;

public class AnimationFactory {

    /**
     * 创建动画实现
     */
    @Nullable
    public static BaseAnimationFunc createAnimation(@NonNull AnimationSubProp prop, @NonNull UINode node) {
        BaseAnimationFunc funcResult = null;
        String type = prop.getType();
        if (type == null) {
            return null;
        }
        // Only the opacity type is handled; any other type falls through to default and leaves the
        // result null.
        switch (type) {
            case AnimConstants.AnimationType.TYPE_OPACITY:
                funcResult = new OpacityAnimationFunc(node);
                break;
            default:
                break;
        }
        return funcResult;
    }

    /**
     * 创建动画的插值器
     */
    @Nullable
    public static TimeInterpolator createTimeInterpolator(@NonNull AnimationProp prop) {
        TimeInterpolator interpolator = null;
        String timeFunction = prop.getTimeFunction();
        if (timeFunction == null) {
            return null;
        }
        // Only linear is recognized, so any other time function yields null.
        switch (timeFunction) {
            case AnimConstants.TimeFunction.LINEAR:
                interpolator = new LinearInterpolator();
                break;
            default:
                break;
        }
        return interpolator;
    }

}
