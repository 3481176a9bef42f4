/*
 * Search view that also runs a query against an Attachable target.
 */
package me.ele.service.search;

import me.ele.o.registry.TypeMarker;

@TypeMarker
public interface SearchPresenter extends SearchView2 {

    void onSearch(Attachable target, String searchQuery, QuerySubmitListener listener);
}
