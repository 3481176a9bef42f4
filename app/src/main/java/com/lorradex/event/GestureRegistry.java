package com.lorradex.event;

/**
 * A handler that keeps state per scenario and target, cleared through the event engine.
 */
public interface GestureRegistry {

    // Clears the state kept for one target of the scenario.
    void notifyIndex(String scenario, int index);

    // Clears all state kept for the scenario.
    void clearScenario(String scenario);
}
