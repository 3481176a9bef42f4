package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of a marker animation; each SDK implements it over its own type.
 */
public interface IAnimation<T> extends IMapSDKNode<T>, MapSDKContext {
    interface IAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    void setAnimationListener(IAnimationListener listener);

    void setDuration(long duration);

    void setInterpolator(Interpolator interpolator);
}
