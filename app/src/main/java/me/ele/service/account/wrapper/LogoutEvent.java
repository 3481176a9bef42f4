package me.ele.service.account.wrapper;

/**
 * Posted on the event bus when the user has logged out; subscribers of the account event
 * package's LogoutEvent receive it too.
 */
public class LogoutEvent extends me.ele.service.account.event.LogoutEvent {
}
