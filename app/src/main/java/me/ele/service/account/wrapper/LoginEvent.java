package me.ele.service.account.wrapper;

/**
 * Posted on the event bus when a user has logged in; subscribers of the account event package's
 * LoginEvent receive it too.
 */
public class LoginEvent extends me.ele.service.account.event.LoginEvent {
}
