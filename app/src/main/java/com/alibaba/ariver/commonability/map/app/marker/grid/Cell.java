/*
 * Groups map points that lie close together on screen, where each Cell wraps a CellTarget that
 * yields a Point. merge replaces a crowded group with a new cell at the group's average position
 * that refers to the member nearest that average. collision keeps this cell's position and refers
 * to this cell. Grouped members go into children, and with no grouping the cell is returned
 * unchanged.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class Cell<T extends CellTarget> {

    public final T target;

    /**
     * For a cluster cell, this is the member it stands for: the one nearest the average in merge,
     * or the originating cell in collision. It is null for a plain cell.
     */
    public final Cell<? extends CellTarget> refer;

    public final Children children = new Children();

    public Cell(T target) {
        this.target = target;
        this.refer = null;
    }

    public Cell(T target, Cell<? extends CellTarget> refer) {
        this.target = target;
        this.refer = refer;
    }

    public Cell<? extends CellTarget> merge(List<Cell<T>> others, int distance) {
        Cell<? extends CellTarget> mergedCell = this;
        Point point = this.target.toPoint();
        if (point == null) {
            return mergedCell;
        }

        // get the 4 coords
        int xMin = point.x - distance;
        int xMax = point.x + distance;
        int yMin = point.y - distance;
        int yMax = point.y + distance;

        List<Cell<T>> mertable = new ArrayList<>();
        int totalX = 0;
        int totalY = 0;
        // retrieve the valid marker and calculate the total coords
        for (Cell<T> c : others) {
            if (c.target == null) {
                continue;
            }
            Point p = c.target.toPoint();
            if (p.x >= xMin && p.x <= xMax && p.y >= yMin && p.y <= yMax) {
                mertable.add(c);
                totalX += p.x;
                totalY += p.y;
            }
        }

        // When others holds this cell, as in GridDistance, a size of 1 means only this cell
        // matched.
        int size = mertable.size();
        if (size <= 1) { // needn't to merge
            return mergedCell;
        }
        // new point
        int pointX = totalX / size;
        int pointY = totalY / size;

        double distanceMin = -1;
        Cell<T> refer = null;
        for (Cell<T> c : mertable) {
            Point p = c.target.toPoint();
            int distanceX = p.x - pointX;
            int distanceY = p.y - pointY;
            double mDistance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
            if (distanceMin > mDistance || distanceMin == -1) {
                distanceMin = mDistance;
                refer = c;
            }
        }
        mergedCell = new Cell<>(new SimpleCellTarget(pointX, pointY), refer);
        mergedCell.children.addAll(mertable);
        return mergedCell;
    }

    public Cell<? extends CellTarget> collision(List<Cell<T>> others, int distance) {
        Cell<? extends CellTarget> mergedCell = this;
        Point point = this.target.toPoint();
        if (point == null) {
            return mergedCell;
        }

        // get the 4 coords
        int xMin = point.x - distance;
        int xMax = point.x + distance;
        int yMin = point.y - distance;
        int yMax = point.y + distance;

        List<Cell<T>> collisionTable = new ArrayList<>();
        // retrieve the valid markers inside the range
        for (Cell<T> c : others) {
            if (c.target == null) {
                continue;
            }
            Point p = c.target.toPoint();
            if (p.x >= xMin && p.x <= xMax && p.y >= yMin && p.y <= yMax) {
                collisionTable.add(c);
            }
        }

        int size = collisionTable.size();
        if (size <= 1) { // needn't to collision
            return mergedCell;
        }
        // The group stays at this cell's position and refers back to it.
        mergedCell = new Cell<>(new SimpleCellTarget(point.x, point.y), this);
        mergedCell.children.addAll(collisionTable);
        return mergedCell;
    }

    public static class Children extends ArrayList<Cell<? extends CellTarget>> {

    }
}
