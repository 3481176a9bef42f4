package me.ele.application.event;

/**
 * Marker event with no fields or behavior; only its type carries meaning.
 */
public class EmptyEvent {

}
