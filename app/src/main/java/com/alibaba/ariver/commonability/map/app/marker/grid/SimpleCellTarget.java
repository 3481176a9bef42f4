/*
 * A bare point used as a cluster's target; toPoint returns the object itself, so changing it moves
 * the cluster.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

public class SimpleCellTarget extends Point implements CellTarget {

    public SimpleCellTarget() {
    }

    public SimpleCellTarget(int x, int y) {
        super(x, y);
    }

    @Override
    public Point toPoint() {
        return this;
    }
}
