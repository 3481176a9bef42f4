package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class RVScaleAnimation extends RVAnimation<IScaleAnimation> {

    /**
     * create
     *
     * @param sdkContext context
     * @param fromX from x
     * @param toX to x
     * @param fromY from y
     * @param toY to y
     */
    public RVScaleAnimation(MapSDKContext sdkContext, float fromX, float toX, float fromY, float toY) {
        // The factory is looked up from the same context that is passed to super.
        super(sdkContext);
        final IMapSDKFactory sdkFactory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        // The arguments go in as the x pair, then the y pair, so swapping toX and fromY would
        // change the scale.
        mSDKNode = sdkFactory != null ? sdkFactory.newScaleAnimation(fromX, toX, fromY, toY) : null;
    }

    /**
     * 设置动画的播放时间
     *
     * @param duration 动画的播放时间
     */
    @Override
    public void setDuration(long duration) {
        // This is a no-op when no factory was found and mSDKNode is null.
        if (mSDKNode != null) {
            mSDKNode.setDuration(duration);
        }
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        if (mSDKNode != null) {
            mSDKNode.setInterpolator(interpolator);
        }
    }
}
