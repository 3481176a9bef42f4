/*
 * Animates toward a given coordinate as an SDK translate animation. The target location also acts
 * as the SDK context that selects the factory.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

public class RVTranslateAnimation extends RVAnimation<ITranslateAnimation> {

    public RVTranslateAnimation(RVLatLng toLocation) {
        super(toLocation);
        final IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(toLocation);
        // With a null location no node is created, so the interpolator and duration setters below
        // do nothing.
        if (toLocation != null) {
            mSDKNode = sdkFactory != null ? sdkFactory.newTranslateAnimation((ILatLng) toLocation.getSDKNode()) : null;
        }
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
}
