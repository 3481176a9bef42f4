/*
 * Groups several animations into one animation set built by the SDK factory for the given context.
 * A missing factory leaves the set without a node, and then every method does nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class RVAnimationSet extends RVAnimation<IAnimationSet> {

    public RVAnimationSet(MapSDKContext sdkContext, boolean shareInterpolator) {
        super(sdkContext);
        final IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        // shareInterpolator is passed unchanged to the SDK set, which decides how child animations
        // use the set's interpolator.
        mSDKNode = sdkFactory != null ? sdkFactory.newAnimationSet(shareInterpolator) : null;

    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        if (mSDKNode != null) {
            mSDKNode.setInterpolator(interpolator);
        }
    }

    @Override
    public void setDuration(long duration) {
        if (mSDKNode != null) {
            mSDKNode.setDuration(duration);
        }
    }

    /**
     * add an animation
     */
    public void addAnimation(RVAnimation<? extends IAnimation> animation) {
        if (mSDKNode != null && animation != null) {
            // The child's SDK node is added rather than the wrapper itself; a null child or a set
            // without a node is ignored.
            mSDKNode.addAnimation(animation.getSDKNode());
        }
    }
}
