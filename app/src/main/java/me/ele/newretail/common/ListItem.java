package me.ele.newretail.common;

/**
 * An element of a list shown by the retail pages, e.g. kept in a ValidatedList.
 */
public interface ListItem {
}
