// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** What every route answer has: where it starts and ends. */
public class RouteResult {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;

    RouteResult(RouteSearch.FromAndTo fromAndTo) {
        startPos = fromAndTo == null ? null : fromAndTo.getFrom();
        targetPos = fromAndTo == null ? null : fromAndTo.getTo();
    }

    public LatLonPoint getStartPos() { return startPos; }
    public LatLonPoint getTargetPos() { return targetPos; }
}
