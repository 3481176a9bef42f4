/*
 * Module-marked entry point that hands out the SearchListener to use.
 */
package me.ele.service.search;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
public interface SearchProvider {
    SearchListener getSearchListener();
}
