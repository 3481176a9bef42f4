/*
 * Keeps render state that a map container reads back: the current map data, one marker-collision
 * object, a center offset and a performance reporter. isShowing and hasRenderedCustomMapStyle
 * always answer false, and the change hooks do nothing, so only the setters and invalidateMapData
 * change anything.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformanceReporter;

/**
 * Plain stand-in for the map kernel's render state (the map data and marker collision last handed in; nothing is drawn): the map engine is not had here.
 */
public class RenderController extends H5MapController {
    /**
     * invalidateMapData replaces this instance rather than clearing it, and getMapData returns
     * whichever instance is current.
     */
    private MapData mapData = new MapData();
    /**
     * The same instance for the controller's whole life; only its contents can change.
     */
    private final MarkerCollision markerCollision = new MarkerCollision();
    private IEmbedPerformanceReporter performanceReporter;
    /**
     * Both offsets are 0.5 until setCenterOffset stores a new pair.
     */
    private double centerOffsetX = 0.5;
    private double centerOffsetY = 0.5;

    public RenderController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public MapData getMapData() { return mapData; }
    public MarkerCollision getMarkerCollision() { return markerCollision; }
    public boolean isShowing() { return false; }
    public boolean hasRenderedCustomMapStyle() { return false; }
    /**
     * A caller still holding the old MapData keeps its contents, because this makes a fresh object
     * instead of emptying the old one.
     */
    public void invalidateMapData() { mapData = new MapData(); }
    public void checkMapDataChanged() { }
    public void onIncludePointsChange() { }

    public void setCenterOffset(double x, double y) {
        centerOffsetX = x;
        centerOffsetY = y;
    }

    public void setPerformanceReporter(IEmbedPerformanceReporter reporter) {
        performanceReporter = reporter;
    }
}
