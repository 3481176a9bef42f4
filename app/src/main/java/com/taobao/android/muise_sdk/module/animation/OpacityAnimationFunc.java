/*
 * Runs an opacity animation on a UI node. It names the animation type "opacity" and uses the
 * node's current opacity as the default start value. On each update it writes the new value into
 * the node info and invalidates the node. Each method first checks the static $ipChange and, when
 * it is set, forwards the call there instead.
 */
package com.taobao.android.muise_sdk.module.animation;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OpacityAnimationFunc extends BaseAnimationFunc {
    /**
     * When this is non-null, every method hands its own signature string and arguments to its
     * ipc$dispatch and returns that result.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(612366135);
    }

    public OpacityAnimationFunc(UINode animationTarget) {
        super(animationTarget);
    }

    @Override // com.taobao.android.muise_sdk.module.animation.BaseAnimationFunc
    public String onGetAnimationType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "opacity" : (String) ipChange.ipc$dispatch("onGetAnimationType.()Ljava/lang/String;", new Object[]{this});
    }

    @Override // com.taobao.android.muise_sdk.module.animation.BaseAnimationFunc
    public float onGetDefaultFromValue(UINode animationTarget) {
        IpChange ipChange = $ipChange;
        // Starts from the opacity the node has when asked, so the animation continues from its
        // present look.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? animationTarget.getNodeInfo().getOpacity() : ((Number) ipChange.ipc$dispatch("onGetDefaultFromValue.(Lcom/taobao/android/muise_sdk/ui/UINode;)F", new Object[]{this, animationTarget})).floatValue();
    }

    @Override // com.taobao.android.muise_sdk.module.animation.BaseAnimationFunc
    public void onAnimationUpdate(UINode animationTarget, float value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only values from 0 to 1 are applied: 0.5 is set, while 1.2 or -0.1 leave the opacity
            // unchanged. Because the checks are negated, NaN passes both of them.
            if (!(value < 0.0f) && !(value > 1.0f)) {
                animationTarget.getNodeInfo().setOpacity(value);
                // Marks the node for redraw so the new opacity is shown.
                animationTarget.invalidate();
                return;
            }
            return;
        }
        // The float is boxed so it fits in the Object array.
        ipChange.ipc$dispatch("onAnimationUpdate.(Lcom/taobao/android/muise_sdk/ui/UINode;F)V", new Object[]{this, animationTarget, new Float(value)});
    }
}
