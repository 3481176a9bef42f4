/*
 * Supplies the SearchActions listener for search events.
 */
package me.ele.service.search;

import me.ele.o.registry.TypeMarker;

@TypeMarker
public interface ListenerProvider {
    SearchActions getListener();
}
