/*
 * Answers the map code's feature-switch queries. Each of the fourteen switches returns false
 * whatever the container, so callers always take their switch-off branch.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

/**
 * Plain stand-in for the map kernel's config switches (every switch is off): the map engine is not had here.
 */
public class ConfigController extends H5MapController {
    /**
     * Hands the container to the base controller; this class keeps no state of its own.
     */
    public ConfigController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * These answers are constants, so they never change at run time and nothing needs resetting
     * between maps.
     */
    public boolean isCustomTileOverlayCacheSize() { return false; }
    public boolean isCustomTileOverlayDataLoader() { return false; }
    public boolean isDebugToolsEnabled() { return false; }
    public boolean isMapAuthLocationByLbs() { return false; }
    public boolean isMapAuthLocationEnabled() { return false; }
    public boolean isMapDoCollisionEnabled() { return false; }
    public boolean isMapMultiSensorsEnabled() { return false; }
    public boolean isMapWebCacheEnabled() { return false; }
    public boolean isMoveToLocationByTimeout() { return false; }
    public boolean isRenderSavedLocation() { return false; }
    public boolean isRenderTileOverlayFast() { return false; }
    public boolean isShowLocationByCheck() { return false; }
    public boolean isShowRouteWithCheck() { return false; }
    public boolean isShowRouteWithDash() { return false; }
}
