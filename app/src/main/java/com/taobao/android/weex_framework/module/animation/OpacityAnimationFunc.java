/*
 * Animates a node's opacity. The node's current opacity is the default start value, and update
 * values outside 0 to 1 are ignored.
 */
package com.taobao.android.weex_framework.module.animation;

import com.taobao.android.weex_framework.ui.INode;

public class OpacityAnimationFunc extends BaseAnimationFunc {

    public OpacityAnimationFunc(INode node){
        super(node);
    }

    @Override
    protected float onGetDefaultFromValue(INode node) {
        return node.getOpacity();
    }

    @Override
    protected void onAnimationUpdate(INode node, float newValue) {
        // Out-of-range values are dropped, not clamped, so 1.2 leaves the previous opacity in
        // place.
        if(newValue < 0 || newValue > 1){
            return;
        }
        node.setOpacity(newValue);
    }

    @Override
    protected String onGetAnimationType() {
        return "opacity";
    }
}
