package me.ele.service.account.event;

/**
 * Posted on the event bus when a user has logged in.
 */
public class LoginEvent extends AccountChangeEvent {
}
