package me.ele.newretail.utils;

/**
 * An element that can report itself unavailable; ValidatedList keeps only available ones.
 */
public interface Availability {
    boolean isAvailable();
}
