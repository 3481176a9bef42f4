package me.ele.search.utils;

/**
 * Marker for items held by ValidItemList
 */
public interface Validatable {
}
