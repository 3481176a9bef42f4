package me.ele.component.magex2.engine;

import java.util.List;

import me.ele.component.magex2.model.ComponentModel;

/**
 * Callbacks for changes to the body sections of a page. Indexes are positions in the body list.
 */
public interface SectionListObserver {
    void onRefresh();

    void onSectionsUpdated(int index, List<? extends ComponentModel> sections);

    void onSectionsInserted(int index, List<? extends ComponentModel> sections);

    void onSectionsRemoved(int index, List<? extends ComponentModel> sections);

    void onSectionMoved(int from, int to);
}
