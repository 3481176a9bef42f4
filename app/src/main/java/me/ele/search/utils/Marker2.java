package me.ele.search.utils;

/**
 * Empty marker interface that declares no methods.
 */
public interface Marker2 {
}
