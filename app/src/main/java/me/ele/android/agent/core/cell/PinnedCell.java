package me.ele.android.agent.core.cell;

/**
 * Marks a section whose views stay pinned: an app-bar cell manager puts them in its pinned
 * container, and they are never wrapped in a VisualView.
 */
public interface PinnedCell {
}
