/*
 * Pop container show and close hooks; UNIQUE_ID_KEY is the intent extra carrying its id.
 */
package me.ele.pops2.container;

public interface PopContainer extends PopMarker {
    String UNIQUE_ID_KEY = "_pops2_unique_id";

    void popShow();

    void popClose();
}
