/*
 * Builds map options for whichever map SDK was selected, by wrapping an SDK-specific IAMapOptions
 * held in mSDKNode. Each constructor hands the SDK choice to RVMapSDKNode and then calls init,
 * which asks MapSDKManager for that SDK's factory and creates the options object. Setters forward
 * their value to the wrapped node and return this, so calls can be chained. Getters read values
 * back from the node. When no factory exists or creation failed, mSDKNode stays null: setters then
 * do nothing, and getters fall back to 0, false or null. The static LOGO_POSITION_BOTTOM_RIGHT
 * resolves the SDK's own constant in the same way, and falls back to 2.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVAMapOptions extends RVMapSDKNode<IAMapOptions> {
    private static transient IpChange $ipChange;
    private static final String TAG = "RVAMapOptions";

    /**
     * init reads mMapSDK, which comes from the superclass constructor, so it must run after super
     * has finished in each constructor.
     */
    public RVAMapOptions() {
        init();
    }

    public RVAMapOptions(MapSDKContext mapSDKContext) {
        super(mapSDKContext);
        init();
    }

    public RVAMapOptions(MapSDKContext.MapSDK mapSDK) {
        super(mapSDK);
        init();
    }

    /**
     * Creates the SDK-specific options through the factory registered for mMapSDK. With no
     * factory, mSDKNode is set to null. If newAMapOptions throws, the error is only logged and
     * mSDKNode is not assigned, so later calls see whatever value the field already had.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253408")) {
            ipChange.ipc$dispatch("253408", new Object[]{this});
            return;
        }
        IMapSDKFactory factoryBySDK = MapSDKManager.INSTANCE.getFactoryBySDK(this.mMapSDK);
        try {
            // Only this line assigns mSDKNode, so every null-node fallback in the methods below
            // traces back to this step.
            this.mSDKNode = factoryBySDK != null ? factoryBySDK.newAMapOptions() : null;
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Sets the initial camera. The wrapper is unwrapped to its SDK node, so the underlying options
     * receive the SDK's own ICameraPosition type.
     */
    public RVAMapOptions camera(RVCameraPosition cameraPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253397")) {
            return (RVAMapOptions) ipChange.ipc$dispatch("253397", new Object[]{this, cameraPosition});
        }
        // The call does nothing if either the options node or the camera is null, and the method
        // still returns this.
        if (!(this.mSDKNode == null || cameraPosition == null)) {
            ((IAMapOptions) this.mSDKNode).camera((ICameraPosition) cameraPosition.getSDKNode());
        }
        return this;
    }

    /**
     * When mSDKNode is null the value is dropped silently, but this is still returned, so a chain
     * such as scaleControlsEnabled(true).compassEnabled(false) never breaks.
     */
    public RVAMapOptions scaleControlsEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253411")) {
            return (RVAMapOptions) ipChange.ipc$dispatch("253411", new Object[]{this, Boolean.valueOf(z)});
        }
        if (this.mSDKNode != null) {
            ((IAMapOptions) this.mSDKNode).scaleControlsEnabled(z);
        }
        return this;
    }

    public RVAMapOptions zoomControlsEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253414")) {
            return (RVAMapOptions) ipChange.ipc$dispatch("253414", new Object[]{this, Boolean.valueOf(z)});
        }
        if (this.mSDKNode != null) {
            ((IAMapOptions) this.mSDKNode).zoomControlsEnabled(z);
        }
        return this;
    }

    public RVAMapOptions compassEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253398")) {
            return (RVAMapOptions) ipChange.ipc$dispatch("253398", new Object[]{this, Boolean.valueOf(z)});
        }
        if (this.mSDKNode != null) {
            ((IAMapOptions) this.mSDKNode).compassEnabled(z);
        }
        return this;
    }

    /**
     * Same forwarding pattern as the other setters: the flag reaches the SDK only if the options
     * node exists.
     */
    public RVAMapOptions scrollGesturesEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253412")) {
            return (RVAMapOptions) ipChange.ipc$dispatch("253412", new Object[]{this, Boolean.valueOf(z)});
        }
        if (this.mSDKNode != null) {
            ((IAMapOptions) this.mSDKNode).scrollGesturesEnabled(z);
        }
        return this;
    }

    public RVAMapOptions zoomGesturesEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253415")) {
            return (RVAMapOptions) ipChange.ipc$dispatch("253415", new Object[]{this, Boolean.valueOf(z)});
        }
        if (this.mSDKNode != null) {
            ((IAMapOptions) this.mSDKNode).zoomGesturesEnabled(z);
        }
        return this;
    }

    public RVAMapOptions tiltGesturesEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253413")) {
            return (RVAMapOptions) ipChange.ipc$dispatch("253413", new Object[]{this, Boolean.valueOf(z)});
        }
        if (this.mSDKNode != null) {
            ((IAMapOptions) this.mSDKNode).tiltGesturesEnabled(z);
        }
        return this;
    }

    /**
     * Rotate gestures use the same null-tolerant forwarding; the result is visible through
     * getRotateGesturesEnabled.
     */
    public RVAMapOptions rotateGesturesEnabled(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253410")) {
            return (RVAMapOptions) ipChange.ipc$dispatch("253410", new Object[]{this, Boolean.valueOf(z)});
        }
        if (this.mSDKNode != null) {
            ((IAMapOptions) this.mSDKNode).rotateGesturesEnabled(z);
        }
        return this;
    }

    /**
     * Returns 0 when there is no SDK node, so 0 cannot tell an unset position apart from a missing
     * node.
     */
    public int getLogoPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253401")) {
            return ((Integer) ipChange.ipc$dispatch("253401", new Object[]{this})).intValue();
        } else if (this.mSDKNode != null) {
            return ((IAMapOptions) this.mSDKNode).getLogoPosition();
        } else {
            return 0;
        }
    }

    /**
     * Wraps the SDK camera in a new RVCameraPosition on every call. It returns null when the node
     * is missing or the SDK options hold no camera.
     */
    public RVCameraPosition getCamera() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253399")) {
            return (RVCameraPosition) ipChange.ipc$dispatch("253399", new Object[]{this});
        }
        if (this.mSDKNode != null) {
            ICameraPosition camera = ((IAMapOptions) this.mSDKNode).getCamera();
            if (camera != null) {
                return new RVCameraPosition(camera);
            }
        }
        return null;
    }

    /**
     * Like the other boolean getters, this returns false when there is no node, so false can mean
     * either disabled or unavailable.
     */
    public boolean getScaleControlsEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253403")) {
            return ((Boolean) ipChange.ipc$dispatch("253403", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode != null) {
            return ((IAMapOptions) this.mSDKNode).getScaleControlsEnabled();
        } else {
            return false;
        }
    }

    public boolean getZoomControlsEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253406")) {
            return ((Boolean) ipChange.ipc$dispatch("253406", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode != null) {
            return ((IAMapOptions) this.mSDKNode).getZoomControlsEnabled();
        } else {
            return false;
        }
    }

    public boolean getCompassEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253400")) {
            return ((Boolean) ipChange.ipc$dispatch("253400", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode != null) {
            return ((IAMapOptions) this.mSDKNode).getCompassEnabled();
        } else {
            return false;
        }
    }

    /**
     * Reads back what scrollGesturesEnabled stored in the SDK node, with false as the fallback.
     */
    public boolean getScrollGesturesEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253404")) {
            return ((Boolean) ipChange.ipc$dispatch("253404", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode != null) {
            return ((IAMapOptions) this.mSDKNode).getScrollGesturesEnabled();
        } else {
            return false;
        }
    }

    public boolean getZoomGesturesEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253407")) {
            return ((Boolean) ipChange.ipc$dispatch("253407", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode != null) {
            return ((IAMapOptions) this.mSDKNode).getZoomGesturesEnabled();
        } else {
            return false;
        }
    }

    public boolean getTiltGesturesEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253405")) {
            return ((Boolean) ipChange.ipc$dispatch("253405", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode != null) {
            return ((IAMapOptions) this.mSDKNode).getTiltGesturesEnabled();
        } else {
            return false;
        }
    }

    /**
     * Reads the rotate flag back from the SDK node; false when the node is null.
     */
    public boolean getRotateGesturesEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253402")) {
            return ((Boolean) ipChange.ipc$dispatch("253402", new Object[]{this})).booleanValue();
        } else if (this.mSDKNode != null) {
            return ((IAMapOptions) this.mSDKNode).getRotateGesturesEnabled();
        } else {
            return false;
        }
    }

    /**
     * Passes the raw int through unchanged. Values should come from the SDK's own constants, such
     * as the one LOGO_POSITION_BOTTOM_RIGHT returns, because this wrapper does no mapping.
     */
    public RVAMapOptions logoPosition(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253409")) {
            return (RVAMapOptions) ipChange.ipc$dispatch("253409", new Object[]{this, Integer.valueOf(i)});
        }
        if (this.mSDKNode != null) {
            ((IAMapOptions) this.mSDKNode).logoPosition(i);
        }
        return this;
    }

    /**
     * Looks up the factory for the given context, not for an instance's mMapSDK, so it can be
     * called before any options are built. It asks that factory's static options object for its
     * bottom-right constant.
     */
    public static int LOGO_POSITION_BOTTOM_RIGHT(MapSDKContext mapSDKContext) {
        IAMapOptions mapOptions;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253396")) {
            return ((Integer) ipChange.ipc$dispatch("253396", new Object[]{mapSDKContext})).intValue();
        }
        IMapSDKFactory factoryByContext = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (factoryByContext != null) {
            mapOptions = factoryByContext.staticAMapOptions();
        } else {
            mapOptions = null;
        }
        if (mapOptions != null) {
            return mapOptions.LOGO_POSITION_BOTTOM_RIGHT();
        }
        // The value 2 is returned whenever the context has no factory or the factory supplies no
        // static options.
        return 2;
    }
}
