package me.ele.component.magex.agent3;

/**
 * Marks an agent whose equals compares food ids, so DistinctAgentList can drop agents that repeat
 * a food; others are wrapped by FoodSetAgent before they are added.
 */
public interface DELETE_ACTION {
}
