/*
 * Adapts the DebugToolsController to an H5MapContainer by passing the container straight to the
 * parent constructor.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class H5MapDebugToolsController extends DebugToolsController {

    public H5MapDebugToolsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }
}
