/*
 * Single callback for a new query text, with a flag that tells whether the text was submitted.
 */
package me.ele.service.search;

public interface TextChangeListener {
    void onQueryChanged(String newText, boolean submitted);
}
