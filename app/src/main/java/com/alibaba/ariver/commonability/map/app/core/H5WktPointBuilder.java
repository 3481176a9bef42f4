/*
 * Singleton factory the WKT parser calls to turn x/y coordinates into map Point objects, one new
 * Point per call.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.utils.WKT;

/**
 * WKT点工厂类
 */
public class H5WktPointBuilder implements WKT.WKTPoint.Builder {
    private H5WktPointBuilder() {
    }

    public static final H5WktPointBuilder INSTANCE = new H5WktPointBuilder();

    @Override
    public WKT.WKTPoint build(double x, double y) {
        return new Point(x, y);
    }

}
