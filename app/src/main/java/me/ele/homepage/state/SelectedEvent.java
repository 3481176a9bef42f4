/*
 * Immutable event that carries a selected flag fixed at construction.
 */
package me.ele.homepage.state;

public class SelectedEvent {
    public final boolean selected;

    public SelectedEvent(boolean selected) {
        this.selected = selected;
    }
}
