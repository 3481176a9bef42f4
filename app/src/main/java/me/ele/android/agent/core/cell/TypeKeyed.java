package me.ele.android.agent.core.cell;

/**
 * Marker for sections whose item view types are keyed by the hash code of the type string
 */
public interface TypeKeyed {
}
