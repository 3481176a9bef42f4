/*
 * Extends Polyline with an action and a duration for smooth movement. It turns itself into a plain
 * Polyline in one of two ways: it returns itself, or it builds a new Polyline over a given point
 * list and carries over its own style.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class SmoothMovePolyline extends Polyline {
    public static final String ACTION_START = "start";
    public static final String ACTION_STOP = "stop";
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Starts as ACTION_START, and ACTION_STOP is the other named value.
     */
    public String action = "start";
    public double duration = 5000.0d;

    public SmoothMovePolyline() {
    }

    public Polyline toPolyline(List<RVLatLng> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251780")) {
            return (Polyline) ipChange.ipc$dispatch("251780", new Object[]{this, list});
        }
        Polyline polyline = new Polyline();
        // The points are converted first because the WKT line string is built from wktPointsData,
        // not from the raw list.
        polyline.wktPointsData = Point.toPoints(list);
        polyline.wktPoints = WKT.toLineString(polyline.wktPointsData);
        polyline.color = this.color;
        polyline.width = this.width;
        polyline.iconWidth = this.iconWidth;
        polyline.dottedLine = this.dottedLine;
        polyline.zIndex = this.zIndex;
        polyline.iconPath = this.iconPath;
        // colorList is assigned by reference, so the new Polyline and this object share the same
        // list.
        polyline.colorList = this.colorList;
        return polyline;
    }

    public Polyline toPolyline() {
        IpChange ipChange = $ipChange;
        // Without a replacement, this object itself is returned, which works because it is already
        // a Polyline.
        return AndroidInstantRuntime.support(ipChange, "251754") ? (Polyline) ipChange.ipc$dispatch("251754", new Object[]{this}) : this;
    }
}
