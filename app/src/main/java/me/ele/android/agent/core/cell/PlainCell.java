package me.ele.android.agent.core.cell;

/**
 * Marks a cell whose view is attached directly, without a {@link VisualView} wrapper, even in visual mode.
 */
public interface PlainCell {
}
