package me.ele.filterbar.filter;

/**
 * Told when one option is chosen or dropped and when all options are cleared; the same calls as
 * {@link OptionChangeListener}.
 */
public interface OnOptionChangedListener extends OptionChangeListener {
}
