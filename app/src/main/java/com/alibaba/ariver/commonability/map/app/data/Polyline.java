package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * A line that a page draws on the map: its points (as a list, or as a WKT string with its parsed
 * points), colour or colour per segment, width, dash, arrow icon and layer.
 */
public class Polyline implements Serializable {

    public String id;

    public List<Point> points;

    public String color;

    public List<String> colorList;

    public double width;

    public boolean dottedLine;

    public String iconPath;

    public double iconWidth;

    public int zIndex;

    public String wktPoints;

    public List<Point> wktPointsData;

    public String obtainId() {
        return id;
    }

    /** The points the line runs through: the parsed WKT points when there are any, else points. */
    public List<Point> obtainPoints() {
        return wktPointsData != null && !wktPointsData.isEmpty() ? wktPointsData : points;
    }
}
