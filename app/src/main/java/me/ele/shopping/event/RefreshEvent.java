package me.ele.shopping.event;

/**
 * Asks the shop page to reload its data.
 */
public class RefreshEvent {
}
