package me.ele.service.address2;

/**
 * The query passed along with each EventSubscriber.subscribe call.
 */
public class AddressQuery {
}
