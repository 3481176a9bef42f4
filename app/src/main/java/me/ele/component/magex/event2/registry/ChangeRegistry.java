package me.ele.component.magex.event2.registry;

/**
 * The registry that the change hub hands out once one has been set.
 */
public interface ChangeRegistry {
}
