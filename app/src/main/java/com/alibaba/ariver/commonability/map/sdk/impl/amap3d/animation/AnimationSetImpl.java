/*
 * Wraps an AMap AnimationSet so the generic map animation API can group several animations and
 * drive them together. The constructor builds the SDK set, and each setter forwards straight to
 * it. addAnimation first unwraps the child's SDK node, and setAnimationListener adapts the generic
 * listener to the SDK callback interface.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;

/**
 * AnimationSet 实现类
 *
 */
public class AnimationSetImpl extends AMap3DSDKNode<AnimationSet> implements
        IAnimationSet<AnimationSet> {

    /**
     * Constructor
     */
    public AnimationSetImpl(boolean shareInterpolator) {
        super(new AnimationSet(shareInterpolator));
    }

    @Override
    public void addAnimation(IAnimation animation) {
        // A null animation, or one whose SDK node is not an AMap Animation, is skipped without
        // error instead of being cast, so no ClassCastException can occur here.
        Object node = (animation != null ? animation.getSDKNode() : null);
        if (node instanceof Animation) {
            mSDKNode.addAnimation((Animation) node);
        }
    }

    @Override
    public void setDuration(long duration) {
        mSDKNode.setDuration(duration);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        mSDKNode.setInterpolator(interpolator);
    }

    @Override
    public void setAnimationListener(final IAnimation.IAnimationListener listener) {
        // A null listener clears the SDK listener rather than being wrapped, since a wrapper
        // around null would throw once the SDK fired a callback.
        if (listener == null) {
            mSDKNode.setAnimationListener(null);
            return;
        }

        mSDKNode.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd() {
                listener.onAnimationEnd();
            }
        });
    }
}
