package me.ele.android.agent.core.cell;

/**
 * It's interface which is used to distinguish the reserved cell.
 */
public interface ReservedCell {
}
