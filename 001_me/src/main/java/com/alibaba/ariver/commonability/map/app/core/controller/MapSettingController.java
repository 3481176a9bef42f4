package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

/**
 * Plain stand-in for the map kernel's map UI settings (kept; there is no map to apply them to): the map engine is not had here.
 */
public class MapSettingController extends H5MapController {
    private boolean gestureEnable = true;
    private boolean showCompass;
    private boolean showScale;
    private boolean tiltGesturesEnable = true;

    public MapSettingController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setGestureEnable(boolean enable) { gestureEnable = enable; }
    public void setShowCompass(boolean show) { showCompass = show; }
    public void setShowScale(boolean show) { showScale = show; }
    public void setTiltGesturesEnable(boolean enable) { tiltGesturesEnable = enable; }
}
