/*
 * Adapts AMap's UiSettings to IUiSettings, passing each control and gesture toggle through to the
 * wrapped settings object. Every direct call first checks that the wrapped node is non-null.
 * Without a node the setters do nothing and the is...Enabled queries report false, so a missing
 * node reads as all controls off. Logo centering is the one call that bypasses the wrapped object
 * and goes through the optional limited-SDK invoker from MapSDKProxyPool.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedUiSettingsInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.UiSettings;

/**
 * Adapter implements UiSettings.
 */
public class UiSettingsImpl extends AMap3DSDKNode<UiSettings> implements IUiSettings<UiSettings> {

    private static final String TAG = "UiSettingsImpl";

    /**
     * sdkNode may be null; the methods below that touch it tolerate that instead of throwing.
     */
    public UiSettingsImpl(UiSettings sdkNode) {
        super(sdkNode);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setMyLocationButtonEnabled(b);
        }
    }

    @Override
    public void setZoomControlsEnabled(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setZoomControlsEnabled(b);
        }
    }

    @Override
    public void setScaleControlsEnabled(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setScaleControlsEnabled(b);
        }
    }

    @Override
    public void setCompassEnabled(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setCompassEnabled(b);
        }
    }

    @Override
    public void setZoomInByScreenCenter(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setZoomInByScreenCenter(b);
        }
    }

    /**
     * The int is passed through unchanged; its meaning and valid range are defined by AMap's
     * UiSettings.
     */
    @Override
    public void setLogoPosition(int i) {
        if(mSDKNode != null){
            mSDKNode.setLogoPosition(i);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setRotateGesturesEnabled(b);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setTiltGesturesEnabled(b);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setZoomGesturesEnabled(b);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setScrollGesturesEnabled(b);
        }
    }

    @Override
    public void setGestureScaleByMapCenter(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setGestureScaleByMapCenter(b);
        }
    }

    /**
     * This adapter keeps no gesture state of its own, so how this call combines with the
     * individual gesture setters is up to the wrapped UiSettings.
     */
    @Override
    public void setAllGesturesEnabled(boolean b) {
        if(mSDKNode != null){
            mSDKNode.setAllGesturesEnabled(b);
        }
    }

    @Override
    public void setLogoCenter(int x, int y) {
        // Does not consult mSDKNode; the limited-SDK invoker receives this adapter plus the
        // coordinates. If the factory or invoker is null the call is dropped, and any Throwable
        // the invoker throws is logged under TAG.
        ILimitedMapSDKFactory limitedMapSDKFactory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (limitedMapSDKFactory != null) {
            ILimitedUiSettingsInvoker invoker = limitedMapSDKFactory.getUiSettingsInvoker();
            if (invoker != null) {
                try {
                    invoker.setLogoCenter(this, x, y);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    /**
     * Returns false rather than throwing when nothing is wrapped, which callers cannot tell apart
     * from a disabled control.
     */
    @Override
    public boolean isScaleControlsEnabled() {
        if(mSDKNode != null){
            return mSDKNode.isScaleControlsEnabled();
        }
        return false;
    }

    @Override
    public boolean isZoomControlsEnabled() {
        if(mSDKNode != null){
            return mSDKNode.isZoomControlsEnabled();
        }
        return false;
    }

    @Override
    public boolean isCompassEnabled() {
        if(mSDKNode != null){
            return mSDKNode.isCompassEnabled();
        }
        return false;
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        if(mSDKNode != null){
            return mSDKNode.isMyLocationButtonEnabled();
        }
        return false;
    }

}
