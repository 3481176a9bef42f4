// Stand-in for the map engine's value type of the same name (com.autonavi.amap.mapcore): no map engine is had here.
package com.autonavi.amap.mapcore;

/** A point with int coordinates, such as a place in the map's ground (world pixel) space. */
public class IPoint {
    public int x;
    public int y;

    public IPoint() {
    }

    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
