package com.alibaba.ariver.commonability.map.app.data;

import android.graphics.Point;
import java.util.List;

public class Polyline {

    public String obtainId() { return null; }

    public CharSequence color;

    public Object zIndex;

    public Object width;

    public Object iconWidth;

    public Object iconPath;

    public Object points;

    public Object colorList;

    public Object dottedLine;

    public List<Point> wktPointsData;

    public Object wktPoints;
}
