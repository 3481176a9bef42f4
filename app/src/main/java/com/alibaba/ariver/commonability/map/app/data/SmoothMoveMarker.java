package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

/** A marker moved smoothly along points over a duration (ms), as the page asks for it. */
public class SmoothMoveMarker {

    public String markerId;

    public List<Point> points;

    public List<Point> wktPointsData;

    public double duration = 5000.0d;

    /** The points the marker runs through: the parsed WKT points when there are any, else points. */
    public List<Point> obtainPoints() {
        return wktPointsData != null && !wktPointsData.isEmpty() ? wktPointsData : points;
    }
}
