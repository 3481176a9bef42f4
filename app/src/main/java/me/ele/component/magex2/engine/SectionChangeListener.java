/*
 * Callbacks for changes to the whole list of sections: a full reset, or sections inserted, changed
 * or removed at an index.
 */
package me.ele.component.magex2.engine;

import java.util.List;

import me.ele.component.magex2.model.Section;

public interface SectionChangeListener {
    void onDataReset();

    void onRangeInserted(int index, int count);

    void onItemsInserted(int index, List<? extends Section> changedSections);

    void onItemsChanged(int index, List<? extends Section> changedSections);

    void onItemsRemoved(int index, List<? extends Section> changedSections);
}
