package me.ele;

/**
 * Posted on the event bus when a user logs in, so screens reload what depends on the user and
 * place.
 */
public class LocationChangedEvent {
}
