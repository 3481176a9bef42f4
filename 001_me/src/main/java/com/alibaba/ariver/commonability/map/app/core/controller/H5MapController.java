/*
 * Base for map controllers, each holding the H5MapContainer it was built with, through which
 * subclasses reach sibling controllers such as the debug tools, app info and config controllers.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * base class for H5MapController
 *
 */
public abstract class H5MapController {

    // patch hook, looked up by the instant-patch runtime by name
    private static transient IpChange $ipChange;

    /**
     * Assigned once in the constructor; subclasses read it directly.
     */
    protected H5MapContainer mMapContainer;

    public H5MapController(H5MapContainer mapContainer){
        mMapContainer = mapContainer;
    }

    /**
     * When the runtime hook supports this method key, its result is returned instead of the field.
     */
    public H5MapContainer getMapContainer(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252486")) {
            return (H5MapContainer) ipChange.ipc$dispatch("252486", new Object[]{this});
        }


        return mMapContainer;
    }
}
