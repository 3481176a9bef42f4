/*
 * A search controller that can also submit a keyword together with an ItemBinder and a
 * TextChangeListener.
 */
package me.ele.service.search;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
public interface SearchHandler extends SearchController {
    void submitSearch(ItemBinder itemBinder, String keyword, TextChangeListener listener);
}
