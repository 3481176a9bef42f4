package me.ele;

/**
 * Posted on the event bus when the session is cleared, so screens drop what they showed for the
 * user's addresses.
 */
public class AddressChangedEvent {
}
