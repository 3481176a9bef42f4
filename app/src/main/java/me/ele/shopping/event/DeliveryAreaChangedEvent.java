package me.ele.shopping.event;

/**
 * Posted when the delivery area of the current address changes.
 */
public class DeliveryAreaChangedEvent {
}
