package me.ele.shopping.event;

/**
 * Posted when the shop list filter has changed.
 */
public class FilterChangedEvent {
}
