package me.ele.search.utils;

/**
 * Marker interface with no members of its own beyond those of HasTitle.
 */
public interface UTIndexMarker extends HasTitle {
}
