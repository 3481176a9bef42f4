package me.ele.component.complexpage.container;

import me.ele.component.complexpage.model.ComplexPageData;

public interface DataLoadCallback {

    /**
     * Receives the parsed complex page data once loading finishes.
     */
    void onDataLoaded(ComplexPageData data);
}
