/*
 * Wraps a list of DOM entries for display. The cell counts as valid only when CollectionUtils2
 * reports that list as non-empty.
 */
package me.ele.search.cell;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.search.biz.model.DomEntry;

public class DomEntryCell implements BrowseItem {

    /**
     * Stored by reference as given and never replaced.
     */
    private List<DomEntry> domEntries;

    public DomEntryCell(List<DomEntry> domEntries) {
        this.domEntries = domEntries;
    }

    public List<DomEntry> getDomEntries() {
        return domEntries;
    }

    @Override
    public boolean isValid() {
        return CollectionUtils2.isNotEmpty(domEntries);
    }
}
