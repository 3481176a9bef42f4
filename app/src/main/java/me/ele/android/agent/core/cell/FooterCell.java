package me.ele.android.agent.core.cell;

/**
 * It the interface which is used to distinguish the footer cells.
 */
public interface FooterCell {
}
