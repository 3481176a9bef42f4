package me.ele.android.agent.core.cell;

/**
 * It the interface which is used to distinguish the header cells.
 */
public interface HeaderCell {
}
