/*
 * Wraps an AMap TranslateAnimation that moves toward a target coordinate. The constructor unwraps
 * the generic LatLng to the SDK LatLng. Duration and interpolator are forwarded unchanged, and the
 * generic listener is adapted onto the SDK listener interface.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

/**
 * TranslateAnimationImpl 实现类
 *
 */
public class TranslateAnimationImpl extends AMap3DSDKNode<TranslateAnimation> implements ITranslateAnimation<TranslateAnimation> {

    /**
     * Constructor
     */
    public TranslateAnimationImpl(ILatLng<LatLng> latLng) {
        // latLng is dereferenced without a check, unlike the instanceof guard in
        // AnimationSetImpl.addAnimation, so a null argument throws NullPointerException before any
        // SDK object is built.
        super(new TranslateAnimation(latLng.getSDKNode()));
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

        // A null listener removes the SDK listener, so no callbacks reach a stale adapter.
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
