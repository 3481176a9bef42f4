/*
 * Reduces a list of cells in one pass: each cell that is still unclaimed merges or collides with
 * the cells not yet claimed, and each result is collected into the output list.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import java.util.ArrayList;
import java.util.List;

public class GridDistance {

    public static List<Cell> cluster(List<Cell> cells, int distance) {
        List<Cell> cellFilter = new ArrayList<>(cells);
        List<Cell> mergedList = new ArrayList<>();
        for (Cell cell : cells) {
            // Cells already absorbed into an earlier group are skipped, so each input cell ends up
            // in at most one output entry.
            if (!cellFilter.contains(cell)) {
                continue;
            }
            Cell mergedCell = cell.merge(cellFilter, distance);
            if (mergedCell.children.isEmpty()) {
                // no merge
                cellFilter.remove(cell);
            } else {
                // With a non-negative distance, the children include the current cell, because its
                // own point lies in its window, so this call removes it too.
                cellFilter.removeAll(mergedCell.children);
            }
            mergedList.add(mergedCell);
        }
        return mergedList;
    }

    public static List<Cell> collision(List<Cell> cells, int distance) {
        List<Cell> cellFilter = new ArrayList<>(cells);
        List<Cell> mergedList = new ArrayList<>();
        for (Cell cell : cells) {
            if (!cellFilter.contains(cell)) {
                continue;
            }
            Cell mergedCell = cell.collision(cellFilter, distance);
            if (mergedCell.children.isEmpty()) {
                // no merge
                cellFilter.remove(cell);
            } else {
                cellFilter.removeAll(mergedCell.children);
            }
            mergedList.add(mergedCell);
        }
        return mergedList;
    }

}
