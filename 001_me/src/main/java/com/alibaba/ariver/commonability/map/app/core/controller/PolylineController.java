package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the map kernel's polyline drawing (there is no map, so none is drawn): the map engine is not had here.
 */
public class PolylineController extends H5MapController {
    public PolylineController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public List<RVPolyline> addPolyline(RVAMap map, List<Polyline> polylines, boolean route) {
        return new ArrayList<>();
    }

    public List<RVPolyline> toAdapterPolylines(List<RVPolyline> polylines) {
        return new ArrayList<>(polylines);
    }
}
