package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

public class CalculateDistance {

    public Object requestType;

    public CharSequence wktPoints;

    public List<Point> points;

    public boolean exportTotalDistance;

    public Object targetDistances;

    public boolean exportPolylines;

    public Object responseType;
}
