package me.ele.application.event;

/**
 * Marker event with no state or methods; receivers react to its type alone.
 */
public class PlainEvent {

}
