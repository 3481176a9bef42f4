/*
 * Listener type that declares no members beyond those inherited from Marker2.
 */
package me.ele.search.utils;

public interface SearchListener extends Marker2 {
}
