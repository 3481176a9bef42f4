/*
 * Wraps an AMap ScaleAnimation built from start and end scale factors on each axis, and exposes it
 * through the generic scale-animation interface. Duration and interpolator go straight to the SDK
 * object. The listener setter adapts the generic start and end callbacks onto the SDK listener, or
 * clears it when given null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;

/**
 * ScaleAnimation 实现类
 *
 */
public class ScaleAnimationImpl extends AMap3DSDKNode<ScaleAnimation> implements
        IScaleAnimation<ScaleAnimation> {

    /**
     * Arguments pass to the SDK in from/to order per axis; for example (0, 1, 0, 1) scales from
     * zero to full size on both axes.
     */
    public ScaleAnimationImpl(float fromX, float toX, float fromY, float toY) {
        super(new ScaleAnimation(fromX, toX, fromY, toY));
    }

    /**
     * @see ScaleAnimation#setDuration(long)
     */
    @Override
    public void setDuration(long duration) {
        mSDKNode.setDuration(duration);
    }

    /**
     * @see IScaleAnimation#setInterpolator(Interpolator)
     */
    @Override
    public void setInterpolator(Interpolator interpolator) {
        mSDKNode.setInterpolator(interpolator);
    }

    /**
     * @see IScaleAnimation#setAnimationListener(IAnimation.IAnimationListener)
     */
    @Override
    public void setAnimationListener(final IAnimation.IAnimationListener listener) {
        // Null clears any SDK listener instead of wrapping a null target that would throw on the
        // first callback.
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
