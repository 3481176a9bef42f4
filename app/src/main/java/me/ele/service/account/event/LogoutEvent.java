package me.ele.service.account.event;

/**
 * Posted on the event bus when the user has logged out.
 */
public class LogoutEvent extends AccountChangeEvent {
}
