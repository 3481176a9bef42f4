package me.ele.order.event;

/**
 * Asks the open order dialog to close.
 */
public class CloseDialogEvent {
}
