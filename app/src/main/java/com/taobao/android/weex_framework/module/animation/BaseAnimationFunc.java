/*
 * Base for one animated property on an INode: subclasses supply the type name, the default start
 * value and how a value is applied, and the package-private wrappers forward to those hooks.
 */
package com.taobao.android.weex_framework.module.animation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseAnimationFunc {
    private static transient IpChange $ipChange;
    /**
     * Node captured at construction and passed to onAnimationUpdate on every update.
     */
    private INode node;

    static {
        ReportUtil.addClassCallTime(-824339259);
    }

    protected abstract float onGetDefaultFromValue(INode node);

    protected abstract String onGetAnimationType();

    protected abstract void onAnimationUpdate(INode node, float value);

    public BaseAnimationFunc(INode node) {
        this.node = node;
    }

    /**
     * Each frame value is applied to the stored node, not a caller-supplied one.
     */
    void updateAnimation(float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99043")) {
            ipChange.ipc$dispatch("99043", new Object[]{this, Float.valueOf(value)});
            return;
        }
        onAnimationUpdate(this.node, value);
    }

    /**
     * Reads the default from the node passed in, which need not be the node held in the field.
     */
    float getDefaultFromValue(INode node) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "99025") ? ((Float) ipChange.ipc$dispatch("99025", new Object[]{this, node})).floatValue() : onGetDefaultFromValue(node);
    }

    String getAnimationType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "99013") ? (String) ipChange.ipc$dispatch("99013", new Object[]{this}) : onGetAnimationType();
    }
}
