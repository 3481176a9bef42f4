/*
 * Single-method contract for anything that can be told to refresh.
 */
package me.ele.service.share;

import me.ele.o.registry.TypeMarker;

@TypeMarker
public interface Refreshable {
    void refresh();
}
