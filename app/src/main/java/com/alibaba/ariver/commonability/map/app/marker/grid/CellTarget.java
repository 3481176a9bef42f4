/*
 * Contract for objects that report their position as an android.graphics.Point.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

public interface CellTarget {

    Point toPoint();
}
