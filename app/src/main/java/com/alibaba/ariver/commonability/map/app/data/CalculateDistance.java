package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

/** A calculateDistance request: the points (as objects or WKT text) and what to answer with. */
public class CalculateDistance {

    /** 0: the points come as objects; 1: as WKT text. */
    public int requestType;

    public String wktPoints;

    public List<Point> points;

    public boolean exportTotalDistance;

    /** Distances (m) along the line whose points are asked for. */
    @SuppressWarnings("rawtypes")
    public List targetDistances;

    public boolean exportPolylines;

    /** 0: answer lines as point objects; 1: as WKT text. */
    public int responseType;
}
