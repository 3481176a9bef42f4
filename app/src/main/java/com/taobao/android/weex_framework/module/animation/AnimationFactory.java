/*
 * Chooses animation implementations from parsed property strings; each factory method compares one
 * string exactly and returns null for anything it does not recognise, so callers must handle a
 * missing result.
 */
package com.taobao.android.weex_framework.module.animation;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AnimationFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(766247800);
    }

    AnimationFactory() {
    }

    @Nullable
    static BaseAnimationFunc createAnimation(@NonNull AnimationSubProp animationSubProp, @NonNull INode node) {
        IpChange ipChange = $ipChange;
        // Only the type "opacity" produces a function, an OpacityAnimationFunc bound to the given
        // node; "Opacity" or any other type yields null.
        return AndroidInstantRuntime.support(ipChange, "99070") ? (BaseAnimationFunc) ipChange.ipc$dispatch("99070", new Object[]{animationSubProp, node}) : !animationSubProp.getType().equals("opacity") ? null : new OpacityAnimationFunc(node);
    }

    @Nullable
    static TimeInterpolator createTimeInterpolator(@NonNull AnimationProp animationProp) {
        IpChange ipChange = $ipChange;
        // Only the time function "linear" maps to a LinearInterpolator; every other value returns
        // null rather than a fallback curve.
        return AndroidInstantRuntime.support(ipChange, "99080") ? (TimeInterpolator) ipChange.ipc$dispatch("99080", new Object[]{animationProp}) : !animationProp.getTimeFunction().equals("linear") ? null : new LinearInterpolator();
    }
}
