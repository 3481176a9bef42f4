/*
 * Keeps the circles drawn on a map in step with a list of circle data. setCircles first removes
 * every circle this controller added earlier, then builds options for each entry from its center,
 * colors, stroke width and radius, adds it to the map and records the returned circle. clear
 * removes each recorded circle from the map and empties the record.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Circle;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.fastjson.util.TypeUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CircleController extends H5MapController{

    private static transient /* synthetic */ IpChange $ipChange;
    public CircleController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Circles this controller added to the map; iterators of this list work on a snapshot, so the
     * loop in clear cannot throw ConcurrentModificationException.
     */
    private List<RVCircle> mAllCircles = new CopyOnWriteArrayList<RVCircle>();

    public void clear() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call is handed to $ipChange and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "252256")) {
            ipChange.ipc$dispatch("252256", new Object[]{this});
        } else if (mAllCircles.size() != 0) {
            Iterator<RVCircle> it = mAllCircles.iterator();
            while (it.hasNext()) {
                it.next().remove();
            }
            mAllCircles.clear();
        }
    }

    public void setCircles(RVAMap aMap, List<Circle> circles) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252263")) {
            ipChange.ipc$dispatch("252263", new Object[]{this, aMap, circles});
            return;
        }
        // Old circles go first, so a null list leaves the map with none of this controller's
        // circles.
        clear();
        if (circles != null) {
            for (Circle circle : circles) {
                RVCircleOptions options = new RVCircleOptions(aMap).center(new RVLatLng(aMap, circle.latitude, circle.longitude));
                options.strokeColor(H5MapUtils.convertRGBAColor(circle.color));
                options.fillColor(H5MapUtils.convertRGBAColor(circle.fillColor));
                // A missing width becomes -1 and is skipped, leaving the options default; an
                // explicit -1 is skipped the same way, while 2 becomes convertDp(2.0).
                double strokeWidth = circle.strokeWidth == null ? -1.0d : TypeUtils.castToDouble(circle.strokeWidth);
                if (strokeWidth != -1.0d) {
                    options.strokeWidth((float) this.mMapContainer.metricsController.convertDp(strokeWidth));
                }
                // The radius is passed as given, without the dp conversion applied to the stroke
                // width.
                options.radius(circle.radius);
                RVCircle rvCircle = aMap.addCircle(options);
                mAllCircles.add(rvCircle);
            }
            RVLogger.d("RVEmbedMapView", "setCircles");
        }
    }
}
