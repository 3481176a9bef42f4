package me.ele.service.account.wrapper;

/**
 * Posted on the event bus when the user switched to another account.
 */
public class AccountSwitchEvent {
}
