/*
 * Adapts an AMap 3D SDK marker to the SDK-neutral IMarker interface by forwarding each call to the
 * marker held in mSDKNode. Every method first checks that this wrapped marker is non-null. When it
 * is null, setters do nothing and getters return null, false, 0 or an empty list. Neutral
 * arguments (IBitmapDescriptor, ILatLng, IAnimation) are unwrapped through getSDKNode and passed
 * on only when the result is the matching AMap type. AMap results are rewrapped in LatLngImpl or
 * BitmapDescriptorImpl before they are returned.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class MarkerImpl extends AMap3DSDKNode<com.amap.api.maps.model.Marker> implements IMarker<com.amap.api.maps.model.Marker> {
    /**
     * The marker is handed to the base class unchecked, so a null marker is accepted and turns
     * every later call into a no-op or default return.
     */
    public MarkerImpl(com.amap.api.maps.model.Marker marker) {
        super(marker);
    }

    @Override
    public Object getObject() {
        if (mSDKNode != null) {
            return mSDKNode.getObject();
        }
        return null;
    }

    @Override
    public boolean isInfoWindowShown() {
        if (mSDKNode != null) {
            return mSDKNode.isInfoWindowShown();
        }
        return false;
    }

    @Override
    public void showInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.showInfoWindow();
        }
    }

    @Override
    public void hideInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.hideInfoWindow();
        }
    }

    @Override
    public void setIcon(IBitmapDescriptor iBitmapDescriptor) {
        // A null descriptor, or one whose node is not an AMap BitmapDescriptor, is dropped
        // silently, and the marker keeps its current icon.
        if (mSDKNode != null && iBitmapDescriptor != null) {
            Object sdkNode = iBitmapDescriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.setIcon((BitmapDescriptor) sdkNode);
            }
        }
    }

    @Override
    public ILatLng getPosition() {
        if (mSDKNode != null) {
            // A new LatLngImpl is built on each call, so two calls return distinct wrapper
            // objects. Null is returned when the SDK reports no position.
            LatLng latLng = mSDKNode.getPosition();
            if (latLng != null) {
                return new LatLngImpl(latLng);
            }
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (mSDKNode != null) {
            return mSDKNode.getTitle();
        }
        return null;
    }

    @Override
    public String getSnippet() {
        if (mSDKNode != null) {
            return mSDKNode.getSnippet();
        }
        return null;
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public void setTitle(String s) {
        if (mSDKNode != null) {
            mSDKNode.setTitle(s);
        }
    }

    @Override
    public void setSnippet(String s) {
        if (mSDKNode != null) {
            mSDKNode.setSnippet(s);
        }
    }

    @Override
    public void setRotateAngle(float angle) {
        if (mSDKNode != null) {
            mSDKNode.setRotateAngle(angle);
        }
    }

    @Override
    public float getRotateAngle() {
        if (mSDKNode != null) {
            return mSDKNode.getRotateAngle();
        }
        // The fallback 0 cannot be told apart from a real angle of 0, so callers cannot use it to
        // detect a missing marker.
        return 0;
    }

    @Override
    public void setObject(Object object) {
        if (mSDKNode != null) {
            mSDKNode.setObject(object);
        }
    }

    @Override
    public List<IBitmapDescriptor> getIcons() {
        // The list is created before the null check, so the result is never null, only empty when
        // there is no marker.
        ArrayList<IBitmapDescriptor> iBitmapDescriptorArrayList = new ArrayList<>();
        if (mSDKNode != null) {
            List<BitmapDescriptor> mSDKNodeIcons = mSDKNode.getIcons();
            for (BitmapDescriptor item : mSDKNodeIcons) {
                // Null entries are skipped, so the result can be shorter than the SDK list: three
                // icons with one null yield two wrappers.
                if (item != null) {
                    iBitmapDescriptorArrayList.add(new BitmapDescriptorImpl(item));
                }
            }
        }
        return iBitmapDescriptorArrayList;
    }

    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    @Override
    public void setPosition(ILatLng iLatLng) {
        // As with setIcon, a null or non-LatLng position is ignored, leaving the marker where it
        // was.
        if (mSDKNode != null && iLatLng != null) {
            Object sdkNode = iLatLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.setPosition((LatLng) sdkNode);
            }
        }
    }

    @Override
    public void setPositionByPixels(int x, int y) {
        if (mSDKNode != null) {
            mSDKNode.setPositionByPixels(x, y);
        }
    }

    @Override
    public String getId() {
        if (mSDKNode != null) {
            return mSDKNode.getId();
        }
        return null;
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void destroy() {
        if (mSDKNode != null) {
            mSDKNode.destroy();
        }
    }

    @Override
    public void setAnimation(IAnimation iAnimation) {
        if (mSDKNode != null) {
            // Unlike setIcon and setPosition, a null argument is not ignored here: it is forwarded
            // and clears the marker's animation. A non-null wrapper whose node is not an AMap
            // Animation is dropped, keeping the previous animation.
            if (iAnimation == null) {
                mSDKNode.setAnimation(null);
            } else {
                Object adkNode = iAnimation.getSDKNode();
                if (adkNode instanceof Animation) {
                    mSDKNode.setAnimation((Animation) adkNode);
                }
            }
        }
    }

    @Override
    public void startAnimation() {
        if (mSDKNode != null) {
            mSDKNode.startAnimation();
        }
    }

    @Override
    public void setFlat(boolean isFlat) {
        if (mSDKNode != null) {
            mSDKNode.setFlat(isFlat);
        }
    }

    @Override
    public float getZIndex() {
        if (mSDKNode != null) {
            return mSDKNode.getZIndex();
        }
        // Returns 0 when there is no marker, which matches an ordinary z-index of 0.
        return 0;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }
}
