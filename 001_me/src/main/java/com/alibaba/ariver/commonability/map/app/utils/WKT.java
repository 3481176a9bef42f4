package com.alibaba.ariver.commonability.map.app.utils;

import com.alibaba.ariver.commonability.map.app.core.H5WktPointBuilder;

import com.alibaba.ariver.commonability.map.app.data.Point;
import java.util.List;

public interface WKT {

    public class WKTPoint {
    }

    String toLineString(List<Point> p0);

    List<Point> fromLineString(Object p0, H5WktPointBuilder p1);
}
