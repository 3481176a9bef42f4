/*
 * Forwards map UI control settings to the wrapped SDK settings node, covering gestures, the
 * compass, logo placement, the location button and the zoom and scale controls. Every method
 * checks the node first. With a null node, every setter does nothing and every getter returns
 * false, so none of them throws.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * IUiSettings
 *
 */
public class RVUiSettings extends RVMapSDKNode<IUiSettings> {

    private static final String TAG = "RVUiSettings";

    public RVUiSettings(IUiSettings node) {
        // The same node is passed as both constructor arguments; a null node is accepted and only
        // logged.
        super(node, node);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * Passes the single flag to the node as one call, which can override values set earlier by the
     * separate gesture setters.
     */
    public void setAllGesturesEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setAllGesturesEnabled(enable);
        }
    }

    public void setCompassEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setCompassEnabled(enable);
        }
    }

    public void setGestureScaleByMapCenter(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setGestureScaleByMapCenter(enable);
        }
    }

    /**
     * x and y are passed through unchanged; the SDK node decides their units and origin.
     */
    public void setLogoCenter(int x, int y) {
        if (mSDKNode != null) {
            mSDKNode.setLogoCenter(x, y);
        }
    }

    /**
     * position is an SDK-defined code passed as is; no range check is done here.
     */
    public void setLogoPosition(int position) {
        if (mSDKNode != null) {
            mSDKNode.setLogoPosition(position);
        }
    }

    public void setMyLocationButtonEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationButtonEnabled(enable);
        }
    }

    public void setRotateGesturesEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setRotateGesturesEnabled(enable);
        }
    }

    public void setScaleControlsEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setScaleControlsEnabled(enable);
        }
    }

    public void setScrollGesturesEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setScrollGesturesEnabled(enable);
        }
    }

    public void setTiltGesturesEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setTiltGesturesEnabled(enable);
        }
    }

    public void setZoomControlsEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setZoomControlsEnabled(enable);
        }
    }

    public void setZoomGesturesEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setZoomGesturesEnabled(enable);
        }
    }

    public void setZoomInByScreenCenter(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setZoomInByScreenCenter(enable);
        }
    }

    public boolean isCompassEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.isCompassEnabled();
        }
        // A false result can mean either that the compass is disabled or that there is no node;
        // callers cannot tell the two apart.
        return false;
    }

    public boolean isMyLocationButtonEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.isMyLocationButtonEnabled();
        }
        // As with the compass, false is also returned when no node exists.
        return false;
    }

    public boolean isScaleControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.isScaleControlsEnabled();
        }
        return false;
    }

    public boolean isZoomControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.isZoomControlsEnabled();
        }
        return false;
    }
}
