/*
 * Defines two slide animations on top of ViewPropertyAnimation. The outer class slides a view in
 * by shrinking its Y offset from mHeight to 0, and the nested CloseAnimation slides it out by
 * growing the offset from 0 to mHeight. Each frame sets mTranslationY before running the inherited
 * transformation steps, and createCloseAnimation is a factory for the closing one.
 */
package com.taobao.taopai.container.edit.module.show.animation;

import android.view.animation.Transformation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class PopupAnimation extends ViewPropertyAnimation {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1981961251);
    }

    public PopupAnimation(long duration) {
        super(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139135")) {
            change.ipc$dispatch("139135", new Object[]{this, interpolatedTime, t});
            return;
        }
        // 从下方滑入：位移由一个高度逐渐变为0
        mTranslationY = -(interpolatedTime - 1.0f) * mHeight;
        super.applyTransformation(interpolatedTime, t);
        applyTransformation(t);
    }

    public static ViewPropertyAnimation createCloseAnimation(long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139203")) {
            return (ViewPropertyAnimation) change.ipc$dispatch("139203", new Object[]{duration});
        }
        return new CloseAnimation(duration);
    }

    public static class CloseAnimation extends ViewPropertyAnimation {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1469852883);
        }

        public CloseAnimation(long duration) {
            super(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "139259")) {
                change.ipc$dispatch("139259", new Object[]{this, interpolatedTime, t});
                return;
            }
            // 向下滑出：位移由0逐渐变为一个高度
            mTranslationY = -(-1.0f * interpolatedTime) * mHeight;
            super.applyTransformation(interpolatedTime, t);
            applyTransformation(t);
        }
    }
}
