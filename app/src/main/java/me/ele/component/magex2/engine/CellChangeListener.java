/*
 * Callbacks for a section being added and for cells inserted or changed within one section.
 */
package me.ele.component.magex2.engine;

import java.util.List;

import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.Section;

public interface CellChangeListener {
    void onSectionAdded(Section section);

    /**
     * The range form gives only a start index and count; the list form also passes the cells
     * themselves.
     */
    void onCellRangeInserted(Section section, int index, int count);

    void onCellsInserted(Section section, int index, List<? extends Cell2> changedCells);

    void onCellRangeChanged(Section section, int index, int count);

    void onCellsChanged(Section section, int index, List<? extends Cell2> changedCells);
}
