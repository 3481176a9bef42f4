// Stand-in for the map engine's value type of the same name (com.autonavi.amap.mapcore): no map engine is had here.
package com.autonavi.amap.mapcore;

/** A point with double coordinates, such as a longitude (x) and latitude (y). */
public class DPoint {
    public double x;
    public double y;

    public DPoint() {
    }

    public DPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static DPoint obtain(double x, double y) {
        return new DPoint(x, y);
    }
}
