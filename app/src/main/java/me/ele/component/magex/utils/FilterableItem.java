package me.ele.component.magex.utils;

/**
 * Marks a block whose equals compares food ids, so FilterableItemList and DedupList can drop
 * blocks that repeat a food; others are wrapped before they are added.
 */
public interface FilterableItem {
}
