package me.ele.order.event;

/**
 * Posted to close any open rating popup or menu.
 */
public class DismissPopupEvent {
}
