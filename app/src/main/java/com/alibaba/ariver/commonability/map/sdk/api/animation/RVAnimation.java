/*
 * Base for animation wrappers. Subclasses create the SDK animation node through their factory and
 * implement the interpolator and duration setters. This class adapts a caller's listener onto that
 * node. A null context is allowed and only logged.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public abstract class RVAnimation<T extends IAnimation> extends RVMapSDKNode<T> {

    private static final String TAG = "RVAnimation";

    public RVAnimation(MapSDKContext sdkContext) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
        }
    }

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void setDuration(long duration);

    /**
     * set  listener
     */
    public void setAnimationListener(final AnimationListener listener) {
        // If the subclass got no node, the listener is dropped without any notice.
        if (mSDKNode != null) {
            if (listener == null) {
                // Passing null clears any listener already set on the node.
                mSDKNode.setAnimationListener(null);
            } else {
                // An adapter forwards the start and end callbacks, so callers depend only on
                // AnimationListener and never on the SDK interface.
                mSDKNode.setAnimationListener(new IAnimation.IAnimationListener() {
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
    }

    public interface AnimationListener {

        void onAnimationStart();

        void onAnimationEnd();
    }
}
